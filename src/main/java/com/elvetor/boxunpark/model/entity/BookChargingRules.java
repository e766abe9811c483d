/*
 * Holds one set of booking and charging rules: booking length limits, daily start and end times,
 * buffer and overtime thresholds, and unit prices for electricity, service and occupation. Every
 * value is a String, so the units in the field comments are not enforced and the class does no fee
 * or time arithmetic. Code that applies a rule must parse the text first. Fields are null until
 * set, and the getters and setters pass values through unchanged.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * Serializable with only String fields, so standard Java serialization can write the whole rule
 * set.
 */
public class BookChargingRules implements Serializable {

    /**前多长时间超时收费预付费**/
    private String beforeFee;
    /**超时多长时间收费预付费**/
    private String beforeTime;
    /**预订最长时间**/
    private String bookTimeMax;
    /**预订最短时间**/
    private String bookTimeMin;
    /**缓冲时间（分钟）**/
    private String bufferTime;
    /**电费单价**/
    private String electricityFees;
    /**允许每天使用的结束时间**/
    private String endTime;
    /**占位费(每小时)**/
    private String occupyFee;
    /**多少时间后超时收费**/
    private String onOverFee;
    /**多长时间内 在这时间内不收费**/
    private String onOverTime;
    /**超时提前占位费**/
    private String overFee;
    /**预订多少时间限额(分钟)**/
    private String overTopFee;
    /**参考费率**/
    private String referencePrice;
    /**服务费单价**/
    private String serviceFees;
    /**允许每天使用的开始时间**/
    private String startTime;
    /**对应占位多长时间收费(分钟)**/
    private String time;
    /**将充电时长换算成成电量 度**/
    private String timeConvertDegree;
    /**共多少钱时 超时提前预订重复扣款**/
    private String tolFee;

    public String getBeforeFee() {
        return beforeFee;
    }

    public String getBeforeTime() {
        return beforeTime;
    }

    /**
     * bookTimeMax and bookTimeMin share names with fields of BookChargingSectionDate, but nothing
     * here copies values between the two classes or checks that the maximum is at least the
     * minimum; as strings, "90" would even compare above "120".
     */
    public String getBookTimeMax() {
        return bookTimeMax;
    }

    public String getBookTimeMin() {
        return bookTimeMin;
    }

    public String getBufferTime() {
        return bufferTime;
    }

    public String getElectricityFees() {
        return electricityFees;
    }

    /**
     * endTime and startTime are text, so a window whose end precedes its start, such as 22:00 to
     * 06:00, is stored without comment, and its meaning is left to the caller.
     */
    public String getEndTime() {
        return endTime;
    }

    public String getOccupyFee() {
        return occupyFee;
    }

    public String getOnOverFee() {
        return onOverFee;
    }

    public String getOnOverTime() {
        return onOverTime;
    }

    public String getOverFee() {
        return overFee;
    }

    public String getOverTopFee() {
        return overTopFee;
    }

    public String getReferencePrice() {
        return referencePrice;
    }

    public String getServiceFees() {
        return serviceFees;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * time carries no unit in its type, and the class does not link it to occupyFee, so no
     * per-period charge is worked out in this class.
     */
    public String getTime() {
        return time;
    }

    public String getTimeConvertDegree() {
        return timeConvertDegree;
    }

    public String getTolFee() {
        return tolFee;
    }

    public void setBeforeFee(String beforeFee) {
        this.beforeFee = beforeFee;
    }

    public void setBeforeTime(String beforeTime) {
        this.beforeTime = beforeTime;
    }

    public void setBookTimeMax(String bookTimeMax) {
        this.bookTimeMax = bookTimeMax;
    }

    public void setBookTimeMin(String bookTimeMin) {
        this.bookTimeMin = bookTimeMin;
    }

    public void setBufferTime(String bufferTime) {
        this.bufferTime = bufferTime;
    }

    public void setElectricityFees(String electricityFees) {
        this.electricityFees = electricityFees;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setOccupyFee(String occupyFee) {
        this.occupyFee = occupyFee;
    }

    public void setOnOverFee(String onOverFee) {
        this.onOverFee = onOverFee;
    }

    public void setOnOverTime(String onOverTime) {
        this.onOverTime = onOverTime;
    }

    public void setOverFee(String overFee) {
        this.overFee = overFee;
    }

    public void setOverTopFee(String overTopFee) {
        this.overTopFee = overTopFee;
    }

    public void setReferencePrice(String referencePrice) {
        this.referencePrice = referencePrice;
    }

    public void setServiceFees(String serviceFees) {
        this.serviceFees = serviceFees;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeConvertDegree(String timeConvertDegree) {
        this.timeConvertDegree = timeConvertDegree;
    }

    /**
     * Replaces the previous value with no validation, like every setter here.
     */
    public void setTolFee(String tolFee) {
        this.tolFee = tolFee;
    }
}
