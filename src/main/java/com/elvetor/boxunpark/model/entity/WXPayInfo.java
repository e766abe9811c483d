/*
 * Parameters that start a payment: app id, partner id, prepay id, nonce, timestamp and signature,
 * all kept as text. Every field has a getter and a setter, so an instance can either be parsed
 * from a response or filled by hand. Because the class is serializable, a filled instance can be
 * placed in an Intent or a Bundle.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * 微信支付调起参数。
 */
public class WXPayInfo implements Serializable {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
