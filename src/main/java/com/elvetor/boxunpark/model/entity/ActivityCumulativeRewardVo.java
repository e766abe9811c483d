/*
 * Serializable value holder for one cumulative-reward entry: a String id plus three Integer
 * values, filled either through the four-argument constructor or through setters after the
 * no-argument one.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

public class ActivityCumulativeRewardVo implements Serializable {

    private String cumulativeRewardId;
    /**
     * The three numeric fields are boxed Integer, so they stay null when never set, and unboxing
     * them into an int would throw a NullPointerException.
     */
    private Integer drawCount;
    private Integer rewardCount;
    private Integer receiveStatus;
    /**
     * Leaves every field null until the setters fill them.
     */
    public ActivityCumulativeRewardVo() {
    }

    public ActivityCumulativeRewardVo(String cumulativeRewardId, Integer drawCount, Integer rewardCount, Integer receiveStatus) {
        this.cumulativeRewardId = cumulativeRewardId;
        this.drawCount = drawCount;
        this.rewardCount = rewardCount;
        this.receiveStatus = receiveStatus;
    }

    public String getCumulativeRewardId() {
        return cumulativeRewardId;
    }

    public Integer getDrawCount() {
        return drawCount;
    }

    public Integer getReceiveStatus() {
        return receiveStatus;
    }

    public Integer getRewardCount() {
        return rewardCount;
    }

    public void setCumulativeRewardId(String cumulativeRewardId) {
        this.cumulativeRewardId = cumulativeRewardId;
    }

    public void setDrawCount(Integer drawCount) {
        this.drawCount = drawCount;
    }

    public void setReceiveStatus(Integer receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    public void setRewardCount(Integer rewardCount) {
        this.rewardCount = rewardCount;
    }

    /**
     * Prints each field by name; null values appear as the text null, and only the id is wrapped
     * in single quotes.
     */
    @Override
    public String toString() {
        return "ActivityCumulativeRewardVo{" +
                "cumulativeRewardId='" + cumulativeRewardId + '\'' +
                ", drawCount=" + drawCount +
                ", rewardCount=" + rewardCount +
                ", receiveStatus=" + receiveStatus +
                '}';
    }
}
