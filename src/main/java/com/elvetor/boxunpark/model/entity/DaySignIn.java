/*
 * One day of the weekly sign-in calendar. Every value is a boxed type and may be null when
 * missing, so unboxing without a check can throw a NullPointerException.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * 签到周历中的一天。
 */
public class DaySignIn implements Serializable {

    private Integer sort; // 第几天
    private Integer status; // 签到状态
    private Double rewardCount; // 奖励积分

    public Integer getSort() {
        return sort;
    }

    public Integer getStatus() {
        return status;
    }

    public Double getRewardCount() {
        return rewardCount;
    }
}
