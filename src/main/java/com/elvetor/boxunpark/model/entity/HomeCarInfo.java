/*
 * Read-only bundle of a car's current parking record, charging record and free time. Either record
 * is null if the data omits it, so check each one before reading it.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * 首页车辆卡片：该车当前的停车记录、充电记录和免费时长。
 */
public class HomeCarInfo implements Serializable {

    private ParkRecord recode;
    private ChargingRecord chargingRecode;
    private String freeTime; // 免费时长

    public ParkRecord getRecode() {
        return recode;
    }

    public ChargingRecord getChargingRecode() {
        return chargingRecode;
    }

    public String getFreeTime() {
        return freeTime;
    }
}
