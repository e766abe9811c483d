package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * Pairs a payment channel with its priority text and a choose flag, all with plain accessors, so a
 * list of these can represent channel options and which one is picked.
 */
public class PayWayEntity implements Serializable{
    /** 
     * 支付通道 
     */
    private String payChannel;

    /** 
     * 支付通道优先级 
     */
    private String priority;
    /**
     * Starts false, so no channel counts as chosen until setChoose(true) is called.
     */
    private boolean choose = false;

    public String getPayChannel() {
        return payChannel;
    }

    public String getPriority() {
        return priority;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

	
}
