/*
 * Order value passed between screens as a Parcelable and copied with clone. The Parcel constructor
 * reads fields in exactly the order and types writeToParcel writes them, so adding or moving a
 * field means editing both together. clone is a field-by-field copy, which is enough because every
 * field is a primitive or a String. Start and end coordinates are turned into AMap LatLng objects
 * on request. Only orderType and the end coordinates have setters.
 */
package com.selralia.kdsj.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

/**
 * 订单（推送的新订单、进行中的订单、预约订单）
 */
public class DrivingOrder implements Parcelable, Cloneable {

    private String ordernum;
    private int orderType;
    private int oType;          //1:拼车
    private int state;          //1-4 订单阶段，-1 异常
    private String userId;
    private String uname;
    private String phone;
    private String headUrl;
    private String startAdd;
    private String endAdd;
    private String sname;       //洗车服务名称
    private double startLat;
    private double startLon;
    private double endLat;
    private double endLon;
    private double kilometre;
    private double ordermoney;
    /**
     * A long passed to TimeUtils.formatDateTime by the booking list. The traveltime field further
     * down is a separate int whose name differs only by case.
     */
    private long travelTime;
    private long startWaitTime;
    private double paymoney;
    private double distance;
    private double mileage;
    private double mileageMoney;
    private double serverMoney;
    private double startMoney;
    private double seeMoney;
    private double totalMoney;
    private double waitmoney;
    private int waittime;
    private double scf;
    private int traveltime;
    private double ytf;
    private double ytkl;
    private double yjf;

    /**
     * Leaves every field at its Java default: null strings and zero numbers.
     */
    public DrivingOrder() {
    }

    /**
     * Reads all 34 values in the sequence writeToParcel writes them. A single mismatch, such as
     * reading waittime as a double, shifts every field after it.
     */
    protected DrivingOrder(Parcel in) {
        ordernum = in.readString();
        orderType = in.readInt();
        oType = in.readInt();
        state = in.readInt();
        userId = in.readString();
        uname = in.readString();
        phone = in.readString();
        headUrl = in.readString();
        startAdd = in.readString();
        endAdd = in.readString();
        sname = in.readString();
        startLat = in.readDouble();
        startLon = in.readDouble();
        endLat = in.readDouble();
        endLon = in.readDouble();
        kilometre = in.readDouble();
        ordermoney = in.readDouble();
        travelTime = in.readLong();
        startWaitTime = in.readLong();
        paymoney = in.readDouble();
        distance = in.readDouble();
        mileage = in.readDouble();
        mileageMoney = in.readDouble();
        serverMoney = in.readDouble();
        startMoney = in.readDouble();
        seeMoney = in.readDouble();
        totalMoney = in.readDouble();
        waitmoney = in.readDouble();
        // waittime and traveltime are ints, so these reads must stay readInt to match the writes.
        waittime = in.readInt();
        scf = in.readDouble();
        traveltime = in.readInt();
        ytf = in.readDouble();
        ytkl = in.readDouble();
        yjf = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ordernum);
        dest.writeInt(orderType);
        dest.writeInt(oType);
        dest.writeInt(state);
        dest.writeString(userId);
        dest.writeString(uname);
        dest.writeString(phone);
        dest.writeString(headUrl);
        dest.writeString(startAdd);
        dest.writeString(endAdd);
        dest.writeString(sname);
        dest.writeDouble(startLat);
        dest.writeDouble(startLon);
        dest.writeDouble(endLat);
        dest.writeDouble(endLon);
        dest.writeDouble(kilometre);
        dest.writeDouble(ordermoney);
        dest.writeLong(travelTime);
        dest.writeLong(startWaitTime);
        dest.writeDouble(paymoney);
        dest.writeDouble(distance);
        dest.writeDouble(mileage);
        dest.writeDouble(mileageMoney);
        dest.writeDouble(serverMoney);
        dest.writeDouble(startMoney);
        dest.writeDouble(seeMoney);
        dest.writeDouble(totalMoney);
        dest.writeDouble(waitmoney);
        dest.writeInt(waittime);
        dest.writeDouble(scf);
        dest.writeInt(traveltime);
        dest.writeDouble(ytf);
        dest.writeDouble(ytkl);
        dest.writeDouble(yjf);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel contents hold no file descriptors.
        return 0;
    }

    /**
     * Android rebuilds the object through this public static CREATOR field, for example when
     * reading it back from Intent extras.
     */
    public static final Creator<DrivingOrder> CREATOR = new Creator<DrivingOrder>() {
        @Override
        public DrivingOrder createFromParcel(Parcel in) {
            return new DrivingOrder(in);
        }

        @Override
        public DrivingOrder[] newArray(int size) {
            return new DrivingOrder[size];
        }
    };

    @Override
    public DrivingOrder clone() {
        try {
            return (DrivingOrder) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public LatLng getStartLatLng() {
        return new LatLng(startLat, startLon);
    }

    /**
     * Builds a new LatLng from the current end fields on each call, so it reflects earlier
     * setEndLat and setEndLon calls.
     */
    public LatLng getEndLatLng() {
        return new LatLng(endLat, endLon);
    }

    public String getOrdernum() {
        return ordernum;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getoType() {
        return oType;
    }

    public int getState() {
        return state;
    }

    public String getUserId() {
        return userId;
    }

    public String getUname() {
        return uname;
    }

    public String getPhone() {
        return phone;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getStartAdd() {
        return startAdd;
    }

    public String getEndAdd() {
        return endAdd;
    }

    public String getSname() {
        return sname;
    }

    /**
     * Changing the end coordinates also changes getEndLatLng and what a later writeToParcel
     * stores.
     */
    public void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    public void setEndLon(double endLon) {
        this.endLon = endLon;
    }

    public double getKilometre() {
        return kilometre;
    }

    public double getOrdermoney() {
        return ordermoney;
    }

    public long getTravelTime() {
        return travelTime;
    }

    public long getStartWaitTime() {
        return startWaitTime;
    }

    public double getPaymoney() {
        return paymoney;
    }

    public double getDistance() {
        return distance;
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

    public double getStartMoney() {
        return startMoney;
    }

    public double getSeeMoney() {
        return seeMoney;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public double getWaitmoney() {
        return waitmoney;
    }

    public int getWaittime() {
        return waittime;
    }

    public double getScf() {
        return scf;
    }

    public int getTraveltime() {
        return traveltime;
    }

    public double getYtf() {
        return ytf;
    }

    public double getYtkl() {
        return ytkl;
    }

    public double getYjf() {
        return yjf;
    }
}
