/*
 * Gathers the values for paying several items at once: order number, amounts, department,
 * timestamp, token, user, and the business type, method and channel strings, plus a list of
 * OrderPayDetailVo entries. Getters and setters pass values straight through. totalAmt and realAmt
 * are not computed from the details, and nothing checks that they match those sums.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 合并支付参数
 */
public class OrderPayVo implements Serializable {

    private String realAmt;
    private String orderNo;
    /**
     * The sign is stored as given; the class never computes or checks it against the other fields.
     */
    private String sign;
    /**
     * Null until setDetails runs. getDetails returns the stored list itself, so adding or removing
     * entries through it changes this object.
     */
    private List<OrderPayDetailVo> details;
    /**
     * Text amount. For example, two details with realAmt "3.00" and "2.00" total 5.00 only once a
     * caller parses and adds them.
     */
    private String totalAmt;
    private String deptId;
    private String timeStamp;
    private String token;

    private String userId;
    private String businessType;
    private String method;
    private String channel;

    public String getBusinessType() {
        return businessType;
    }

    public String getChannel() {
        return channel;
    }

    public String getDeptId() {
        return deptId;
    }

    public List<OrderPayDetailVo> getDetails() {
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

    public void setDetails(List<OrderPayDetailVo> details) {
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

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
