/*
 * Wraps one CouponReceive so it can be passed around as a single object. COUPON is the string
 * constant for the coupon notification kind.
 */
package com.elvetor.boxunpark.model.entity.event;

import com.elvetor.boxunpark.model.entity.CouponReceive;

/**
 * 微服务服务端推送消息
 */
public class OnCouponGrantMessage {
    /**
     * 优惠券通知
     */
    public static final String COUPON="coupon";
    private CouponReceive couponReceive;
    /**
     * Stores the reference unchanged; a null receive is accepted.
     */
    public OnCouponGrantMessage(CouponReceive receive){
        this.couponReceive=receive;
    }

    public CouponReceive getCouponReceive() {
        return couponReceive;
    }

    public void setCouponReceive(CouponReceive couponReceive) {
        this.couponReceive = couponReceive;
    }
}
