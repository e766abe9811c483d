/*
 * Groups one manufacturer's charging devices into three lists, books, fast and slow, alongside
 * text counts for each group and that manufacturer's price rows. The counts (bookSum, fastSum,
 * fastIdle, slowSum, slowIdle) are separate strings that are never computed from the lists, so
 * they can disagree with the list sizes.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;
import java.util.List;

public class ChargingBarand implements Serializable {
	private String bookSum;
	/**
	 * Each list setter stores the caller's list reference and each getter hands that same
	 * reference back, so changes made to a returned list are seen by every holder of this object.
	 */
	private List<ChargingDevice> books;
	private List<ChargingDevice> fast;
	private String fastIdle;
	private String fastSum;
	private String manufacturerId;
	private String manufacturerName;
	/**
	 * ChargingPrice is also the element type of ChargingDeviceDetail.chargingPriceRule, so one
	 * price-row shape is shared by both classes.
	 */
	private List<ChargingPrice> priceDetails;
	private List<ChargingDevice> slow;
	private String slowIdle;
	private String slowSum;

	public String getBookSum() {
		return bookSum;
	}

	public List<ChargingDevice> getBooks() {
		return books;
	}

	public List<ChargingDevice> getFast() {
		return fast;
	}

	public String getFastIdle() {
		return fastIdle;
	}

	public String getFastSum() {
		return fastSum;
	}

	public String getManufacturerId() {
		return manufacturerId;
	}

	public String getManufacturerName() {
		return manufacturerName;
	}

	public List<ChargingPrice> getPriceDetails() {
		return priceDetails;
	}

	public List<ChargingDevice> getSlow() {
		return slow;
	}

	public String getSlowIdle() {
		return slowIdle;
	}

	public String getSlowSum() {
		return slowSum;
	}

	public void setBookSum(String bookSum) {
		this.bookSum = bookSum;
	}

	public void setBooks(List<ChargingDevice> books) {
		this.books = books;
	}

	public void setFast(List<ChargingDevice> fast) {
		this.fast = fast;
	}

	public void setFastIdle(String fastIdle) {
		this.fastIdle = fastIdle;
	}

	public void setFastSum(String fastSum) {
		this.fastSum = fastSum;
	}

	public void setManufacturerId(String manufacturerId) {
		this.manufacturerId = manufacturerId;
	}

	public void setManufacturerName(String manufacturerName) {
		this.manufacturerName = manufacturerName;
	}

	public void setPriceDetails(List<ChargingPrice> priceDetails) {
		this.priceDetails = priceDetails;
	}

	public void setSlow(List<ChargingDevice> slow) {
		this.slow = slow;
	}

	public void setSlowIdle(String slowIdle) {
		this.slowIdle = slowIdle;
	}

	public void setSlowSum(String slowSum) {
		this.slowSum = slowSum;
	}
}
