/*
 * Holds the share text that Gson decodes from the ApiClient.getShareDetail response.
 */
package com.selralia.kdsj.model;

/**
 * 分享内容
 */
public class ShareDetail {

    private String content;

    public String getContent() {
        return content;
    }
}
