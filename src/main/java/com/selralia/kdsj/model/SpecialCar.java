/*
 * Decoded by ApiClient.getSpecialCar: typeid arrives as an int and ordersetting as a string, and
 * updateOrderSetting sends a new setting back as a string.
 */
package com.selralia.kdsj.model;

/**
 * 专车接单设置
 */
public class SpecialCar {

    private int typeid;             //1:快达 2:舒适 3:豪华
    private String ordersetting;    //"1".."7"

    public int getTypeid() {
        return typeid;
    }

    public String getOrdersetting() {
        return ordersetting;
    }
}
