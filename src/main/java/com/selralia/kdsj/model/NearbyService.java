/*
 * Read-only nearby service with id, name, address and image URL. NearbyServiceAdapter shows
 * everything except id and hands imgUrl to Fresco.
 */
package com.selralia.kdsj.model;

/**
 * 周边服务
 */
public class NearbyService {

    private String id;
    private String name;
    private String address;
    private String imgUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
