/*
 * Serializable record of one vehicle belonging to a user: plate number, plate colour code, vehicle
 * type code and verification status, all kept as strings, plus the charging and parking records
 * currently in progress for it. toString serializes the whole object with Gson, so the nested
 * records appear in that output as JSON objects.
 */
package com.elvetor.boxunpark.model.entity;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 用户车辆
 */
public class UserCar implements Serializable {
    /**
     * carNormalType : 01
     * carNumber : 冀ABCDEF
     * colorType : 02
     * logId : hywifi
     * userId : 123456
     */

    private String authStatus;//车辆认证状态 0认证中 1已认证

    private String carNormalType;//车辆类型

    private String carNumber;//车牌号

    private String colorType;//车牌颜色 01：蓝 02：黄 03：黑

    private String logId;
    private String userId;
    //正在充电的充电记录
    private ChargingRecord chargingRecord;
    //正在停车的停车记录
    private ParkRecord parkRecord;
    /**
     * UI selection flag that defaults to false; because it is a normal field, Gson writes it into
     * toString output under the key "isSelected".
     */
    private boolean isSelected = false;

    public String getAuthStatus() {
        return authStatus;
    }

    public String getCarNormalType() {
        return carNormalType;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public ChargingRecord getChargingRecord() {
        return chargingRecord;
    }

    public String getColorType() {
        return colorType;
    }

    public String getLogId() {
        return logId;
    }

    public ParkRecord getParkRecord() {
        return parkRecord;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public void setCarNormalType(String carNormalType) {
        this.carNormalType = carNormalType;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public void setChargingRecord(ChargingRecord chargingRecord) {
        this.chargingRecord = chargingRecord;
    }

    public void setColorType(String colorType) {
        this.colorType = colorType;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public void setParkRecord(ParkRecord parkRecord) {
        this.parkRecord = parkRecord;
    }

    /**
     * The parameter is named selected, but it writes the isSelected field read by isSelected().
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Builds a new Gson instance on every call. With Gson's default settings, fields that are
        // null are left out of the JSON.
        return new Gson().toJson(this);
    }
}
