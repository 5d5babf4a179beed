/*
 * Read-only monthly ranking row for a driver. Dates are strings, the rank is an int and the amount
 * is a double, all exposed through getters only.
 */
package com.selralia.kdsj.model;

/**
 * 司机月流水排名
 */
public class DriverMonthRank {

    private String flowdate;
    private String drivername;
    private int ranking;
    private String updatedate;
    private double paymoney;

    public String getFlowdate() {
        return flowdate;
    }

    public String getDrivername() {
        return drivername;
    }

    public int getRanking() {
        return ranking;
    }

    public String getUpdatedate() {
        return updatedate;
    }

    public double getPaymoney() {
        return paymoney;
    }
}
