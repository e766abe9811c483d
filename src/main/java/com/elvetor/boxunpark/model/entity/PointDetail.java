package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * Holds one point entry for a user: a creation time as text, integer flags and type codes, a
 * linked id, a remark and a Double score. Each value has a plain getter and setter with no checks,
 * and any field left unset stays null.
 */
public class PointDetail implements Serializable{
	private String createTime;
	private Integer delFlag;
	private String linkId;
	private Integer operType;
    private String remark;
    private Double score;
    private Integer type;
    private String userId;
	public String getCreateTime() {
		return createTime;
	}
	public Integer getDelFlag() {
		return delFlag;
	}
	public String getLinkId() {
		return linkId;
	}
	/**
	 * Operation type is a boxed Integer, so compare it with equals or unbox after a null check;
	 * using == between two Integer objects compares references.
	 */
	public Integer getOperType() {
		return operType;
	}
	public String getRemark() {
		return remark;
	}
	/**
	 * Returns a boxed Double that may be null; adding it to a primitive total without a check
	 * throws NullPointerException.
	 */
	public Double getScore() {
		return score;
	}
	public Integer getType() {
		return type;
	}
	public String getUserId() {
		return userId;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setDelFlag(Integer delFlag) {
		this.delFlag = delFlag;
	}
	public void setLinkId(String linkId) {
		this.linkId = linkId;
	}
	public void setOperType(Integer operType) {
		this.operType = operType;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setScore(Double score) {
		this.score = score;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
    
	
}
