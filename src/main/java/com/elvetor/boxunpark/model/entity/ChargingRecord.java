/*
 * Holds one charging session record as flat text: who and which vehicle charged, where it happened
 * down to village level, which station, device and connector were used, when it started and ended,
 * and how it was billed, paid and refunded. Every field is a String with a plain getter and
 * setter, so amounts, times and flags reach callers exactly as set, and no field is derived from
 * another. With no declared serialVersionUID, the serialized form depends on the field list, so
 * field changes affect reading back stored instances.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

public class ChargingRecord implements Serializable {
	/**
	 * Six money fields (arrearsAmt, disAmt, feeAmt, prepaidAmt, realAmt, refundAmt) are separate
	 * strings; this class never adds or subtracts them, so any relation between them is neither
	 * computed nor enforced here.
	 */
	private String arrearsAmt;
	private String attribution;
	private String carNormalType;
	private String carNumber;
	private String chargestationId;
	private String chargestationName;
	private String chargingCapacity;
	/**
	 * Time fields (chargingStartTime, chargingEndTime, chargingTime, createTime, drawingTime,
	 * insertionTime, payTime, refundTime) are text with no parsing, so ordering such as start
	 * before end is not checked, and comparing them needs a known format from the source.
	 */
	private String chargingEndTime;
	private String chargingStartTime;
	private String chargingStatus;
	private String chargingTime;
	/**
	 * Region codes and names for province, city, county, town and village sit in separate fields,
	 * with no check that each code matches its name.
	 */
	private String cityCode;
	private String cityName;
	private String countyCode;
	private String countyName;
	private String createTime;
	private String dcAcType;
	/**
	 * Flag-like fields (delFlag, isFee, isInvoice, isModel, refundFlag, isColor) are strings, so
	 * callers compare text values, and an unset flag reads null rather than false.
	 */
	private String delFlag;
	private String deptId;
	private String deptName;
	/**
	 * Device and muzzle each carry an id, a name and a serial number, and the station carries an
	 * id and a name; every one of these is an independent field.
	 */
	private String deviceId;
	private String deviceName;
	private String deviceSn;
	private String disAmt;
	private String drawingTime;
	private String feeAmt;
	private String feeId;
	/**
	 * The in and out picture fields hold text only; this class loads nothing from them.
	 */
	private String inSitePicture;
	private String insertionTime;
	private String isColor;
	private String isFee;
	private String isInvoice;
	private String isModel;
	private String lotId;
	private String lotNumber;
	private String muzzleId;
	private String muzzleName;
	private String muzzleSn;
	private String orderNo;
	private String outSitePicture;
	private String payMethod;
	private String payTime;
	private String payType;
	private String prepaidAmt;
	private String provinceCode;
	private String provinceName;
	private String realAmt;
	/**
	 * recodeId is kept under this name; ChargingRecordCreateDetail has a String field with the
	 * same name.
	 */
	private String recodeId;
	private String refundAmt;
	private String refundFlag;
	private String refundTime;
	private String townCode;
	private String townName;
	private String userId;
	private String villageCode;
	private String villageName;

	public String getArrearsAmt() {
		return arrearsAmt;
	}

	public String getAttribution() {
		return attribution;
	}

	public String getCarNormalType() {
		return carNormalType;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public String getChargestationId() {
		return chargestationId;
	}

	public String getChargestationName() {
		return chargestationName;
	}

	public String getChargingCapacity() {
		return chargingCapacity;
	}

	public String getChargingEndTime() {
		return chargingEndTime;
	}

	public String getChargingStartTime() {
		return chargingStartTime;
	}

	public String getChargingStatus() {
		return chargingStatus;
	}

	public String getChargingTime() {
		return chargingTime;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCountyCode() {
		return countyCode;
	}

	public String getCountyName() {
		return countyName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDcAcType() {
		return dcAcType;
	}

	public String getDelFlag() {
		return delFlag;
	}

	public String getDeptId() {
		return deptId;
	}

	public String getDeptName() {
		return deptName;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getDeviceSn() {
		return deviceSn;
	}

	public String getDisAmt() {
		return disAmt;
	}

	public String getDrawingTime() {
		return drawingTime;
	}

	/**
	 * Returns the stored text unchanged, so an empty or non-numeric fee reaches callers as is.
	 */
	public String getFeeAmt() {
		return feeAmt;
	}

	public String getFeeId() {
		return feeId;
	}

	public String getInSitePicture() {
		return inSitePicture;
	}

	public String getInsertionTime() {
		return insertionTime;
	}

	public String getIsColor() {
		return isColor;
	}

	public String getIsFee() {
		return isFee;
	}

	public String getIsInvoice() {
		return isInvoice;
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

	public String getMuzzleId() {
		return muzzleId;
	}

	public String getMuzzleName() {
		return muzzleName;
	}

	public String getMuzzleSn() {
		return muzzleSn;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getOutSitePicture() {
		return outSitePicture;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public String getPayTime() {
		return payTime;
	}

	public String getPayType() {
		return payType;
	}

	public String getPrepaidAmt() {
		return prepaidAmt;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getRealAmt() {
		return realAmt;
	}

	/**
	 * Returns the stored text; because it is a String, it can be passed directly to
	 * ChargingRecordCreateDetail.setRecodeId when building a create request.
	 */
	public String getRecodeId() {
		return recodeId;
	}

	public String getRefundAmt() {
		return refundAmt;
	}

	public String getRefundFlag() {
		return refundFlag;
	}

	public String getRefundTime() {
		return refundTime;
	}

	public String getTownCode() {
		return townCode;
	}

	public String getTownName() {
		return townName;
	}

	public String getUserId() {
		return userId;
	}

	public String getVillageCode() {
		return villageCode;
	}

	public String getVillageName() {
		return villageName;
	}

	/**
	 * Setters store exactly what they receive, including null or blank text, and none of them
	 * touches another field.
	 */
	public void setArrearsAmt(String arrearsAmt) {
		this.arrearsAmt = arrearsAmt;
	}

	public void setAttribution(String attribution) {
		this.attribution = attribution;
	}

	public void setCarNormalType(String carNormalType) {
		this.carNormalType = carNormalType;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public void setChargestationId(String chargestationId) {
		this.chargestationId = chargestationId;
	}

	public void setChargestationName(String chargestationName) {
		this.chargestationName = chargestationName;
	}

	public void setChargingCapacity(String chargingCapacity) {
		this.chargingCapacity = chargingCapacity;
	}

	public void setChargingEndTime(String chargingEndTime) {
		this.chargingEndTime = chargingEndTime;
	}

	public void setChargingStartTime(String chargingStartTime) {
		this.chargingStartTime = chargingStartTime;
	}

	public void setChargingStatus(String chargingStatus) {
		this.chargingStatus = chargingStatus;
	}

	public void setChargingTime(String chargingTime) {
		this.chargingTime = chargingTime;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCountyCode(String countyCode) {
		this.countyCode = countyCode;
	}

	public void setCountyName(String countyName) {
		this.countyName = countyName;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDcAcType(String dcAcType) {
		this.dcAcType = dcAcType;
	}

	public void setDelFlag(String delFlag) {
		this.delFlag = delFlag;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setDeviceSn(String deviceSn) {
		this.deviceSn = deviceSn;
	}

	public void setDisAmt(String disAmt) {
		this.disAmt = disAmt;
	}

	public void setDrawingTime(String drawingTime) {
		this.drawingTime = drawingTime;
	}

	public void setFeeAmt(String feeAmt) {
		this.feeAmt = feeAmt;
	}

	public void setFeeId(String feeId) {
		this.feeId = feeId;
	}

	public void setInSitePicture(String inSitePicture) {
		this.inSitePicture = inSitePicture;
	}

	public void setInsertionTime(String insertionTime) {
		this.insertionTime = insertionTime;
	}

	public void setIsColor(String isColor) {
		this.isColor = isColor;
	}

	public void setIsFee(String isFee) {
		this.isFee = isFee;
	}

	public void setIsInvoice(String isInvoice) {
		this.isInvoice = isInvoice;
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

	public void setMuzzleId(String muzzleId) {
		this.muzzleId = muzzleId;
	}

	public void setMuzzleName(String muzzleName) {
		this.muzzleName = muzzleName;
	}

	public void setMuzzleSn(String muzzleSn) {
		this.muzzleSn = muzzleSn;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setOutSitePicture(String outSitePicture) {
		this.outSitePicture = outSitePicture;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	/**
	 * payMethod and payType are two separate strings with their own setters; neither is filled
	 * from the other.
	 */
	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setPrepaidAmt(String prepaidAmt) {
		this.prepaidAmt = prepaidAmt;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	/**
	 * realAmt is stored as given, with no comparison to feeAmt or disAmt.
	 */
	public void setRealAmt(String realAmt) {
		this.realAmt = realAmt;
	}

	public void setRecodeId(String recodeId) {
		this.recodeId = recodeId;
	}

	/**
	 * Setting refundAmt leaves refundFlag and refundTime unchanged; each refund field is written
	 * only by its own setter.
	 */
	public void setRefundAmt(String refundAmt) {
		this.refundAmt = refundAmt;
	}

	public void setRefundFlag(String refundFlag) {
		this.refundFlag = refundFlag;
	}

	public void setRefundTime(String refundTime) {
		this.refundTime = refundTime;
	}

	public void setTownCode(String townCode) {
		this.townCode = townCode;
	}

	public void setTownName(String townName) {
		this.townName = townName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setVillageCode(String villageCode) {
		this.villageCode = villageCode;
	}

	/**
	 * Like the other setters, this overwrites only villageName, so villageCode may still describe
	 * a different village until setVillageCode is also called.
	 */
	public void setVillageName(String villageName) {
		this.villageName = villageName;
	}
}
