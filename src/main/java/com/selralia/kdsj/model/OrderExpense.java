/*
 * Holds the fee breakdown sent back once billing ends. ApiClient.endBilling has Gson decode the
 * response data into this class, filling the private fields by reflection, and callers read them
 * through the getters. The amounts are doubles with no rounding, while waitTime and traveltime are
 * ints. Because the class is Serializable, an instance can be put into an Intent or Bundle, and
 * the setters let code build or change one locally.
 */
package com.selralia.kdsj.model;

import java.io.Serializable;

/**
 * 结束计费后的费用明细
 */
public class OrderExpense implements Serializable {

    /**
     * Gson matches these field names to the JSON keys exactly, because no SerializedName
     * annotations rename them, so renaming a field silently leaves it at its default.
     */
    private double mileage;
    private double mileageMoney;
    private double serverMoney;
    private double startMoney;
    private double seeMoney;
    private double totalMoney;
    private double waitMoney;
    /**
     * waitTime and traveltime are ints, so a fractional value in the JSON, such as 1.5, makes Gson
     * throw instead of truncating.
     */
    private int waitTime;
    private double scf;
    private int traveltime;
    private double ytf;
    private double ytkl;
    private double yjf;

    public double getMileage() {
        return mileage;
    }

    public void setMileage(double mileage) {
        this.mileage = mileage;
    }

    public double getMileageMoney() {
        return mileageMoney;
    }

    public void setMileageMoney(double mileageMoney) {
        this.mileageMoney = mileageMoney;
    }

    public double getServerMoney() {
        return serverMoney;
    }

    public void setServerMoney(double serverMoney) {
        this.serverMoney = serverMoney;
    }

    public double getStartMoney() {
        return startMoney;
    }

    public void setStartMoney(double startMoney) {
        this.startMoney = startMoney;
    }

    public double getSeeMoney() {
        return seeMoney;
    }

    public void setSeeMoney(double seeMoney) {
        this.seeMoney = seeMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public double getWaitMoney() {
        return waitMoney;
    }

    public void setWaitMoney(double waitMoney) {
        this.waitMoney = waitMoney;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public double getScf() {
        return scf;
    }

    public void setScf(double scf) {
        this.scf = scf;
    }

    public int getTraveltime() {
        return traveltime;
    }

    public void setTraveltime(int traveltime) {
        this.traveltime = traveltime;
    }

    public double getYtf() {
        return ytf;
    }

    public void setYtf(double ytf) {
        this.ytf = ytf;
    }

    public double getYtkl() {
        return ytkl;
    }

    public void setYtkl(double ytkl) {
        this.ytkl = ytkl;
    }

    public double getYjf() {
        return yjf;
    }

    public void setYjf(double yjf) {
        this.yjf = yjf;
    }
}
