/*
 * Generic holder for a push message: Gson maps its con payload to data, and only data has a
 * getter.
 */
package com.selralia.kdsj.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * 推送消息：{"method":"...","code":0,"msg":"...","con":{...}}
 */
public class PushData<T> {

    private String method;
    private int code;
    private String msg;
    @SerializedName("con")
    private T data;

    public T getData() {
        return data;
    }
}
