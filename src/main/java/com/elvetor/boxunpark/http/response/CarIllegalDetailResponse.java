package com.elvetor.boxunpark.http.response;

import com.elvetor.boxunpark.model.entity.BreakRuleRecord;

import java.util.List;

/**
 * One violation-handling order: the car, its unprocessed violations, and their points and fines
 * in total.
 */
public class CarIllegalDetailResponse extends BXResponse {

    private String carNumber;
    private int count; // 未处理违章数
    private int fen; // 记分合计
    private double money; // 罚款合计
    private List<BreakRuleRecord> insCarIllegalInfoList;

    public String getCarNumber() {
        return carNumber;
    }

    public int getCount() {
        return count;
    }

    public int getFen() {
        return fen;
    }

    public double getMoney() {
        return money;
    }

    public List<BreakRuleRecord> getInsCarIllegalInfoList() {
        return insCarIllegalInfoList;
    }
}
