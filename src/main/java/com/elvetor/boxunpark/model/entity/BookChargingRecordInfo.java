/*
 * Holds the full detail of one booking-and-charging order. It has every field of
 * BookChargingRecord under the same names, plus further cancellation, arrival and departure,
 * charging start and end, occupation, penalty, payment method, prepayment, refund and system
 * fields. Every value is a String, so times and money arrive as text, and the class never parses,
 * compares or sums them. Each field is null until set, and getters and setters pass values
 * straight through. BookChargingRecordDetail holds one instance in its detailVo field.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * Serializable with String fields only, so standard Java serialization writes every field as is,
 * whether null or not.
 */
public class BookChargingRecordInfo implements Serializable {

    /**拖欠金额**/
    private String arrearsAmt;
    /**保证金金额**/
    private String bjAmt;
    /**保证金解冻时间**/
    private String bjTime;
    /**取消原因**/
    private String bookingCancelReason;
    /**取消预约时间**/
    private String bookingCancelTime;
    /**预约结束时间**/
    private String bookingEndTime;
    /**预约时间**/
    private String  bookingOrderTime;
    /**预约开始时间**/
    private String bookingStartTime;
    /**车型**/
    private String carNormalType;
    /**车牌号**/
    private String carNumber;
    /**应充金额**/
    private String chargingAmount;
    /**充电量**/
    private String chargingCapacity;
    /**充电结束时间**/
    private String chargingEndTime;
    /**总计-电费**/
    private String chargingFeeAmt;
    /**实充金额**/
    private String chargingRealAmt;
    /**充电开始时间**/
    private String chargingStartTime;
    /**充电时长**/
    private String chargingTime;
    /**部门id**/
    private String deptId;
    /**部门名称**/
    private String deptName;
    /**共享返佣金额**/
    private String disAmt;
    /**异常结束原因**/
    private String endReason;
    /**预付费金额**/
    private String feeAmt;
    /**到达车位时间**/
    private String inLotTime;
    /**超时停车罚款**/
    private String invadeAmt;
    /**罚款时间**/
    private String invadeTime;
    /**是否为颜色**/
    private String isColor;
    /**是否为车型**/
    private String isModel;
    /**车位id**/
    private String lotId;
    /**车位名称**/
    private String lotNumber;
    /**占位停车费**/
    private String occupyAmt;
    /**占位开始时间**/
    private String occupyTime;
    /**订单编号**/
    private String orderNo;
    /**订单状态**/
    private String orderStatus;
    /**下单时间**/
    private String orderTime;
    /**离开车位时间**/
    private String outLotTime;
    /**停车场id**/
    private String parkId;
    /**停车场名称**/
    private String parkName;
    /**支付方式**/
    private String payMethod;
    /**支付时间**/
    private String payTime;
    /**逾期预定罚款**/
    private String penaltyAmt;
    /**预付金额**/
    private String prepaidAmt;
    /**预缴费时间**/
    private String prepaidTime;
    /**实付金额**/
    private String realAmt;
    /**记录id**/
    private String recodeId;
    /**退款金额**/
    private String refundAmt;
    /**退款状态**/
    private String refundFlag;
    /**退款时间**/
    private String refundTime;
    /**系统时间**/
    private String systemTime;
    /**总计**/
    private String totalAmt;

    /**
     * Getters hand back the stored reference with no default, so any field the source did not fill
     * reads as null, not as an empty string or zero.
     */
    public String getArrearsAmt() {
        return arrearsAmt;
    }

    public String getBjAmt() {
        return bjAmt;
    }

    /**
     * bjTime is text like every other time here, so ordering two times needs parsing; string order
     * matches time order only when both use the same fixed-width format, and "9:05" sorts after
     * "10:00".
     */
    public String getBjTime() {
        return bjTime;
    }

    public String getBookingCancelReason() {
        return bookingCancelReason;
    }

    public String getBookingCancelTime() {
        return bookingCancelTime;
    }

    public String getBookingEndTime() {
        return bookingEndTime;
    }

    public String getBookingOrderTime() {
        return bookingOrderTime;
    }

    /**
     * bookingStartTime and bookingEndTime are not checked for order, so an end before the start is
     * stored as is.
     */
    public String getBookingStartTime() {
        return bookingStartTime;
    }

    public String getCarNormalType() {
        return carNormalType;
    }

    public String getCarNumber() {
        return carNumber;
    }

    /**
     * chargingAmount and chargingRealAmt are separate fields; nothing here derives one from the
     * other, so any difference between them is whatever the data carries.
     */
    public String getChargingAmount() {
        return chargingAmount;
    }

    public String getChargingCapacity() {
        return chargingCapacity;
    }

    public String getChargingEndTime() {
        return chargingEndTime;
    }

    public String getChargingFeeAmt() {
        return chargingFeeAmt;
    }

    public String getChargingRealAmt() {
        return chargingRealAmt;
    }

    public String getChargingStartTime() {
        return chargingStartTime;
    }

