/*
 * Holds the result of one payment record as a serializable bean with plain getters and setters.
 * Amount, times, status and flags are Strings, while commodityNum is the only Integer. Values are
 * stored exactly as given, and encryptionData is kept as an opaque string that nothing here
 * decodes.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

public class PayRecordResult  implements Serializable{
    /** 
     * 支付金额
     */
    private String amount;

    /** 
     * 车位数 
     */
    private Integer commodityNum;

    /** 
     * 创建 
     */
    private String createTime;

    /** 
     * 加密数据 
     */
    private String encryptionData;

    /** 
     * 订单信息
     */
    private String msg;

    /** 
     * 订单号  
     */
    private String orderNo;

    /** 
     * 是否是停车宝标识（1是） 
     */
    private String parkFlag;

    /** 
     * 支付状态（1成功）2失败 
     */
    private String status;

    public String getAmount() {
        return amount;
    }

    /**
     * Being an Integer rather than an int, this returns null when no count was set, so unboxing it
     * into an int without a check throws NullPointerException.
     */
    public Integer getCommodityNum() {
        return commodityNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEncryptionData() {
        return encryptionData;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getParkFlag() {
        return parkFlag;
    }

    /**
     * Status is text, so a caller checks success by comparing the exact string.
     */
    public String getStatus() {
        return status;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCommodityNum(Integer commodityNum) {
        this.commodityNum = commodityNum;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEncryptionData(String encryptionData) {
        this.encryptionData = encryptionData;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setParkFlag(String parkFlag) {
        this.parkFlag = parkFlag;
    }

    public void setStatus(String status) {
        this.status = status;
    }

	
}
