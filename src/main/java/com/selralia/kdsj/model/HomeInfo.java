/*
 * Read-only home screen payload. Counts, money and ranking are numbers; score and the cancellation
 * ratio are strings; the lock, online and update flags carry the codes noted beside their fields.
 * Getters only.
 */
package com.selralia.kdsj.model;

/**
 * 首页信息
 */
public class HomeInfo {

    /**
     * Only 0 is given a meaning here; no other code is mapped.
     */
    private int isLock;             //0:已锁定
    private String servicePhone;
    private long currentTime;
    private int orderTotalCount;
    /**
     * score and orderCancelScale arrive as strings and are not parsed into numbers here.
     */
    private String score;
    private String orderCancelScale;
    private int rankingList;
    private double orderTotalMoney;
    private int onlineState;        //1:上班 2:下班 3:上班（有预约订单）
    private int versionnum;
    private boolean updated;        //是否要求更新
    private int typeId;

    public int getIsLock() {
        return isLock;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public int getOrderTotalCount() {
        return orderTotalCount;
    }

    public String getScore() {
        return score;
    }

    public String getOrderCancelScale() {
        return orderCancelScale;
    }

    public int getRankingList() {
        return rankingList;
    }

    public double getOrderTotalMoney() {
        return orderTotalMoney;
    }

    public int getOnlineState() {
        return onlineState;
    }

    public int getVersionnum() {
        return versionnum;
    }

    /**
     * The getter for updated is spelled isupdated rather than isUpdated, so callers must use that
     * exact name.
     */
    public boolean isupdated() {
        return updated;
    }

    public int getTypeId() {
        return typeId;
    }
}
