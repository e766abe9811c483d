/*
 * Describes one charging station: contact and location text, the per-manufacturer device groups in
 * barands, and a parking rule. Coordinates, radius and reference price are strings, so this class
 * does no distance or price math, and any numeric use needs parsing by the caller.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;
import java.util.List;

public class ChargingPile implements Serializable{
	private String address;
	private List<ChargingBarand> barands;
	private String chargestationBusinessTime;
	private String chargestationPictureUrl;
	private String chargestationTel;
	/**
	 * collectType is the only field with a default, "0", so an instance built without
	 * setCollectType reports "0" while every other field reads null.
	 */
	private String collectType="0";
	private String countyName;
	private String dateType;
	private String isSubscribe;
	private String lat;
	private String lng;
	private String name;
	private String parkId;
	private String radius;
	private String referencePrice;
	/**
	 * rule holds a ParkRule object; because the class is Serializable and neither rule nor barands
	 * is transient, serializing a station also writes that rule and each ChargingBarand in the
	 * list.
	 */
	private ParkRule rule;

	public String getAddress() {
		return address;
	}

	public List<ChargingBarand> getBarands() {
		return barands;
	}

	public String getChargestationBusinessTime() {
		return chargestationBusinessTime;
	}

	public String getChargestationPictureUrl() {
		return chargestationPictureUrl;
	}

	public String getChargestationTel() {
		return chargestationTel;
	}

	public String getCollectType() {
		return collectType;
	}

	public String getCountyName() {
		return countyName;
	}

	public String getDateType() {
		return dateType;
	}

	public String getIsSubscribe() {
		return isSubscribe;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getName() {
		return name;
	}

	public String getParkId() {
		return parkId;
	}

	public String getRadius() {
		return radius;
	}

	public String getReferencePrice() {
		return referencePrice;
	}

	public ParkRule getRule() {
		return rule;
	}

	/**
	 * Setter parameters are capitalised (Address, Barands and so on), but each still assigns to
	 * the lowercase field through this., so behaviour matches an ordinary bean setter.
	 */
	public void setAddress(String Address) {
		this.address = Address;
	}

	public void setBarands(List<ChargingBarand> Barands) {
		this.barands = Barands;
	}

	public void setChargestationBusinessTime(String ChargestationBusinessTime) {
		this.chargestationBusinessTime = ChargestationBusinessTime;
	}

	public void setChargestationPictureUrl(String ChargestationPictureUrl) {
		this.chargestationPictureUrl = ChargestationPictureUrl;
	}

	public void setChargestationTel(String ChargestationTel) {
		this.chargestationTel = ChargestationTel;
	}

	public void setCollectType(String CollectType) {
		this.collectType = CollectType;
	}

	public void setCountyName(String CountyName) {
		this.countyName = CountyName;
	}

	public void setDateType(String DateType) {
		this.dateType = DateType;
	}

	public void setIsSubscribe(String IsSubscribe) {
		this.isSubscribe = IsSubscribe;
	}

	public void setLat(String Lat) {
		this.lat = Lat;
	}

	public void setLng(String Lng) {
		this.lng = Lng;
	}

	public void setName(String Name) {
		this.name = Name;
	}

	public void setParkId(String ParkId) {
		this.parkId = ParkId;
	}

	public void setRadius(String Radius) {
		this.radius = Radius;
	}

	public void setReferencePrice(String ReferencePrice) {
		this.referencePrice = ReferencePrice;
	}

	public void setRule(ParkRule Rule) {
		this.rule = Rule;
	}
}
