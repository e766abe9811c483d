/*
 * Holds a parking price rule as four String values, two free times and two fees, each read and
 * written directly through its own getter and setter. Nothing is parsed or checked, so a caller
 * needing numbers must convert the text and handle null for any value never set.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

public class ParkPriceRule implements Serializable {
	private String changingFreeTime;
	private String firstFee;
	private String parkFreeTime;
	private String topsFee;

	public String getChangingFreeTime() {
		return this.changingFreeTime;
	}

	public String getFirstFee() {
		return this.firstFee;
	}

	public String getParkFreeTime() {
		return this.parkFreeTime;
	}

	public String getTopsFee() {
		return this.topsFee;
	}

	public void setChangingFreeTime(String changingFreeTime) {
		this.changingFreeTime = changingFreeTime;
	}

	public void setFirstFee(String firstFee) {
		this.firstFee = firstFee;
	}

	public void setParkFreeTime(String parkFreeTime) {
		this.parkFreeTime = parkFreeTime;
	}

	public void setTopsFee(String topsFee) {
		this.topsFee = topsFee;
	}
}
