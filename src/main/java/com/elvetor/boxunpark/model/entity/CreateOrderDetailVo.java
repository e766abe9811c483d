/*
 * Mutable line of an order request, built through setters and placed in a CreateOrderVo's details
 * list. Every amount is text. Nothing here enforces that realAmt equals feeAmt minus disAmt, so
 * the caller must keep these three consistent. For example, a fee of "10.00" with a discount of
 * "2.00" should carry a real amount of "8.00". Coupon, prepayment and user fields are optional
 * strings that stay null unless they are set.
 */
package com.elvetor.boxunpark.model.entity;

/**
 * 统一下单的一条商品明细。
 */
public class CreateOrderDetailVo {

    private String parkId;
    private String recodeId; // 停车记录id
    /**
     * The quantity is text; for example "1" for a single parking payment.
     */
    private String commodityNum; // 商品数量
    /**
     * This is the due amount before any discount, as text such as "10.00".
     */
    private String feeAmt; // 应付金额
    private String realAmt; // 实付金额
    private String disAmt; // 优惠金额
    /**
     * This is a text flag; it stays null unless setIsPrepayment is called, so the order data then
     * omits or nulls it.
     */
    private String isPrepayment; // 是否预付
    private String prepayFreeTime;
    /**
     * This stays null when no coupon is applied; it pairs with couponCode for the same coupon.
     */
    private String couponId;
    private String couponCode;
    private String userId;
    private String userName;

    public String getParkId() {
        return parkId;
    }

    public String getRecodeId() {
        return recodeId;
    }

    public String getCommodityNum() {
        return commodityNum;
    }

    public String getFeeAmt() {
        return feeAmt;
    }

    public String getRealAmt() {
        return realAmt;
    }

    public String getDisAmt() {
        return disAmt;
    }

    public String getIsPrepayment() {
        return isPrepayment;
    }

    public String getPrepayFreeTime() {
        return prepayFreeTime;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public void setRecodeId(String recodeId) {
        this.recodeId = recodeId;
    }

    public void setCommodityNum(String commodityNum) {
        this.commodityNum = commodityNum;
    }

    public void setFeeAmt(String feeAmt) {
        this.feeAmt = feeAmt;
    }

    public void setRealAmt(String realAmt) {
        this.realAmt = realAmt;
    }

    public void setDisAmt(String disAmt) {
        this.disAmt = disAmt;
    }

    public void setIsPrepayment(String isPrepayment) {
        this.isPrepayment = isPrepayment;
    }

    public void setPrepayFreeTime(String prepayFreeTime) {
        this.prepayFreeTime = prepayFreeTime;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
