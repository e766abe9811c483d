/*
 * Describes one prize record as a serializable bean: ids and names for the activity and prize,
 * when it was awarded, the receiving user and account, its cost, and delivery details.
 * receiveStatus and delFlag are boxed Long and prizeCost is a boxed Double, so each can be null.
 * Unboxing a null one, as in getReceiveStatus() == 0L, throws NullPointerException.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * 中奖记录
 */

public class LuckGift implements Serializable {

    /**
     * A fixed version, so serialized instances stay readable after compatible changes; altering it
     * breaks reading older data.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String activityId;
    private String activityName;
    private String prizeId;
    private String prizeName;
    private String prizeTime;
    /**
     * Compare with a null check first, or use Long.valueOf(1L).equals(getReceiveStatus()), to
     * avoid unboxing a null status.
     */
    private Long receiveStatus;
    private String userId;
    private String account;


    /**
     * Because prizeCost is a Double, adding costs carries binary rounding: 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private Double prizeCost;
    private Long delFlag;
    /**
     * consignee, phone and address are independent strings. No format check is applied to the
     * phone number or the address.
     */
    private String consignee;
    private String phone;
    private String address;

    public String getAccount() {
        return account;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getAddress() {
        return address;
    }

    public String getConsignee() {
        return consignee;
    }

    public Long getDelFlag() {
        return delFlag;
    }

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public Double getPrizeCost() {
        return prizeCost;
    }

    public String getPrizeId() {
        return prizeId;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public String getPrizeTime() {
        return prizeTime;
    }

    public Long getReceiveStatus() {
        return receiveStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setDelFlag(Long delFlag) {
        this.delFlag = delFlag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPrizeCost(Double prizeCost) {
        this.prizeCost = prizeCost;
    }

    public void setPrizeId(String prizeId) {
        this.prizeId = prizeId;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public void setPrizeTime(String prizeTime) {
        this.prizeTime = prizeTime;
    }

    public void setReceiveStatus(Long receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