    /**
     * chargingTime is stored as given and is not derived from chargingStartTime and
     * chargingEndTime, so the three can disagree.
     */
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
     * endReason and bookingCancelReason are free text; no code here limits them to known reasons.
     */
    public String getEndReason() {
        return endReason;
    }

    public String getFeeAmt() {
        return feeAmt;
    }

    /**
     * inLotTime and outLotTime are independent, and the class does not check that departure
     * follows arrival.
     */
    public String getInLotTime() {
        return inLotTime;
    }

    public String getInvadeAmt() {
        return invadeAmt;
    }

    public String getInvadeTime() {
        return invadeTime;
    }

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

    /**
     * occupyTime and occupyAmt are kept apart, and no occupation fee is computed from the time
     * here.
     */
    public String getOccupyTime() {
        return occupyTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getOutLotTime() {
        return outLotTime;
    }

    public String getParkId() {
        return parkId;
    }

    public String getParkName() {
        return parkName;
    }

    /**
     * payMethod is a raw value with no mapping to a known set, so an unexpected method is kept
     * unchanged.
     */
    public String getPayMethod() {
        return payMethod;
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

    public String getPrepaidTime() {
        return prepaidTime;
    }

    public String getRealAmt() {
        return realAmt;
    }

    /**
     * recodeId keeps this spelling to match BookChargingRecord, so both classes expose the id
     * through the same accessor name.
     */
    public String getRecodeId() {
        return recodeId;
    }

    /**
     * refundAmt, refundFlag and refundTime are not checked against each other, so a flag can be
     * set with no amount or time.
     */
    public String getRefundAmt() {
        return refundAmt;
    }

    public String getRefundFlag() {
        return refundFlag;
    }

    public String getRefundTime() {
        return refundTime;
    }

    /**
     * systemTime is stored text like the rest; the class never reads the clock itself.
     */
    public String getSystemTime() {
        return systemTime;
    }

    public String getTotalAmt() {
        return totalAmt;
    }

    /**
     * Setters assign the argument as given, with no null check, trimming or validation, so a
     * malformed amount like "1,5" is kept and fails only when a caller parses it.
     */
    public void setArrearsAmt(String arrearsAmt) {
        this.arrearsAmt = arrearsAmt;
    }

    public void setBjAmt(String bjAmt) {
        this.bjAmt = bjAmt;
    }

    public void setBjTime(String bjTime) {
        this.bjTime = bjTime;
    }

    public void setBookingCancelReason(String bookingCancelReason) {
        this.bookingCancelReason = bookingCancelReason;
    }

    public void setBookingCancelTime(String bookingCancelTime) {
        this.bookingCancelTime = bookingCancelTime;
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

    /**
     * The car number is stored exactly as given, so different letter case or spacing yields
     * different strings for the same plate.
     */
    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public void setChargingAmount(String chargingAmount) {
        this.chargingAmount = chargingAmount;
    }

    public void setChargingCapacity(String chargingCapacity) {
        this.chargingCapacity = chargingCapacity;
    }

    public void setChargingEndTime(String chargingEndTime) {
        this.chargingEndTime = chargingEndTime;
    }

    public void setChargingFeeAmt(String chargingFeeAmt) {
        this.chargingFeeAmt = chargingFeeAmt;
    }

    public void setChargingRealAmt(String chargingRealAmt) {
        this.chargingRealAmt = chargingRealAmt;
    }

    public void setChargingStartTime(String chargingStartTime) {
        this.chargingStartTime = chargingStartTime;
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

    public void setEndReason(String endReason) {
        this.endReason = endReason;
    }

    /**
     * feeAmt and prepaidAmt are set independently, and nothing here keeps them equal.
     */
    public void setFeeAmt(String feeAmt) {
        this.feeAmt = feeAmt;
    }

    public void setInLotTime(String inLotTime) {
        this.inLotTime = inLotTime;
    }

    public void setInvadeAmt(String invadeAmt) {
        this.invadeAmt = invadeAmt;
    }

    public void setInvadeTime(String invadeTime) {
        this.invadeTime = invadeTime;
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

    public void setOccupyTime(String occupyTime) {
        this.occupyTime = occupyTime;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setOutLotTime(String outLotTime) {
        this.outLotTime = outLotTime;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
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

    public void setPrepaidTime(String prepaidTime) {
        this.prepaidTime = prepaidTime;
    }

    public void setRealAmt(String realAmt) {
        this.realAmt = realAmt;
    }

    public void setRecodeId(String recodeId) {
        this.recodeId = recodeId;
    }

    public void setRefundAmt(String refundAmt) {
        this.refundAmt = refundAmt;
    }

    public void setRefundFlag(String refundFlag) {
        this.refundFlag = refundFlag;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }

    /**
     * Replaces the previous total outright; totalAmt is never recomputed when a component amount
     * changes through the other setters.
     */
    public void setTotalAmt(String totalAmt) {
        this.totalAmt = totalAmt;
    }
}
