/*
 * Holds one parking charge rule as four text values: a starting time and price, a free parking
 * time and a cap amount. Each value has a plain getter and setter. Nothing converts or checks
 * them, so a caller computing a charge must parse each value, handle null, and apply the cap
 * itself.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

public class ParkRule  implements Serializable{
    /** 
     * 起步时间（分钟） 
     */
    private String changingTime;

    /** 
     * 起步价格(元) 
     */
    private String fee;

    /** 
     * 免费停车时长(分钟) 
     */
    private String freeTime;

    /** 
     * 封顶金额（元） 
     */
    private String topsFee;

    /**
     * Minutes are stored as text, so a value such as "30" must be parsed before it is compared
     * with a parking duration.
     */
    public String getChangingTime() {
        return changingTime;
    }

    public String getFee() {
        return fee;
    }

    public String getFreeTime() {
        return freeTime;
    }

    public String getTopsFee() {
        return topsFee;
    }

    public void setChangingTime(String changingTime) {
        this.changingTime = changingTime;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setFreeTime(String freeTime) {
        this.freeTime = freeTime;
    }

    public void setTopsFee(String topsFee) {
        this.topsFee = topsFee;
    }

	
}
