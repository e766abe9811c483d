package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Holds a user's point balance: a total, usable and unusable scores as BigDecimal, an invite count
 * and a delete flag. Each value has a plain getter and setter. The class keeps no rule between the
 * three scores; setting usableScore, for example, does not change totalScore.
 */
public class PointInfo   implements Serializable {
	/**
	 * A fixed serialVersionUID lets data serialized before a field change still be read, with
	 * missing fields left null.
	 */
	private static final long serialVersionUID = 1L;
	private Integer delFlag;
	private String id;
	private Integer inviteCount;
    private BigDecimal totalScore;
    private BigDecimal unusableScore;
    private BigDecimal usableScore;
    private String userId;
	public Integer getDelFlag() {
		return this.delFlag;
	}
	public String getId() {
		return this.id;
	}
	public Integer getInviteCount() {
		return this.inviteCount;
	}
	/**
	 * Compare these BigDecimal scores with compareTo rather than equals, since equals also checks
	 * scale: 1.0 and 1.00 are equal by compareTo but not by equals.
	 */
	public BigDecimal getTotalScore() {
		return this.totalScore;
	}
	public BigDecimal getUnusableScore() {
		return this.unusableScore;
	}
	public BigDecimal getUsableScore() {
		return this.usableScore;
	}
	public String getUserId() {
		return this.userId;
	}
	public void setDelFlag(Integer delFlag) {
		this.delFlag = delFlag;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setInviteCount(Integer inviteCount) {
		this.inviteCount = inviteCount;
	}
	public void setTotalScore(BigDecimal totalScore) {
		this.totalScore = totalScore;
	}
	public void setUnusableScore(BigDecimal unusableScore) {
		this.unusableScore = unusableScore;
	}
	public void setUsableScore(BigDecimal usableScore) {
		this.usableScore = usableScore;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
