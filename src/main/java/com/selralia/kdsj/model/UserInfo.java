/*
 * Holds the driver profile and one page of reviews decoded by ApiClient.getUserInfo. Gson fills
 * the private fields by name, and the class offers getters only. The score stays a string as sent,
 * while the counts and the smoking flag are ints.
 */
package com.selralia.kdsj.model;

import java.util.ArrayList;

/**
 * 司机个人信息及评价
 */
public class UserInfo {

    private String headUrl;
    private String name;
    private String score;
    private int orderNum;
    private int ranking;
    private String carNum;
    private String carcolor;
    private String brandname;
    private String carName;
    private String cardNum;
    private int issmoking;          //1:吸烟 2:不吸烟
    /**
     * Holds the Appraise entries for the requested page. When the response has no commentList key,
     * this is null rather than empty.
     */
    private ArrayList<Appraise> commentList;

    public String getHeadUrl() {
        return headUrl;
    }

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public int getRanking() {
        return ranking;
    }

    public String getCarNum() {
        return carNum;
    }

    public String getCarcolor() {
        return carcolor;
    }

    public String getBrandname() {
        return brandname;
    }

    public String getCarName() {
        return carName;
    }

    public String getCardNum() {
        return cardNum;
    }

    public int getIssmoking() {
        return issmoking;
    }

    public ArrayList<Appraise> getCommentList() {
        return commentList;
    }
}
