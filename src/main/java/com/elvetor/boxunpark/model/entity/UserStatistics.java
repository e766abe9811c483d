/*
 * Serializable holder for three per-user totals: vehicles, followed items and parking records.
 * Each total is a String rather than a number, so callers must parse it before comparing or
 * adding.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

public class UserStatistics implements Serializable {
    //用户车辆总数
    private String totalCardNum;
    //关注总数
    private String totalEmpasisNum;
    //停车记录总数
    private String totalRecodeNum;

    public String getTotalCardNum() {
        return totalCardNum;
    }

    public String getTotalEmpasisNum() {
        return totalEmpasisNum;
    }

    public String getTotalRecodeNum() {
        return totalRecodeNum;
    }

    public void setTotalCardNum(String totalCardNum) {
        this.totalCardNum = totalCardNum;
    }

    public void setTotalEmpasisNum(String totalEmpasisNum) {
        this.totalEmpasisNum = totalEmpasisNum;
    }

    public void setTotalRecodeNum(String totalRecodeNum) {
        this.totalRecodeNum = totalRecodeNum;
    }
}
