/*
 * One points recharge package. Its boxed numbers may be null when absent, and the meaning of
 * rewardCount depends on type.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * 一个积分充值套餐：type 为 1 时送固定积分，为 2 时按比例赠送。
 */
public class FastBuyPointEntity implements Serializable {

    private Integer rechargeCount; // 充值金额
    private Integer type;
    /**
     * This is a Double because a ratio package needs a fraction; for example 0.1 for type 2,
     * against a whole count for type 1.
     */
    private Double rewardCount; // 赠送积分或比例

    public Integer getRechargeCount() {
        return rechargeCount;
    }

    public Integer getType() {
        return type;
    }

    public Double getRewardCount() {
        return rewardCount;
    }
}
