/*
 * Carries a coupon id, an sn and two fees as Strings. Each is null until set and is never parsed
 * or compared here.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

public class UseCoupon implements Serializable {
    /**
     * Any long value is allowed. Pinning it keeps the stream version stable when fields change, so
     * older serialized copies still load.
     */
    private static final long serialVersionUID = -1L;
    private String couponId;
    private String newFee;
    private String oldFee;
    private String sn;

    public String getCouponId() {
        return this.couponId;
    }

    public String getNewFee() {
        return this.newFee;
    }

    public String getOldFee() {
        return this.oldFee;
    }

    public String getSn() {
        return this.sn;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setNewFee(String newFee) {
        this.newFee = newFee;
    }

    public void setOldFee(String oldFee) {
        this.oldFee = oldFee;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
