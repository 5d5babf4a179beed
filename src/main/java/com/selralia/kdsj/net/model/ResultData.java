/*
 * Generic envelope that every ApiClient response is decoded into. ResultSubscriber treats a
 * result_code of 0 as success, and data is null when its key is absent.
 */
package com.selralia.kdsj.net.model;

/**
 * 接口返回的数据：{"result_code":0,"message":"...","data":...}
 */
public class ResultData<T> {

    private int result_code;
    private String message;
    private T data;

    public int getResult_code() {
        return result_code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
