/*
 * Read-only serial number, status and bookable flag of one device, all kept as text.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * 充电桩下的一个充电设备。
 */
public class ChargingDevice implements Serializable {

    private String sn;
    private String status;
    /**
     * This is a text flag, so compare it as a string and not as a boolean.
     */
    private String isSubscribe; // 是否可预约

    public String getSn() {
        return sn;
    }

    public String getStatus() {
        return status;
    }

    public String getIsSubscribe() {
        return isSubscribe;
    }
}
