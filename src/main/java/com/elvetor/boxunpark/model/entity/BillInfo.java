/*
 * Read-only invoice status for one merchant, with the amount, creation time, merchant name, remark
 * and a picture link. Every field is text and there are no setters.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * 一张发票在某商户处的开具情况：状态（0 待开票、1 已开票、2 开票失败）、金额与失败原因。
 */
public class BillInfo implements Serializable {

    private String id;
    private String amount;
    private String createTime;
    private String deptName;
    private String remark;
    /**
     * This is a text code, so compare it with the strings "0", "1" or "2" rather than with
     * numbers.
     */
    private String status;
    private String invoiceUrl; // 已开发票的图片

    public String getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    public String getId() {
        return id;
    }

    public String getInvoiceUrl() {
        return invoiceUrl;
    }
}
