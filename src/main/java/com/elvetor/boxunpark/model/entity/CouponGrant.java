package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * 一条优惠券发放消息。
 */
public class CouponGrant implements Serializable {

    private String logId;

    public String getLogId() {
        return logId;
    }
}
