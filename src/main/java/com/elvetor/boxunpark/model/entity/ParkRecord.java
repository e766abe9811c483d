/*
 * Holds one parking record as a flat serializable bean. The fields cover the car, the site and
 * spot, region codes and names, charge, payment and refund details, and times, plus a list of
 * prepayments and a nested ParkRecodeSupply. Almost every value is a String, including amounts,
 * coordinates, flags and times, and the class parses, checks or relates none of them. Each field
 * has a plain getter and setter. The one boolean, isEnable, defaults to true and is used to
 * control selection. The nested list and supply object are held by reference, so whoever sets them
 * shares their state with this record.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so one is computed from the class shape. Serializing a record
 * also writes every prepayList element and recodeSupply, so each of those objects must itself be
 * serializable or writing fails with NotSerializableException.
 */
public class ParkRecord implements Serializable {
	/**
	 * Amounts such as this, feeAmount, discountAmount, realAmount, refundAmt, refundedAmt and
	 * parkRuleAmount are independent text values. Setting one never updates another, so a caller
	 * that changes a fee must recompute any related amount itself.
	 */
	private String arrearsAmount;// 欠费总金额
	private String attribution;// 车牌归属
	private String carNormalType;// 车辆正常类型；
	private String carNumber;// 车牌
	private String chargeType;// 收费类型
	private String chargeUserId;// 收费员id
	private String chargeUserName;// 收费员名称
	private String chargingRecodeId;// 收费id
	private String chargingTime;// 收费时间
	private String cityCode;// 市编码 referencing CityInfo
	private String cityName;// 市名称
	private String countyCode;// 区县编码 referencing CountyInfo
	private String countyName;// 区县名称
	private String couponCode;// 优惠券编码；
	private String createById;
	private String deptId;// 归属部门
	private String deptName;// 归属部门名称
	private String discountAmount;// 优惠金额
	private String endDate;// 本次停车结束时间
	private String feeAmount;// 应收金额
	/**
	 * Null until setPrepayList is called. The getter hands back this same list, so elements a
	 * caller adds or removes show up in the record.
	 */
	private List<PrePayRecord> prepayList;
	private String feeId;// 预付收费编号
	private String inSiteTime;// in site time
	private String isCard;// is use card
	private String isColor;// 是否异色车牌
	private String isEmpasis;// 是否重点车辆
	private String isFee;// is fee
	private String isInvoice;// 是否开发票
	private String isModel;// 是否特殊车辆
	private String isOil;// 是否由邮轮
	private String isOutSite;// is out site
	private String isTemp;// 是否医院临时车
	private String isWhite;// is In Whirte List
	/**
	 * Coordinates are kept as text and must be parsed before any distance or map calculation.
	 */
	private String lat;// latitude
	private String lng;// longitude
	private String localCar;// local car
	private String lotId;// spot id
	private String lotNumber;// spot number
	private String noFeelPayment;// no fee payment
	private String outSiteTime;// out site time
	private String parkId;// park id
	private String parkName;// parking name,display;
	private String parkRuleAmount;
	private String paySerial;// pay serial
	private String preRefundStatus;// 预支付退款状态(0申请、1通过、2驳回)
	private String realAmount;// 实付金额
	private String recodeId;// record id;
	private String refundAmt;// 退款金额
	private String refundFlag;// 退款成功标识 0 退款中 1已退款
	/**
	 * Refund time here is a String, while ParkRecodeSupply keeps its refund time as a Date, so
	 * moving a value between the two needs an explicit format or parse.
	 */
	private String refundTime;// 退款时间
	private String refundedAmt;// 已退款金额
	private String startDate;//开始停车时间
	private String stopTime;// stopTime
	private String townCode;// 街道编码 referencing TownInfo
	private String townName;// 街道名称
	private String url;// 相关图片
	private String villageCode;// 社区ID referencing VillageInfo
	private String villageName;// 社区名称

	/**
	 * Null unless set; the getter returns the same object, so edits to it change this record's
	 * supplement.
	 */
	private ParkRecodeSupply recodeSupply;//补充记录

	/**
	 * Starts as true, so a freshly built record counts as selectable until setEnable(false) is
	 * called.
	 */
	private boolean isEnable=true;//用于控制选择；
	private String payTime;//支付时间；
	private String payStatus;//支付成功还是补缴记录；

	
	
