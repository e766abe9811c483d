/*
 * Describes one bookable slot by its start and end text plus a selection flag; the flag starts
 * false, so every new slot is unselected until setFlag(true) is called.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

public class BookChargingSectionDateInfo implements Serializable {

    /** 预约结束时间 **/
    private String endTime;
    /** 预约开始时间 **/
    private String startTime;
    /** 用户选择标记 **/
    private boolean flag = false;

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
