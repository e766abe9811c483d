/*
 * Read-only invoice record where every value, including the amount and the time, is kept as the
 * text received. Callers must parse the amount and the date before doing any arithmetic or
 * formatting.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * 一条已开发票记录。
 */
public class Bill implements Serializable {

    private String id; // 开票记录 ID
    private String amount; // 开票金额
    private String invoiceTime; // 开票时间
    private String headerName; // 发票抬头
    private String taxNo; // 税号
    private String email; // 接收电子发票的邮箱

    public String getAmount() {
        return amount;
    }

    public String getInvoiceTime() {
        return invoiceTime;
    }

    public String getId() {
        return id;
    }

    public String getHeaderName() {
        return headerName;
    }

    public String getTaxNo() {
        return taxNo;
    }

    public String getEmail() {
        return email;
    }
}
