/*
 * Holds one booking-and-charging order as a summary entry, all as strings: department, park and
 * lot ids and names, car details, booking times, charging amount and duration, and each fee,
 * payment and refund figure. The class only stores and returns values. It parses, validates and
 * computes nothing, so every amount, time and status reaches callers exactly as it was set, and
 * each field stays null until its setter runs. BookChargingRecordInfo has every field of this
 * class under the same name plus more, so the same getter names work on both.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * Implements Serializable, so an instance can go through standard Java serialization; every field
 * is a String, which is itself serializable, so no field blocks it.
 */
public class BookChargingRecord implements Serializable {

    /**拖欠金额**/
    private String arrearsAmt;
    /**预订结束时间**/
    private String bookingEndTime;
    /**预订时间**/
    private String bookingOrderTime;
    /**预订开始时间**/
    private String bookingStartTime;
    /**车型**/
    private String carNormalType;
    /**车牌**/
    private String carNumber;
    /**充电量**/
    private String chargingCapacity;
    /**总计-电费**/
    private String chargingFeeAmt;
    /**实付电费**/
    private String chargingRealAmt;
    /**充电时长**/
    private String chargingTime;
    /**部门id**/
    private String deptId;
    /**部门名称**/
    private String deptName;
    /**共享返佣金额**/
    private String disAmt;
    /**超时罚金**/
    private String invadeAmt;
    /**是否为车位颜色**/
    private String isColor;
    /**是否为车型**/
    private String isModel;
    /**车位Id**/
    private String lotId;
    /**车位号**/
    private String lotNumber;
    /**占位停车费**/
    private String occupyAmt;
    /**订单号**/
    private String orderNo;
    /**订单状态**/
    private String orderStatus;
    /**停车场Id**/
    private String parkId;
    /**停车场名称**/
    private String parkName;
    /**支付时间**/
    private String payTime;
    /**逾期预定罚款**/
    private String penaltyAmt;
    /**预付金额**/
    private String prepaidAmt;
    /**实付金额**/
    private String realAmt;
    /**记录Id**/
    private String recodeId;
    /**退款状态**/
    private String refundFlag;
    /**总计**/
    private String totalAmt;

    /**
     * Getters return the stored reference unchanged, with no default, trimming or formatting, so
     * an unset field comes back as null and an empty string stays empty.
     */
    public String getArrearsAmt() {
        return arrearsAmt;
    }

    public String getBookingEndTime() {
        return bookingEndTime;
    }

    public String getBookingOrderTime() {
        return bookingOrderTime;
    }

    public String getBookingStartTime() {
        return bookingStartTime;
    }

    public String getCarNormalType() {
        return carNormalType;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getChargingCapacity() {
        return chargingCapacity;
    }

    public String getChargingFeeAmt() {
        return chargingFeeAmt;
    }

    public String getChargingRealAmt() {
        return chargingRealAmt;
    }

    public String getChargingTime() {
        return chargingTime;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDisAmt() {
        return disAmt;
    }

    /**
     * Amounts such as this one are text, so a caller must parse invadeAmt and penaltyAmt before
     * adding them; compared as strings, "9" sorts after "12" because '9' is greater than '1'.
     */
    public String getInvadeAmt() {
        return invadeAmt;
    }

    /**
     * isColor and isModel hold text, not a boolean, so a caller must compare the string against
     * whatever codes the data uses; this class fixes no accepted values and never turns null into
     * false.
     */
    public String getIsColor() {
        return isColor;
    }

    public String getIsModel() {
        return isModel;
    }

    public String getLotId() {
        return lotId;
    }

    public String getLotNumber() {
        return lotNumber;
    }

    public String getOccupyAmt() {
        return occupyAmt;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * orderStatus and refundFlag are raw codes with no mapping to an enum here, so an unknown code
     * is stored without complaint.
     */
    public String getOrderStatus() {
        return orderStatus;
    }

    public String getParkId() {
        return parkId;
    }

    public String getParkName() {
        return parkName;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPenaltyAmt() {
        return penaltyAmt;
    }

    public String getPrepaidAmt() {
        return prepaidAmt;
    }

    public String getRealAmt() {
        return realAmt;
    }

    /**
     * recodeId is the record's id under that exact spelling; renaming the field or its accessors
     * would change the property name seen by any reflective mapping by name, such as JSON binding.
     */
    public String getRecodeId() {
        return recodeId;
    }

    public String getRefundFlag() {
        return refundFlag;
    }

    /**
     * totalAmt is stored on its own: nothing here derives it from chargingFeeAmt, occupyAmt,
     * penaltyAmt, invadeAmt or the other amounts, so it can disagree with their sum.
     */
    public String getTotalAmt() {
        return totalAmt;
    }

    /**
     * Setters store the argument as given, with no null check, parsing or range test; a malformed
     * amount such as "abc" is accepted and surfaces only when a caller parses it.
     */
    public void setArrearsAmt(String arrearsAmt) {
        this.arrearsAmt = arrearsAmt;
    }

    public void setBookingEndTime(String bookingEndTime) {
        this.bookingEndTime = bookingEndTime;
    }

    public void setBookingOrderTime(String bookingOrderTime) {
        this.bookingOrderTime = bookingOrderTime;
    }

    public void setBookingStartTime(String bookingStartTime) {
        this.bookingStartTime = bookingStartTime;
    }

    public void setCarNormalType(String carNormalType) {
        this.carNormalType = carNormalType;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public void setChargingCapacity(String chargingCapacity) {
        this.chargingCapacity = chargingCapacity;
    }

    public void setChargingFeeAmt(String chargingFeeAmt) {
        this.chargingFeeAmt = chargingFeeAmt;
    }

    public void setChargingRealAmt(String chargingRealAmt) {
        this.chargingRealAmt = chargingRealAmt;
    }

    public void setChargingTime(String chargingTime) {
        this.chargingTime = chargingTime;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setDisAmt(String disAmt) {
        this.disAmt = disAmt;
    }

    public void setInvadeAmt(String invadeAmt) {
        this.invadeAmt = invadeAmt;
    }

    public void setIsColor(String isColor) {
        this.isColor = isColor;
    }

    public void setIsModel(String isModel) {
        this.isModel = isModel;
    }

    public void setLotId(String lotId) {
        this.lotId = lotId;
    }

    public void setLotNumber(String lotNumber) {
        this.lotNumber = lotNumber;
    }

    public void setOccupyAmt(String occupyAmt) {
        this.occupyAmt = occupyAmt;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPenaltyAmt(String penaltyAmt) {
        this.penaltyAmt = penaltyAmt;
    }

    public void setPrepaidAmt(String prepaidAmt) {
        this.prepaidAmt = prepaidAmt;
    }

    public void setRealAmt(String realAmt) {
        this.realAmt = realAmt;
    }

    public void setRecodeId(String recodeId) {
        this.recodeId = recodeId;
    }

    public void setRefundFlag(String refundFlag) {
        this.refundFlag = refundFlag;
    }

    /**
     * Like the other setters, this replaces the previous value outright, with no history or change
     * notification.
     */
    public void setTotalAmt(String totalAmt) {
        this.totalAmt = totalAmt;
    }
}
