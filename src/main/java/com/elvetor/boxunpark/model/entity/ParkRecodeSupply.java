/*
 * Holds supplementary data for one parking record, keyed by recodeId: amount, status, time, user
 * and remark for an eliminate step, a refund amount and time, a pay type and an image URL. Each of
 * its ten fields has a plain getter and setter with no checks. Amounts stay as text, while the two
 * times are Date objects. ParkRecord keeps one of these in its recodeSupply field.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;
import java.util.Date;

public class ParkRecodeSupply implements Serializable {
    /**
     * A fixed serialVersionUID lets serialized data written before a field is added or removed
     * still be read back, with missing fields left at their defaults.
     */
    private static final long serialVersionUID = 1L;
    private String eliminateAmount;
    private String eliminateRemork;
    private String eliminateStatus;
    private Date eliminateTime;
    private String eliminateUser;
    private String panoramaUrl;
    private String payType;
    private String recodeId;
    private String refundAmount;
    private Date refundTime;

    public String getEliminateAmount() {
        return this.eliminateAmount;
    }

    public String getEliminateRemork() {
        return this.eliminateRemork;
    }

    public String getEliminateStatus() {
        return this.eliminateStatus;
    }

    /**
     * Returns the stored Date itself, not a copy, so a caller that mutates it also changes this
     * record's time.
     */
    public Date getEliminateTime() {
        return this.eliminateTime;
    }

    public String getEliminateUser() {
        return this.eliminateUser;
    }

    public String getPanoramaUrl() {
        return this.panoramaUrl;
    }

    public String getPayType() {
        return this.payType;
    }

    public String getRecodeId() {
        return this.recodeId;
    }

    public String getRefundAmount() {
        return this.refundAmount;
    }

    /**
     * Like the eliminate time, this is the same Date object the setter received, so changes to it
     * through either holder show in both.
     */
    public Date getRefundTime() {
        return this.refundTime;
    }

    public void setEliminateAmount(String eliminateAmount) {
        this.eliminateAmount = eliminateAmount;
    }

    public void setEliminateRemork(String eliminateRemork) {
        this.eliminateRemork = eliminateRemork;
    }

    public void setEliminateStatus(String eliminateStatus) {
        this.eliminateStatus = eliminateStatus;
    }

    /**
     * Stores the caller's Date reference as is; later changes the caller makes to that Date are
     * seen here too.
     */
    public void setEliminateTime(Date eliminateTime) {
        this.eliminateTime = eliminateTime;
    }

    public void setEliminateUser(String eliminateUser) {
        this.eliminateUser = eliminateUser;
    }

    public void setPanoramaUrl(String panoramaUrl) {
        this.panoramaUrl = panoramaUrl;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setRecodeId(String recodeId) {
        this.recodeId = recodeId;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setRefundTime(Date refundTime) {
        this.refundTime = refundTime;
    }
}
