/*
 * Holds the recognition service's licence reply. Gson's @SerializedName binds underscore keys such
 * as plate_num and engine_num to camel-case fields, while unannotated fields such as owner and vin
 * match by their own names. Renaming an unannotated field therefore stops it from being filled.
 * Every value, dates included, is raw text.
 */
package com.elvetor.boxunpark.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 行驶证识别结果：识别服务直接返回的字段（下划线命名），success 为 false 时其余字段无意义。
 */
public class DriverInfo {

    /**
     * Because this is a primitive, a missing key reads as false, and the record is then treated as
     * a failed recognition.
     */
    private boolean success;
    private String owner; // 所有人
    /**
     * The JSON key must stay plate_num; the Java field name can change freely because of this
     * annotation.
     */
    @SerializedName("plate_num")
    private String plateNum; // 车牌号
    @SerializedName("vehicle_type")
    private String vehicleType; // 车辆类型
    private String model; // 品牌型号
    private String vin; // 车辆识别代号
    @SerializedName("engine_num")
    private String engineNum; // 发动机号
    /**
     * The date is raw text from the service and is not parsed here.
     */
    @SerializedName("register_date")
    private String registerDate; // 注册日期
    @SerializedName("issue_date")
    private String issueDate; // 发证日期
    @SerializedName("use_character")
    private String useCharacter; // 使用性质
    private String addr; // 住址

    public boolean isSuccess() {
        return success;
    }

    public String getOwner() {
        return owner;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getModel() {
        return model;
    }

    public String getVin() {
        return vin;
    }

    public String getEngineNum() {
        return engineNum;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getUseCharacter() {
        return useCharacter;
    }

    public String getAddr() {
        return addr;
    }
}
