/*
 * Holds one invoiceable item as text fields with plain getters and setters. isSelect is the only
 * field with a starting value, "1", so a newly constructed instance reads as selected.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

public class InvoiceRes implements Serializable {

    /**
     * The amount is text, so totalling items needs parsing first. For example, "3.50" and "2.00"
     * parse to 3.50 and 2.00, which sum to 5.50.
     */
    private String amount;
    private String deptId;
    private String deptName;
    private String orderTime;
    private String parkName;
    private String recodeId;
    private String type;
    /**
     * The default "1" holds until setIsSelect replaces it. The setter does not check its argument,
     * so passing null clears the value.
     */
    private String isSelect = "1";

    public String getAmount() {
        return amount;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getParkName() {
        return parkName;
    }

    public String getRecodeId() {
        return recodeId;
    }

    public String getType() {
        return type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public void setRecodeId(String recodeId) {
        this.recodeId = recodeId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
