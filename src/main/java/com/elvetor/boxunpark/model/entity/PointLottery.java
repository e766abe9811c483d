/*
 * Keeps one point-lottery entry as a plain mutable bean. Every field is a boxed type or a String,
 * so each starts as null and stays null until its setter runs. Nothing here checks or converts
 * values: each getter returns exactly what was last set. The class implements Serializable with a
 * fixed serialVersionUID, so the serialized form keeps the same version stamp when fields are
 * added or removed.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

public class PointLottery implements Serializable {
    /**
     * Pinned to 1L so that adding a field does not change the stream version. Older serialized
     * instances still deserialize, and any new fields come back as null.
     */
    private static final long serialVersionUID = 1L;
    /**
     * A Double, unlike limitCount, sort and type, which are Long. Using a null value in arithmetic
     * unboxes it and throws NullPointerException.
     */
    private Double consumeCount;
    private String cumulativeRewardStatus;
    private String delFlag;
    private String description;
    /**
     * Start and end times are kept as text, with no parsing or ordering check. Nothing here stops
     * endTime from coming before startTime.
     */
    private String endTime;
    private String id;
    private Long limitCount;
    private String name;
    private String photo;
    private String shelfStatus;
    private Long sort;
    private String startTime;
    private Long type;

    public Double getConsumeCount() {
        return this.consumeCount;
    }

    public String getCumulativeRewardStatus() {
        return this.cumulativeRewardStatus;
    }

    public String getDelFlag() {
        return this.delFlag;
    }

    public String getDescription() {
        return this.description;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getId() {
        return this.id;
    }

    public Long getLimitCount() {
        return this.limitCount;
    }

    public String getName() {
        return this.name;
    }

    public String getPhoto() {
        return this.photo;
    }

    public String getShelfStatus() {
        return this.shelfStatus;
    }

    public Long getSort() {
        return this.sort;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public Long getType() {
        return this.type;
    }

    public void setConsumeCount(Double consumeCount) {
        this.consumeCount = consumeCount;
    }

    public void setCumulativeRewardStatus(String cumulativeRewardStatus) {
        this.cumulativeRewardStatus = cumulativeRewardStatus;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLimitCount(Long limitCount) {
        this.limitCount = limitCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setShelfStatus(String shelfStatus) {
        this.shelfStatus = shelfStatus;
    }

    public void setSort(Long sort) {
        this.sort = sort;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setType(Long type) {
        this.type = type;
    }
}
