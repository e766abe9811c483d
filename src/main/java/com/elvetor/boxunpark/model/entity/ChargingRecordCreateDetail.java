/*
 * Wraps a single recodeId string, stored and returned unchanged, as one entry in
 * ChargingRecordCreate's details list.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

public class ChargingRecordCreateDetail implements Serializable {
	private String recodeId;

	public String getRecodeId() {
		return recodeId;
	}

	public void setRecodeId(String recodeId) {
		this.recodeId = recodeId;
	}
}
