/*
 * Serializable holder of four String fields, deptId, orderNo, pageUrl and trDate, each exposed
 * through a plain getter and setter with no validation, so any of them may be null.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

public class BankPay implements Serializable {

    /**
     * All values are kept as raw strings; trDate and pageUrl are never parsed or checked here.
     */
    private String deptId;
    private String orderNo;
    private String pageUrl;
    private String trDate;

    public String getDeptId() {
        return deptId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getTrDate() {
        return trDate;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setTrDate(String trDate) {
        this.trDate = trDate;
    }
}
