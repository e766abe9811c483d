/*
 * Mutable order request made of header fields plus a list of CreateOrderDetailVo lines, all filled
 * through setters. Nothing here checks that totalAmt or realAmt equal the sum of the lines' feeAmt
 * or realAmt, so the caller keeps them in step. Amounts are text; for example, two lines due
 * "10.00" and "5.00" give a totalAmt of "15.00" when the caller sums them.
 */
package com.elvetor.boxunpark.model.entity;

import java.util.List;

/**
 * 统一下单请求。
 */
public class CreateOrderVo {

    private String orderNo;
    private String deptId;
    private String channel; // 下单渠道
    private String businessType;
    private String method;
    private String userId;
    private String totalAmt;
    private String realAmt;
    /**
     * The list is stored by reference, so lines added to it after setDetails still appear in this
     * request.
     */
    private List<CreateOrderDetailVo> details;

    public String getOrderNo() {
        return orderNo;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getChannel() {
        return channel;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getMethod() {
        return method;
    }

    public String getUserId() {
        return userId;
    }

    public String getTotalAmt() {
        return totalAmt;
    }

    public String getRealAmt() {
        return realAmt;
    }

    public List<CreateOrderDetailVo> getDetails() {
        return details;
    }

    /**
     * This is left null unless set, so the order number is whatever the caller supplies here.
     */
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTotalAmt(String totalAmt) {
        this.totalAmt = totalAmt;
    }

    public void setRealAmt(String realAmt) {
        this.realAmt = realAmt;
    }

    public void setDetails(List<CreateOrderDetailVo> details) {
        this.details = details;
    }
}
