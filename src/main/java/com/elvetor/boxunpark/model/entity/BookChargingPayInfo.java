/*
 * Serializable holder of a payment request's parameters: order and user identifiers, channel and
 * method, total and real amounts, sign, timestamp and token, plus a list of per-record
 * BookChargingPayInfoDetail entries. Every field is a plain String or list with no validation or
 * conversion, so amounts must be parsed by the caller and any field may be null.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 价格和支付接口签名等信息
 */
public class BookChargingPayInfo implements Serializable {

    /**
     * channel, method and businessType are plain text; no set of allowed values is enforced here.
     */
    private String channel;
    private String businessType;
    private String deptId;
    private String method;
    private String orderNo;
    /**
     * realAmt and totalAmt stay text, so arithmetic needs parsing first, and this class never
     * relates them to each other or to the details' amounts.
     */
    private String realAmt;
    /**
     * sign, timeStamp and token are stored as given and are never checked or recomputed here.
     */
    private String sign;
    private String timeStamp;
    private String token;
    private String totalAmt;
    private String tradeStatus;
    private String userId;
    /**
     * Null when never set; the getter hands out the stored list itself, so changes made through it
     * show up in this object.
     */
    private List<BookChargingPayInfoDetail> details;

    public String getBusinessType() {
        return businessType;
    }

    public String getChannel() {
        return channel;
    }

    public String getDeptId() {
        return deptId;
    }

    public List<BookChargingPayInfoDetail> getDetails() {
        return details;
    }

    public String getMethod() {
        return method;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getRealAmt() {
        return realAmt;
    }

    public String getSign() {
        return sign;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getToken() {
        return token;
    }

    public String getTotalAmt() {
        return totalAmt;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    /**
     * Keeps the given list reference rather than a copy, so later changes by the caller are
     * visible here.
     */
    public void setDetails(List<BookChargingPayInfoDetail> details) {
        this.details = details;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setRealAmt(String realAmt) {
        this.realAmt = realAmt;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTotalAmt(String totalAmt) {
        this.totalAmt = totalAmt;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
