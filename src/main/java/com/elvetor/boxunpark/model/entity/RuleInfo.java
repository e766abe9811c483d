/*
 * Represents one row of a Rule's ruleList as six String fields, including start and end times and
 * a fee. Each field is null until set and is passed through unparsed. No serialVersionUID is
 * declared, so the version is computed from the class shape.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

public class RuleInfo implements Serializable {
    private String billingUnit;
    private String cumulative;
    /**
     * endTime and startTime are independent text values; nothing here keeps them ordered or checks
     * their format.
     */
    private String endTime;
    private String fee;
    private String startTime;
    private String type;

    public String getBillingUnit() {
        return this.billingUnit;
    }

    public String getCumulative() {
        return this.cumulative;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getFee() {
        return this.fee;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public String getType() {
        return this.type;
    }

    public void setBillingUnit(String billingUnit) {
        this.billingUnit = billingUnit;
    }

    public void setCumulative(String cumulative) {
        this.cumulative = cumulative;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setType(String type) {
        this.type = type;
    }
}
