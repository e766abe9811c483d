/*
 * Serializable per-record line of a payment: parkId and recodeId identify the record, while disAmt
 * and realAmt hold amounts as unparsed strings.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

public class BookChargingPayInfoDetail implements Serializable {
    /**
     * Amounts are plain text with no relation enforced between disAmt and realAmt, so parse them
     * before doing any arithmetic.
     */
    private String disAmt;
    private String parkId;
    private String realAmt;
    private String recodeId;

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
