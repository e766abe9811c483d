/*
 * Serializable value object that ties one user and one activity to a total draw count and a list
 * of cumulative reward entries. It can be created empty and filled through setters, or in one step
 * with the four-argument constructor. toString prints every field and relies on the list's own
 * toString for the entries.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 用户当前累积充电金额与奖励记录
 */

public class UserCumulativeRewardVo implements Serializable {
    /**
     * 用户ID
     */
    private String userId;
    
    /**
     * 活动ID
     */
    private String activityId;
    
    /**
     * 总抽奖次数
     */
    private Integer totalDrawCount;
    
    /**
     * 累积奖励记录列表
     */
    private List<ActivityCumulativeRewardVo> cumulativeRewardList;
    
    /**
     * Leaves every field null, including totalDrawCount, because it is a boxed Integer; callers
     * that unbox it must check for null first.
     */
    public UserCumulativeRewardVo() {
    }
    
    /**
     * Stores the list reference without copying it, so later changes to the caller's list are
     * visible through getCumulativeRewardList.
     */
    public UserCumulativeRewardVo(String userId, String activityId, Integer totalDrawCount, 
                                 List<ActivityCumulativeRewardVo> cumulativeRewardList) {
        this.userId = userId;
        this.activityId = activityId;
        this.totalDrawCount = totalDrawCount;
        this.cumulativeRewardList = cumulativeRewardList;
    }

    public String getActivityId() {
        return activityId;
    }

    public List<ActivityCumulativeRewardVo> getCumulativeRewardList() {
        return cumulativeRewardList;
    }

    /**
     * May return null, not 0, when no count was set.
     */
    public Integer getTotalDrawCount() {
        return totalDrawCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setCumulativeRewardList(List<ActivityCumulativeRewardVo> cumulativeRewardList) {
        this.cumulativeRewardList = cumulativeRewardList;
    }

    public void setTotalDrawCount(Integer totalDrawCount) {
        this.totalDrawCount = totalDrawCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "UserCumulativeRewardVo{" +
                "userId='" + userId + '\'' +
                ", activityId='" + activityId + '\'' +
                ", totalDrawCount=" + totalDrawCount +
                ", cumulativeRewardList=" + cumulativeRewardList +
                '}';
    }
}