	/**
	 * Pay time is text like the other times here; no format is enforced, so readers must agree
	 * with the writer on one.
	 */
	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getArrearsAmount() {
		return arrearsAmount;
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

	public String getChargeType() {
		return chargeType;
	}

	public String getChargeUserId() {
		return chargeUserId;
	}

	public String getChargeUserName() {
		return chargeUserName;
	}

	public String getChargingRecodeId() {
		return chargingRecodeId;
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

	public String getCouponCode() {
		return couponCode;
	}

	public String getCreateById() {
		return createById;
	}

	public String getDeptId() {
		return deptId;
	}

	public String getDeptName() {
		return deptName;
	}

	public String getDiscountAmount() {
		return discountAmount;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getFeeAmount() {
		return feeAmount;
	}

	public String getFeeId() {
		return feeId;
	}

	public String getInSiteTime() {
		return inSiteTime;
	}

	/**
	 * Flags such as isCard, isColor and isFee are Strings with getters named getIsX. Under
	 * JavaBeans naming their properties are therefore called isCard, isColor and so on, unlike the
	 * boolean below.
	 */
	public String getIsCard() {
		return isCard;
	}

	public String getIsColor() {
		return isColor;
	}

	public String getIsEmpasis() {
		return isEmpasis;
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

	public String getIsOil() {
		return isOil;
	}

	public String getIsOutSite() {
		return isOutSite;
	}

	public String getIsTemp() {
		return isTemp;
	}

	public String getIsWhite() {
		return isWhite;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getLocalCar() {
		return localCar;
	}

	public String getLotId() {
		return lotId;
	}

	public String getLotNumber() {
		return lotNumber;
	}

	public String getNoFeelPayment() {
		return noFeelPayment;
	}

	public String getOutSiteTime() {
		return outSiteTime;
	}

	public String getParkId() {
		return parkId;
	}

	public String getParkName() {
		return parkName;
	}

	public String getParkRuleAmount() {
		return parkRuleAmount;
	}

	public String getPaySerial() {
		return paySerial;
	}

	public String getPreRefundStatus() {
		return preRefundStatus;
	}

	public String getRealAmount() {
		return realAmount;
	}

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

	public String getRefundedAmt() {
		return refundedAmt;
	}

	public String getStopTime() {
		return stopTime;
	}

	public String getTownCode() {
		return townCode;
	}

	public String getTownName() {
		return townName;
	}

	public String getUrl() {
		return url;
	}

	public String getVillageCode() {
		return villageCode;
	}

	public void setArrearsAmount(String arrearsAmount) {
		this.arrearsAmount = arrearsAmount;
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

	public void setChargeType(String chargeType) {
		this.chargeType = chargeType;
	}

	public void setChargeUserId(String chargeUserId) {
		this.chargeUserId = chargeUserId;
	}

	public void setChargeUserName(String chargeUserName) {
		this.chargeUserName = chargeUserName;
	}

	public void setChargingRecodeId(String chargingRecodeId) {
		this.chargingRecodeId = chargingRecodeId;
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

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public void setCreateById(String createById) {
		this.createById = createById;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public void setDiscountAmount(String discountAmount) {
		this.discountAmount = discountAmount;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setFeeAmount(String feeAmount) {
		this.feeAmount = feeAmount;
	}

	public void setFeeId(String feeId) {
		this.feeId = feeId;
	}

	public void setInSiteTime(String inSiteTime) {
		this.inSiteTime = inSiteTime;
	}

	public void setIsCard(String isCard) {
		this.isCard = isCard;
	}

	public void setIsColor(String isColor) {
		this.isColor = isColor;
	}

	public void setIsEmpasis(String isEmpasis) {
		this.isEmpasis = isEmpasis;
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

	public void setIsOil(String isOil) {
		this.isOil = isOil;
	}

	public void setIsOutSite(String isOutSite) {
		this.isOutSite = isOutSite;
	}

	public void setIsTemp(String isTemp) {
		this.isTemp = isTemp;
	}

	public void setIsWhite(String isWhite) {
		this.isWhite = isWhite;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setLocalCar(String localCar) {
		this.localCar = localCar;
	}

	public void setLotId(String lotId) {
		this.lotId = lotId;
	}

	public void setLotNumber(String lotNumber) {
		this.lotNumber = lotNumber;
	}

	public void setNoFeelPayment(String noFeelPayment) {
		this.noFeelPayment = noFeelPayment;
	}

	public void setOutSiteTime(String outSiteTime) {
		this.outSiteTime = outSiteTime;
	}

	public void setParkId(String parkId) {
		this.parkId = parkId;
	}

	public void setParkName(String parkName) {
		this.parkName = parkName;
	}

	public void setParkRuleAmount(String parkRuleAmount) {
		this.parkRuleAmount = parkRuleAmount;
	}

	public void setPaySerial(String paySerial) {
		this.paySerial = paySerial;
	}

	public void setPreRefundStatus(String preRefundStatus) {
		this.preRefundStatus = preRefundStatus;
	}

	public void setRealAmount(String realAmount) {
		this.realAmount = realAmount;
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

	public void setRefundedAmt(String refundedAmt) {
		this.refundedAmt = refundedAmt;
	}

	public void setStopTime(String stopTime) {
		this.stopTime = stopTime;
	}

	public void setTownCode(String townCode) {
		this.townCode = townCode;
	}

	public void setTownName(String townName) {
		this.townName = townName;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVillageCode(String villageCode) {
		this.villageCode = villageCode;
	}

	/**
	 * Returns the live list, or null if none was set, so callers should check for null before
	 * iterating.
	 */
	public List<PrePayRecord> getPrepayList() {
		return prepayList;
	}

	public void setPrepayList(List<PrePayRecord> prepayList) {
		this.prepayList = prepayList;
	}

	public String getVillageName() {
		return villageName;
	}

	public void setVillageName(String villageName) {
		this.villageName = villageName;
	}

	public ParkRecodeSupply getRecodeSupply() {
		return recodeSupply;
	}

	public void setRecodeSupply(ParkRecodeSupply recodeSupply) {
		this.recodeSupply = recodeSupply;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	/**
	 * Under JavaBeans naming, the pair isEnable and setEnable exposes a boolean property called
	 * enable, not isEnable. Tools that bind through accessors will use that name.
	 */
	public boolean isEnable() {
		return isEnable;
	}

	/**
	 * Sets the selection flag; false takes the record out of selection, and it stays that way
	 * until set true again.
	 */
	public void setEnable(boolean enable) {
		isEnable = enable;
	}
}
