package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * Holds three platform totals, park count, space count and service count, as Strings with plain
 * getters and setters. Nothing parses or checks them, so they are stored and returned exactly as
 * set.
 */
public class PlatformSuperiority implements Serializable{
    /** 
     * 停车场数量 
     */
	private String parkNum;

    /** 
     * 停车车位数量 
     */
	private String parkSpaceNum;

    /** 
     * 累计服务量（次） 
     */
	private String userCount;

	public String getParkNum() {
		return parkNum;
	}

	public String getParkSpaceNum() {
		return parkSpaceNum;
	}

	public String getUserCount() {
		return userCount;
	}

	public void setParkNum(String parkNum) {
		this.parkNum = parkNum;
	}

	public void setParkSpaceNum(String parkSpaceNum) {
		this.parkSpaceNum = parkSpaceNum;
	}

	public void setUserCount(String userCount) {
		this.userCount = userCount;
	}
	
	
}
