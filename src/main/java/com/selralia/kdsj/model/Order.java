/*
 * History order shown by the paged history list and passed whole to the detail screen through
 * Intent extras, which the Serializable interface allows. The state code drives two derived texts:
 * getShuttleStateStr maps it to a label, and getShuttleActionStr sets action and returns the
 * matching action label.
 */
package com.selralia.kdsj.model;

import java.io.Serializable;

/**
 * 历史订单（班车订单）
 */
public class Order implements Serializable {

    private String orderId;
    private String orderNum;
    private String driverId;
    private String userId;
    private String dName;
    private String headUrl;
    private String carNum;
    private String carTypeName;
    private String phone;
    private String startAdd;
    private String endAdd;
    private double totalMoney;
    /**
     * getShuttleStateStr shows every code other than 1 and 2 as 已完成.
     */
    private int state;          //1:待支付 2:已支付
    private int action;         //1:支付

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getDriverId() {
        return driverId;
    }

    public String getUserId() {
        return userId;
    }

    public String getdName() {
        return dName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getCarNum() {
        return carNum;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public String getPhone() {
        return phone;
    }

    public String getStartAdd() {
        return startAdd;
    }

    public String getEndAdd() {
        return endAdd;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    /**
     * Changing state also changes what getShuttleStateStr and getShuttleActionStr return next.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getAction() {
        return action;
    }

    /**
     * For example, state 1 gives 待支付, 2 gives 已支付, and 0 or 3 gives 已完成.
     */
    public String getShuttleStateStr() {
        switch (state) {
            case 1:
                return "待支付";
            case 2:
                return "已支付";
            default:
                return "已完成";
        }
    }

    /**
     * 根据订单状态设置可进行的操作
     */
    public String getShuttleActionStr(int userRole) {
        // Overwrites action on every call, so getAction reflects the last call made here. State 1
        // sets action 1 and returns "支付"; state 2 sets action 0 and returns "". userRole is not
        // read.
        if (state == 1) {
            action = 1;
            return "支付";
        }
        action = 0;
        return "";
    }
}
