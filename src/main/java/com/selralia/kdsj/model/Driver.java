/*
 * Mutable summary of a driver and vehicle: name, url, car number and car name, each with a getter
 * and a setter. Unlike the read-only models beside it, it can be built and filled in code.
 */
package com.selralia.kdsj.model;

/**
 * 司机信息（订单详情的头部）
 */
public class Driver {

    private String name;
    private String url;
    private String carNumber;
    private String carName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }
}
