/*
 * Holds one membership parking card as plain text fields plus a selection flag, with a getter and
 * setter per field and no logic between them. Every value, including fee, num and both validity
 * bounds, is stored exactly as the caller passes it, so no parsing, range check or date ordering
 * happens here, and nulls are accepted. The class is Serializable without a declared
 * serialVersionUID, so the JVM derives one from the class shape, and adding, removing or retyping
 * a field changes it.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * @description:会员卡对象
 */

public class CardVip implements Serializable {
    /**
     * Two fixed Chinese labels, one for a per-use parking card and one for a monthly parking card;
     * nothing in this class compares them against type or comboType, so any matching is done by
     * callers.
     */
    public static final String CARD_TIMES="停车次卡";
    public static final String CARD_MONTH="停车月卡";

    private String carNumber;
    private String comboType;
    private String deptId;
    private String deptName;
    private String endValidity;
    private String fee;
    private String isColor;
    private String logId;
    private String name;
    private String num;
    private String parkName;
    private String parkNames;
    private String parkingRange;
    private String startValidity;
    private String type;
    private String value;
    /**
     * The only non-String field and the only one with an initial value, so a fresh card starts
     * unselected until setSelected(true) is called, while every other field starts null.
     */
    private boolean isSelected=false;

    public String getCarNumber() {
        return carNumber;
    }

    public String getComboType() {
        return comboType;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getEndValidity() {
        return endValidity;
    }

    public String getFee() {
        return fee;
    }

    public String getIsColor() {
        return isColor;
    }

    public String getLogId() {
        return logId;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getParkName() {
        return parkName;
    }

    public String getParkNames() {
        return parkNames;
    }

    public String getParkingRange() {
        return parkingRange;
    }

    public String getStartValidity() {
        return startValidity;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    /**
     * The accessors are named isSelected/setSelected while the field is isSelected, so
     * accessor-based tools see a property called selected and field-based tools see isSelected.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public void setComboType(String comboType) {
        this.comboType = comboType;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setEndValidity(String endValidity) {
        this.endValidity = endValidity;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setIsColor(String isColor) {
        this.isColor = isColor;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public void setParkNames(String parkNames) {
        this.parkNames = parkNames;
    }

    public void setParkingRange(String parkingRange) {
        this.parkingRange = parkingRange;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStartValidity(String startValidity) {
        this.startValidity = startValidity;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
