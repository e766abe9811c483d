/*
 * Wraps a single status string that callers read to learn an outcome, filled from response data
 * because it has no setter.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * 只带一个状态值的结果，如银行支付结果查询的订单状态。
 */
public class BaseEntity implements Serializable {

    private String status;

    public String getStatus() {
        return status;
    }
}
