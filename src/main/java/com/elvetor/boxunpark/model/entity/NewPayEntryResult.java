/*
 * Carries the fields of a payment response as Strings: a department, an order number, a qrCode,
 * and the appid, partnerid, prepayid, noncestr, timestamp and sign values. Each is stored and
 * returned unchanged, with no checks and no defaults, so any field can be null.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

public class NewPayEntryResult implements Serializable {

    private String deptId;
    private String qrCode;
    private String orderNo;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * The timestamp is text. Converting it, for example with Long.parseLong, is left to callers
     * and throws NumberFormatException on a non-numeric value.
     */
    private String timestamp;
    /**
     * The sign is held exactly as set; this class neither computes nor verifies it.
     */
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
