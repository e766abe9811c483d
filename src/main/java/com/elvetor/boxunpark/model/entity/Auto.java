/*
 * Serializable vehicle record holding identity and registration fields with plain accessors, plus
 * three boolean flags for selection, change and validity that are only set through setters.
 * isEnableCheck decides from the registration fields and the vehicle type ids whether enough data
 * is present. toString renders the whole object as JSON through Gson.
 */
package com.elvetor.boxunpark.model.entity;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 车辆信息
 */
public class Auto implements Serializable {

    private String carNumber;
    private String contactPerson;
    private String createtime;
    private String engineNum;
    private int enginePosition;
    private String id;
    private String isBind;
    private String phone;
    private String recognitionCode;
    private String userId;
    private String registDate;

    /**
     * Selection and change flags start false and are neither transient nor static, so they are
     * serialized and appear in the toString JSON alongside the data fields.
     */
    private boolean isSelected = false;
    private boolean isChanged = false;
    /**
     * The int fields default to 0 when never set, and isEnableCheck treats a vehicleTypeId or
     * vehicletypeAttrId of 0 as missing.
     */
    private int isTaxi;
    private int vehicleTypeId;
    private int vehicletypeAttrId;

    private int isCheck;
    private String typeTitle;
    /**
     * Not computed here: it holds whatever setValidAuto last stored and is false by default,
     * independent of isEnableCheck.
     */
    private boolean isValidAuto;

    public String getCarNumber() {
        return carNumber;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getEngineNum() {
        return engineNum;
    }

    public int getEnginePosition() {
        return enginePosition;
    }

    public boolean isChanged() {
        return isChanged;
    }

    public String getId() {
        return id;
    }

    public String getIsBind() {
        return isBind;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public int getIsTaxi() {
        return isTaxi;
    }

    public String getPhone() {
        return phone;
    }

    public String getRecognitionCode() {
        return recognitionCode;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public int getVehicleTypeId() {
        return vehicleTypeId;
    }

    public int getVehicletypeAttrId() {
        return vehicletypeAttrId;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public void setChanged(boolean changed) {
        isChanged = changed;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setEngineNum(String engineNum) {
        this.engineNum = engineNum;
    }

    public void setEnginePosition(int enginePosition) {
        this.enginePosition = enginePosition;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsBind(String isBind) {
        this.isBind = isBind;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public void setIsTaxi(int isTaxi) {
        this.isTaxi = isTaxi;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRecognitionCode(String recognitionCode) {
        this.recognitionCode = recognitionCode;
    }

    public void setRegistDate(String registDate) {
        this.registDate = registDate;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVehicleTypeId(int vehicleTypeId) {
        this.vehicleTypeId = vehicleTypeId;
    }

    public void setVehicletypeAttrId(int vehicletypeAttrId) {
        this.vehicletypeAttrId = vehicletypeAttrId;
    }

    public String getRegistDate() {
        return registDate;
    }

    public void setValidAuto(boolean validAuto) {
        isValidAuto = validAuto;
    }

    public boolean isValidAuto() {
        return isValidAuto;
    }

    @Override
    public String toString() {
        // A new Gson instance is built on each call, and every non-transient field, the boolean
        // flags included, appears in the output.
        return new Gson().toJson(this);
    }

    /**
     * Returns true only when carNumber, registDate, engineNum and recognitionCode are all
     * non-empty and vehicleTypeId is positive, with types 1 and 2 also needing a non-zero
     * vehicletypeAttrId; contactPerson, phone, userId and isCheck play no part. Example: type 2
     * with attribute 0 gives false, while type 3 with attribute 0 gives true.
     */
    public boolean isEnableCheck() {


        // TextUtils.isEmpty treats both null and an empty string as missing, so a field never set
        // fails the check, while whitespace-only text passes.
        if (TextUtils.isEmpty(carNumber)) {
            return false;
        } else if (TextUtils.isEmpty(registDate)) {
            return false;
        } else if (TextUtils.isEmpty(engineNum)) {
            return false;
        } else if (TextUtils.isEmpty(recognitionCode)) {
            return false;
        } else if (vehicleTypeId <= 0) {
            return false;
        } else if (vehicleTypeId == 1 || vehicleTypeId == 2) {
            if (vehicletypeAttrId == 0) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }
}
