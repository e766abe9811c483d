/*
 * Carries the outcome of placing an order as a plain serializable bean. Each of its eleven private
 * fields has one getter and one setter that read or write it directly, with no validation,
 * defaults or derived values. Every value, including amounts, codes, flags and the timeout, is
 * held as a String, so callers must parse or compare the text themselves. A new instance has every
 * field null.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape, and
 * adding, removing or retyping a field changes it.
 */
public class OrderResultVo implements Serializable{
    /** 
     * 优惠券code 
     */
    private String couponCode;

    /** 
     * 优惠编号id 
     */
    private String couponId;

    /** 
     * 订单优惠金额 
     */
    private String disAmt;

    /** 
     * 支付手续费 
     */
    private String feeAmt;

    /** 
     * 是否需要预先支付(0不是1是) 
     */
    private String isPrepayment;

    /** 
     * 支付方式（10020001 ：微信支付  10020002:支付宝 10020003：建行龙支付 10020004:招行支付10040001:余额支付、10020005.工行支付 10020006.农行支付 10020999.其他支付） 
     */
    private String method;

    /** 
     * 订单编号 
     */
    private String orderNo;

    /** 
     * 订单状态:0未支付(默认 )、1支付中（未回调）、2已支付、3失败 
     */
    private String orderStatus;

    /** 
     * 实际支付金额 
     */
    private String realAmt;

    /** 
     * 流程超时时间 
     */
    private String timeOutDate;

    /** 
     * 预支付交易状态(0交易未支付1交易已支付) 
     */
    private String tradeStatus;

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getDisAmt() {
        return disAmt;
    }

    /**
     * Amounts come back as the exact text that was set; no arithmetic ties feeAmt, disAmt and
     * realAmt together here, so a caller needing a total must parse and combine them itself.
     */
    public String getFeeAmt() {
        return feeAmt;
    }

    /**
     * Returns the raw flag text; null means it was never set, which differs from either documented
     * value.
     */
    public String getIsPrepayment() {
        return isPrepayment;
    }

    /**
     * The payment method is plain text, so a caller checking for a method must match its code
     * string exactly.
     */
    public String getMethod() {
        return method;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * Status is held as text, so matching a state needs an exact string comparison rather than a
     * numeric one.
     */
    public String getOrderStatus() {
        return orderStatus;
    }

    public String getRealAmt() {
        return realAmt;
    }

    public String getTimeOutDate() {
        return timeOutDate;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setDisAmt(String disAmt) {
        this.disAmt = disAmt;
    }

    public void setFeeAmt(String feeAmt) {
        this.feeAmt = feeAmt;
    }

    public void setIsPrepayment(String isPrepayment) {
        this.isPrepayment = isPrepayment;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setRealAmt(String realAmt) {
        this.realAmt = realAmt;
    }

    public void setTimeOutDate(String timeOutDate) {
        this.timeOutDate = timeOutDate;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

	
}
