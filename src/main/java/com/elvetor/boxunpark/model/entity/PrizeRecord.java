/*
 * Stores one prize record as a mutable bean. It groups user fields (account, userId), activity
 * fields, prize fields, contact fields (consignee, phone, address) and two Integer status values.
 * Fields are boxed types or Strings, so each is null until set, and none is validated or converted
 * here. The fixed serialVersionUID keeps the serialized version constant when fields change, so
 * earlier serialized copies still load.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

public class PrizeRecord implements Serializable {
    /**
     * Pinned to 1L; fields added later deserialize as null from older streams instead of failing.
     */
    private static final long serialVersionUID = 1L;
    private String account;
    /**
     * activityConsume and prizeCost are Double, so these values carry binary floating-point
     * rounding: 0.1 + 0.2 gives 0.30000000000000004. Unboxing a null value throws
     * NullPointerException.
     */
    private Double activityConsume;
    private String activityId;
    private String activityName;
    /**
     * activityType, delFlag and receiveStatus are Integer here, while PointLottery stores delFlag
     * as a String and type as a Long, so code comparing across the two entities must convert.
     * Compare Integer values with equals: == on boxed values outside -128 to 127 compares
     * references and can report equal numbers as different.
     */
    private Integer activityType;
    private String address;
    private String consignee;
    private Integer delFlag;
    private String id;
    private String phone;
    private Double prizeCost;
    private String prizeId;
    private String prizeName;
    /**
     * prizeTime is free text with no format enforced, so ordering records by it compares
     * characters, not times.
     */
    private String prizeTime;
    private Integer receiveStatus;
    private String userId;

    public String getAccount() {
        return this.account;
    }

    public Double getActivityConsume() {
        return this.activityConsume;
    }

    public String getActivityId() {
        return this.activityId;
    }

    public String getActivityName() {
        return this.activityName;
    }

    public Integer getActivityType() {
        return this.activityType;
    }

    public String getAddress() {
        return this.address;
    }

    public String getConsignee() {
        return this.consignee;
    }

    public Integer getDelFlag() {
        return this.delFlag;
    }

    public String getId() {
        return this.id;
    }

    public String getPhone() {
        return this.phone;
    }

    public Double getPrizeCost() {
        return this.prizeCost;
    }

    public String getPrizeId() {
        return this.prizeId;
    }

    public String getPrizeName() {
        return this.prizeName;
    }

    public String getPrizeTime() {
        return this.prizeTime;
    }

    public Integer getReceiveStatus() {
        return this.receiveStatus;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setActivityConsume(Double activityConsume) {
        this.activityConsume = activityConsume;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityType(Integer activityType) {
        this.activityType = activityType;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setDelFlag(Integer delFlag) {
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

    public void setReceiveStatus(Integer receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
