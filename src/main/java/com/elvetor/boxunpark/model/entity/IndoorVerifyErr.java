/*
 * Holds only the review status text of an indoor user application.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * 室内用户审核记录。
 */
public class IndoorVerifyErr implements Serializable {

    private String status; // 审核状态

    public String getStatus() {
        return status;
    }
}
