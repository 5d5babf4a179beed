/*
 * Read-only car type: a string id and its cataname, exposed through getters only.
 */
package com.selralia.kdsj.model;

/**
 * 车辆类型
 */
public class CarStyle {

    private String id;
    private String cataname;

    public String getId() {
        return id;
    }

    public String getCataname() {
        return cataname;
    }
}
