/*
 * One car type from the list that ApiClient.getCarTypes decodes; Gson fills the three strings by
 * JSON key name, and Serializable lets an Intent carry an instance.
 */
package com.selralia.kdsj.net.model;

import java.io.Serializable;

/**
 * 车型
 */
public class CarType implements Serializable {

    private String typeId;
    private String brandName;
    private String typeName;

    public String getTypeId() {
        return typeId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getTypeName() {
        return typeName;
    }
}
