/*
 * Bundles a lastNum string with an ActivityPrizes object. Both start null, and the getters return
 * the very references that were set.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

public class LotteryResult implements Serializable {

    private String lastNum;
    private ActivityPrizes prizes;

    public String getLastNum() {
        return lastNum;
    }

    public ActivityPrizes getPrizes() {
        return prizes;
    }

    public void setLastNum(String lastNum) {
        this.lastNum = lastNum;
    }

    public void setPrizes(ActivityPrizes prizes) {
        this.prizes = prizes;
    }

}
