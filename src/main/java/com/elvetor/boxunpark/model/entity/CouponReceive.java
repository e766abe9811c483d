/*
 * Coupon data that mixes server fields with two local display flags. The server fields, including
 * amounts, counts and validity times, are text with getters only. The show and selected flags are
 * set by the screen through setters and default to false after parsing.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * 一张优惠券（可领取的或已领取的）。金额、数量、时间均为文本；selected、show 只在本地使用。
 */
public class CouponReceive implements Serializable {

    private String logId;
    private String name;
    private String type; // 类型
    private String value; // 面额
    private String full; // 满减门槛
    /**
     * This count is text, so parse it before comparing it with grantNum or limitedNum.
     */
    private String num;
    private String grantNum; // 发放数量
    /**
     * This is text like the other counts; for example "1" must be parsed before checking whether
     * the user may claim another.
     */
    private String limitedNum; // 限领数量
    private String parkName;
    private String status;
    /**
     * This is a text code that decides how to read the validity range; it is compared as a string.
     */
    private String typeValidity; // 有效期类型
    private String startValidity;
    private String endValidity;
    private String startTime;
    private String endTime;
    private boolean selected;
    /**
     * This is a local flag set by setShow and read by isShow, and it is false until the screen
     * sets it.
     */
    private boolean show;

    public String getLogId() {
        return logId;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getFull() {
        return full;
    }

    public String getNum() {
        return num;
    }

    public String getGrantNum() {
        return grantNum;
    }

    public String getLimitedNum() {
        return limitedNum;
    }

    public String getParkName() {
        return parkName;
    }

    public String getStatus() {
        return status;
    }

    public String getTypeValidity() {
        return typeValidity;
    }

    public String getStartValidity() {
        return startValidity;
    }

    public String getEndValidity() {
        return endValidity;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isShow() {
        return show;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
