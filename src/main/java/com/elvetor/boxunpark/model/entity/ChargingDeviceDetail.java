/*
 * Describes one charging port in full: the station, pile and port it belongs to, the lot and lock
 * tied to it, its power and status text, and the rules used to price it. Station, pile, port, lot,
 * lock and video pile each appear as an id and a name or number kept in separate fields, and
 * nothing here checks that a pair belongs together. Every field is text except the two pricing
 * fields, and accessors store and return values unchanged with no validation.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;
import java.util.List;

public class ChargingDeviceDetail implements Serializable {
	private String chargeStationId;
	private String chargeStationName;
	private String chargepileId;
	private String chargepileName;
	private String chargepileSn;
	/**
	 * Charging prices come as a list of ChargingPrice rows while parking prices are a single
	 * ParkPriceRule object; the setter keeps the caller's list reference rather than copying it,
	 * so later edits to that list show through getChargingPriceRule.
	 */
	private List<ChargingPrice> chargingPriceRule;
	private String dcAcType;
	private String deptId;
	private String deptName;
	/**
	 * error, status and portStatus are independent strings; no accessor derives one from another,
	 * so a caller reading only status will not see a value held in error.
	 */
	private String error;
	private String feeId;
	private String gbStandard;
	/**
	 * isSubscribe is a string rather than a boolean, so callers compare its text, and it reads
	 * null until the setter runs.
	 */
	private String isSubscribe;
	private String lotId;
	private String lotNumber;
	private String manufacturerId;
	/**
	 * maxPower is kept as text with no unit or numeric check, so any arithmetic on it needs
	 * parsing by the caller.
	 */
	private String maxPower;
	private ParkPriceRule parkPriceRule;
	private String parkingLockId;
	private String parkingLockName;
	private String portId;
	private String portNum;
	private String portSn;
	private String portStatus;
	private String status;
	private String videoPileId;
	private String videoPileName;

	public String getChargeStationId() {
		return chargeStationId;
	}

	public String getChargeStationName() {
		return chargeStationName;
	}

	public String getChargepileId() {
		return chargepileId;
	}

	public String getChargepileName() {
		return chargepileName;
	}

	public String getChargepileSn() {
		return chargepileSn;
	}

	public List<ChargingPrice> getChargingPriceRule() {
		return chargingPriceRule;
	}

	public String getDcAcType() {
		return dcAcType;
	}

	public String getDeptId() {
		return deptId;
	}

	public String getDeptName() {
		return deptName;
	}

	public String getError() {
		return error;
	}

	public String getFeeId() {
		return feeId;
	}

	public String getGbStandard() {
		return gbStandard;
	}

	public String getIsSubscribe() {
		return isSubscribe;
	}

	public String getLotId() {
		return lotId;
	}

	public String getLotNumber() {
		return lotNumber;
	}

	public String getManufacturerId() {
		return manufacturerId;
	}

	public String getMaxPower() {
		return maxPower;
	}

	public ParkPriceRule getParkPriceRule() {
		return parkPriceRule;
	}

	public String getParkingLockId() {
		return parkingLockId;
	}

	public String getParkingLockName() {
		return parkingLockName;
	}

	public String getPortId() {
		return portId;
	}

	public String getPortNum() {
		return portNum;
	}

	public String getPortSn() {
		return portSn;
	}

	public String getPortStatus() {
		return portStatus;
	}

	public String getStatus() {
		return status;
	}

	public String getVideoPileId() {
		return videoPileId;
	}

	public String getVideoPileName() {
		return videoPileName;
	}

	public void setChargeStationId(String chargeStationId) {
		this.chargeStationId = chargeStationId;
	}

	public void setChargeStationName(String chargeStationName) {
		this.chargeStationName = chargeStationName;
	}

	public void setChargepileId(String chargepileId) {
		this.chargepileId = chargepileId;
	}

	public void setChargepileName(String chargepileName) {
		this.chargepileName = chargepileName;
	}

	public void setChargepileSn(String chargepileSn) {
		this.chargepileSn = chargepileSn;
	}

	public void setChargingPriceRule(List<ChargingPrice> chargingPriceRule) {
		this.chargingPriceRule = chargingPriceRule;
	}

	public void setDcAcType(String dcAcType) {
		this.dcAcType = dcAcType;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public void setError(String error) {
		this.error = error;
	}

	public void setFeeId(String feeId) {
		this.feeId = feeId;
	}

	public void setGbStandard(String gbStandard) {
		this.gbStandard = gbStandard;
	}

	public void setIsSubscribe(String isSubscribe) {
		this.isSubscribe = isSubscribe;
	}

	public void setLotId(String lotId) {
		this.lotId = lotId;
	}

	public void setLotNumber(String lotNumber) {
		this.lotNumber = lotNumber;
	}

	public void setManufacturerId(String manufacturerId) {
		this.manufacturerId = manufacturerId;
	}

	public void setMaxPower(String maxPower) {
		this.maxPower = maxPower;
	}

	/**
	 * The ParkPriceRule reference is stored as given; because this class implements Serializable
	 * and the field is not transient, that object must itself be serializable for an instance of
	 * this class to serialize.
	 */
	public void setParkPriceRule(ParkPriceRule parkPriceRule) {
		this.parkPriceRule = parkPriceRule;
	}

	public void setParkingLockId(String parkingLockId) {
		this.parkingLockId = parkingLockId;
	}

	public void setParkingLockName(String parkingLockName) {
		this.parkingLockName = parkingLockName;
	}

	public void setPortId(String portId) {
		this.portId = portId;
	}

	public void setPortNum(String portNum) {
		this.portNum = portNum;
	}

	public void setPortSn(String portSn) {
		this.portSn = portSn;
	}

	public void setPortStatus(String portStatus) {
		this.portStatus = portStatus;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setVideoPileId(String videoPileId) {
		this.videoPileId = videoPileId;
	}

	public void setVideoPileName(String videoPileName) {
		this.videoPileName = videoPileName;
	}
}
