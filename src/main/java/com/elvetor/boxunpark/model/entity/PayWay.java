package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * Holds the priority of each payment channel, one String field per channel plus a sub-channel
 * value for one of them, each with a plain getter and setter.
 */
public class PayWay   implements Serializable {
    /** 
     * 支付宝通道优先级 
     */
    private String ali;

    /** 
     * 百度通道优先级 
     */
    private String bd;

    /** 
     * 工行通道优先级 
     */
    private String gzbank;

    /** 
     * 工行子通道 
     */
    private String gzbankSub;

    /** 
     * 微信通道优先级 
     */
    private String wx;

    /**
     * Priorities are text, so ordering channels needs numeric parsing first. As strings "10" sorts
     * before "9", which would reverse that pair.
     */
    public String getAli() {
        return ali;
    }

    public String getBd() {
        return bd;
    }

    public String getGzbank() {
        return gzbank;
    }

    public String getGzbankSub() {
        return gzbankSub;
    }

    public String getWx() {
        return wx;
    }

    public void setAli(String ali) {
        this.ali = ali;
    }

    public void setBd(String bd) {
        this.bd = bd;
    }

    public void setGzbank(String gzbank) {
        this.gzbank = gzbank;
    }

    public void setGzbankSub(String gzbankSub) {
        this.gzbankSub = gzbankSub;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

	
}
