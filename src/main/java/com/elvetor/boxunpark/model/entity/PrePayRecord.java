/*
 * Holds one prepayment record as a mutable bean whose fields are all Strings, amounts and times
 * included. Values pass through unparsed and unchecked, and each field is null until set. No
 * serialVersionUID is declared, so Java computes one from the class shape. Adding or removing any
 * field makes earlier serialized copies fail to deserialize with InvalidClassException.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

public class PrePayRecord implements Serializable {
    /**
     * The discount, fee and real amounts are text, so any arithmetic needs parsing first. For
     * example, new BigDecimal("12.50") gives 12.50, while a null or non-numeric value makes that
     * parse throw.
     */
    private String prepayDiscountAmount;
    private String prepayFeeAmount;
    private String prepayId;
    /**
     * 失效时间
     */
    private String prepayOutTime;
    private String prepayRealAmount;
    private String prepaySerial;
    private String prepayStatus;
    private String prepayTime;
    private String prepayType;
    /**
     * The getter and setter use the name recodeId, so bean-based mapping looks for a property
     * under exactly that spelling.
     */
    private String recodeId;

    public String getPrepayDiscountAmount() {
        return this.prepayDiscountAmount;
    }

    public String getPrepayFeeAmount() {
        return this.prepayFeeAmount;
    }

    public String getPrepayId() {
        return this.prepayId;
    }

    public String getPrepayOutTime() {
        return this.prepayOutTime;
    }

    public String getPrepayRealAmount() {
        return this.prepayRealAmount;
    }

    public String getPrepaySerial() {
        return this.prepaySerial;
    }

    public String getPrepayStatus() {
        return this.prepayStatus;
    }

    public String getPrepayTime() {
        return this.prepayTime;
    }

    public String getPrepayType() {
        return this.prepayType;
    }

    public String getRecodeId() {
        return this.recodeId;
    }

    public void setPrepayDiscountAmount(String prepayDiscountAmount) {
        this.prepayDiscountAmount = prepayDiscountAmount;
    }

    public void setPrepayFeeAmount(String prepayFeeAmount) {
        this.prepayFeeAmount = prepayFeeAmount;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setPrepayOutTime(String prepayOutTime) {
        this.prepayOutTime = prepayOutTime;
    }

    public void setPrepayRealAmount(String prepayRealAmount) {
        this.prepayRealAmount = prepayRealAmount;
    }

    public void setPrepaySerial(String prepaySerial) {
        this.prepaySerial = prepaySerial;
    }

    public void setPrepayStatus(String prepayStatus) {
        this.prepayStatus = prepayStatus;
    }

    public void setPrepayTime(String prepayTime) {
        this.prepayTime = prepayTime;
    }

    public void setPrepayType(String prepayType) {
        this.prepayType = prepayType;
    }

    public void setRecodeId(String recodeId) {
        this.recodeId = recodeId;
    }
}
