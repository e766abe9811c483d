/*
 * Describes one item within a combined payment: the recodeId and parkId it refers to, plus realAmt
 * and disAmt as text. OrderPayVo holds a list of these, and nothing here relates the two amounts
 * to each other.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

public class OrderPayDetailVo implements Serializable {
    private String recodeId;

    private String parkId;

    private String realAmt;
    private String disAmt;

    public String getDisAmt() {
        return disAmt;
    }

    public String getParkId() {
        return parkId;
    }

    public String getRealAmt() {
        return realAmt;
    }

    public String getRecodeId() {
        return recodeId;
    }

    public void setDisAmt(String disAmt) {
        this.disAmt = disAmt;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public void setRealAmt(String realAmt) {
        this.realAmt = realAmt;
    }

    public void setRecodeId(String recodeId) {
        this.recodeId = recodeId;
    }
}
