/*
 * Carries the charge details of one order as decoded by ApiClient.getOrderInfo. Gson sets the
 * private fields by reflection from the response data, and the class has only getters, so app code
 * cannot change an instance once it is parsed. Field names must equal the JSON keys, because no
 * annotations rename them.
 */
package com.selralia.kdsj.model;

import java.io.Serializable;

/**
 * 订单收费明细
 */
public class OrderInfo implements Serializable {

    private double seeMoney;
    private double startMoney;
    private double startMileage;
    private double waitMoney;
    private double deducMoney;
    private double mileage;
    private double mileageMoney;
    private double serverMoney;
    /**
     * traveltime is the only int here and every other value is a double, so a fractional travel
     * time in the JSON fails to parse.
     */
    private int traveltime;
    private double scf;
    private double yjf;
    private double ytkl;
    private double ytf;

    public double getSeeMoney() {
        return seeMoney;
    }

    public double getStartMoney() {
        return startMoney;
    }

    public double getStartMileage() {
        return startMileage;
    }

    public double getWaitMoney() {
        return waitMoney;
    }

    public double getDeducMoney() {
        return deducMoney;
    }

    public double getMileage() {
        return mileage;
    }

    public double getMileageMoney() {
        return mileageMoney;
    }

    public double getServerMoney() {
        return serverMoney;
    }

    public int getTraveltime() {
        return traveltime;
    }

    public double getScf() {
        return scf;
    }

    public double getYjf() {
        return yjf;
    }

    public double getYtkl() {
        return ytkl;
    }

    public double getYtf() {
        return ytf;
    }
}
