/*
 * Bundles the settings of one rule as Strings plus a list of RuleInfo rows, which is the only
 * structured part. Nothing here parses, checks or orders these values, and every field is null
 * until set. No serialVersionUID is declared, so any field change alters the computed version and
 * breaks reading earlier serialized copies.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;
import java.util.List;

public class Rule implements Serializable {
    /**
     * The time, fee and reduce settings are text, so callers must parse them before doing any
     * arithmetic.
     */
    private String freeTime;
    private String isModel;
    private String nightFee;
    private String nightType;
    private String prepayFreeTime;
    private String reduce;
    /**
     * Keeps the RuleInfo rows in whatever order the setter was given. The getter returns this same
     * list, not a copy, so edits made through it change this Rule.
     */
    private List<RuleInfo> ruleList;
    private String ruleType;
    private String sumType;
    private String topsFee;

    public String getFreeTime() {
        return this.freeTime;
    }

    public String getIsModel() {
        return this.isModel;
    }

    public String getNightFee() {
        return this.nightFee;
    }

    public String getNightType() {
        return this.nightType;
    }

    public String getPrepayFreeTime() {
        return this.prepayFreeTime;
    }

    public String getReduce() {
        return this.reduce;
    }

    public List<RuleInfo> getRuleList() {
        return this.ruleList;
    }

    public String getRuleType() {
        return this.ruleType;
    }

    public String getSumType() {
        return this.sumType;
    }

    public String getTopsFee() {
        return this.topsFee;
    }

    public void setFreeTime(String freeTime) {
        this.freeTime = freeTime;
    }

    public void setIsModel(String isModel) {
        this.isModel = isModel;
    }

    public void setNightFee(String nightFee) {
        this.nightFee = nightFee;
    }

    public void setNightType(String nightType) {
        this.nightType = nightType;
    }

    public void setPrepayFreeTime(String prepayFreeTime) {
        this.prepayFreeTime = prepayFreeTime;
    }

    public void setReduce(String reduce) {
        this.reduce = reduce;
    }

    public void setRuleList(List<RuleInfo> ruleList) {
        this.ruleList = ruleList;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    public void setSumType(String sumType) {
        this.sumType = sumType;
    }

    public void setTopsFee(String topsFee) {
        this.topsFee = topsFee;
    }
}
