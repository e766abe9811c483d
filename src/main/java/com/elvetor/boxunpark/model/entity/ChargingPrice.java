/*
 * Holds one pricing row: a time text and a type label with electricity, service and reference
 * fees, all as strings. No total is computed here, so any sum of the electricity and service fees
 * is done by callers after parsing.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

public class ChargingPrice implements Serializable{
	private String electricityFees;
	private String referencePrice;
	private String serviceFees;
	private String time;
	private String type;

	public String getElectricityFees() {
		return electricityFees;
	}

	public String getReferencePrice() {
		return referencePrice;
	}

	public String getServiceFees() {
		return serviceFees;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

	public void setElectricityFees(String ElectricityFees) {
		this.electricityFees = ElectricityFees;
	}

	public void setReferencePrice(String ReferencePrice) {
		this.referencePrice = ReferencePrice;
	}

	public void setServiceFees(String ServiceFees) {
		this.serviceFees = ServiceFees;
	}

	public void setTime(String Time) {
		this.time = Time;
	}

	public void setType(String Type) {
		this.type = Type;
	}
}
