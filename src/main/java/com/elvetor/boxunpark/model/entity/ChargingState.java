/*
 * Read-only snapshot of a charging session: the car and its plate colour, elapsed and remaining
 * minutes, delivered energy, money spent, and live power, current and voltage readings. Every
 * value is text, so callers parse it before doing arithmetic or unit formatting.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * 充电中的实时状态。时长以分钟计，均为文本。
 */
public class ChargingState implements Serializable {

    private String status;
    private String carNumber;
    private String color; // 车牌颜色
    /**
     * This is compared as text, so a missing value is null and does not count as "1".
     */
    private String carNormalType; // 车辆类型，"1"为新能源
    /**
     * The value is whole minutes as text; for example "90" must be parsed before it can be shown
     * as 1 h 30 min.
     */
    private String chargingTime; // 已充时长（分钟）
    /**
     * This is also minutes as text, so elapsed plus remaining gives the session length only after
     * both are parsed.
     */
    private String remainingTime; // 剩余时长（分钟）
    private String realTimeCapacity; // 已充电量
    private String usedAmt; // 已用金额
    private String realTimePower; // 实时功率
    private String realTimeElectricity; // 实时电流
    private String realTimeVoltage; // 实时电压
    /**
     * This is a text timestamp with no parsing here, so its format depends entirely on the
     * incoming data.
     */
    private String bookingEndTime; // 预约结束时间

    public String getStatus() {
        return status;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getColor() {
        return color;
    }

    public String getCarNormalType() {
        return carNormalType;
    }

    public String getChargingTime() {
        return chargingTime;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    public String getRealTimeCapacity() {
        return realTimeCapacity;
    }

    public String getUsedAmt() {
        return usedAmt;
    }

    public String getRealTimePower() {
        return realTimePower;
    }

    public String getRealTimeElectricity() {
        return realTimeElectricity;
    }

    public String getRealTimeVoltage() {
        return realTimeVoltage;
    }

    public String getBookingEndTime() {
        return bookingEndTime;
    }
}
