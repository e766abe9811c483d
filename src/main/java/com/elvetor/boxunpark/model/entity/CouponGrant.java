/*
 * Read-only granted coupon with its amounts kept as text; for example, value "5" with full "20"
 * reads as five off once the spend reaches twenty.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * 一条优惠券发放消息：发给用户的一张优惠券。
 */
public class CouponGrant implements Serializable {

    private String logId;
    private String name;
    private String value; // 面额
    private String full; // 满减门槛

    public String getLogId() {
        return logId;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getFull() {
        return full;
    }
}
