/*
 * Carries an audit status and a failure reason as text and renders itself as JSON through Gson.
 */
package com.elvetor.boxunpark.model.entity;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 审核结果实体类
 */
public class CarIdentificationResult implements Serializable {

    /**审核状态**/
    private String auditStatus;
    /**审核失败原因**/
    private String failureReason;

    public String getAuditStatus() {
        return auditStatus;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }


    /**
     * Builds a new Gson on each call; with Gson's default settings null fields are left out, so
     * auditStatus "x" with no reason prints {"auditStatus":"x"}.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
