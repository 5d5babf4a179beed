/*
 * Filled by Gson from the ApiClient.getPayInfo response. Any field whose key is absent from the
 * JSON stays null, so callers read only the values their payment needs.
 */
package com.selralia.kdsj.model;

import com.google.gson.annotations.SerializedName;

/**
 * 支付信息：支付宝的订单信息，或微信支付的参数
 */
public class PayInfo {

    private String orderInfo;
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * The JSON key is package, which is a Java keyword, so this annotation maps it onto
     * packageValue.
     */
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
