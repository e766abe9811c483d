/*
 * Pairs one orderNo with a list of detail entries, each holding only a recodeId; the list is
 * stored and returned by reference, not copied.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;
import java.util.List;

public class ChargingRecordCreate implements Serializable {
	private List<ChargingRecordCreateDetail> details;
	private String orderNo;

	public List<ChargingRecordCreateDetail> getDetails() {
		return details;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setDetails(List<ChargingRecordCreateDetail> details) {
		this.details = details;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
}
