package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * 一条已开发票记录。
 */
public class Bill implements Serializable {

    private String amount; // 开票金额
    private String invoiceTime; // 开票时间

    public String getAmount() {
        return amount;
    }

    public String getInvoiceTime() {
        return invoiceTime;
    }
}
