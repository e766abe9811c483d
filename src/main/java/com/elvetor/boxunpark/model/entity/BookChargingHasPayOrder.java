/*
 * Serializable pair of a record id and a paid flag; hasPay is false until set, and its getter
 * follows the JavaBeans isX form for booleans.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

public class BookChargingHasPayOrder implements Serializable {

    private String recodeId;
    private boolean hasPay;

    public String getRecodeId() {
        return recodeId;
    }

    public boolean isHasPay() {
        return hasPay;
    }

    public void setHasPay(boolean hasPay) {
        this.hasPay = hasPay;
    }

    public void setRecodeId(String recodeId) {
        this.recodeId = recodeId;
    }
}
