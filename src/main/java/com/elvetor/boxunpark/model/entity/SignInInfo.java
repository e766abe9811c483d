/*
 * Gathers a sign-in summary: a cumulative day count, two reward amounts, an int flag and a list of
 * DaySignIn entries. The primitive fields default to 0 or 0.0, so an object built with the
 * no-argument constructor reports zero rather than null. No serialVersionUID is declared, so the
 * version is computed from the class shape.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;
import java.util.List;

public class SignInInfo implements Serializable {

    /**
     * 累计天数
     */
    private int cumulativeDayCount;
    /**
     * 今天签到获得奖励数
     */
    private double todayRewardCount;
    /**
     * 明天可领奖励数
     */
    private double morrowRewardCount;

    /**
     * 当前可否签到
     */
    private int canSignIn;

    /**
     * 本周签到记录
     */
    private List<DaySignIn> weekSignInList;

    public SignInInfo() {
    }

    /**
     * Sets four of the five fields. canSignIn stays 0 until setCanSignIn runs.
     */
    public SignInInfo(int cumulativeDayCount, double todayRewardCount, double morrowRewardCount, List<DaySignIn> weekSignInList) {
        this.cumulativeDayCount = cumulativeDayCount;
        this.todayRewardCount = todayRewardCount;
        this.morrowRewardCount = morrowRewardCount;
        this.weekSignInList = weekSignInList;
    }

    public int getCanSignIn() {
        return canSignIn;
    }

    public int getCumulativeDayCount() {
        return cumulativeDayCount;
    }

    public double getMorrowRewardCount() {
        return morrowRewardCount;
    }

    public double getTodayRewardCount() {
        return todayRewardCount;
    }

    public List<DaySignIn> getWeekSignInList() {
        return weekSignInList;
    }

    public void setCanSignIn(int canSignIn) {
        this.canSignIn = canSignIn;
    }

    public void setCumulativeDayCount(int cumulativeDayCount) {
        this.cumulativeDayCount = cumulativeDayCount;
    }

    public void setMorrowRewardCount(double morrowRewardCount) {
        this.morrowRewardCount = morrowRewardCount;
    }

    public void setTodayRewardCount(double todayRewardCount) {
        this.todayRewardCount = todayRewardCount;
    }

    public void setWeekSignInList(List<DaySignIn> weekSignInList) {
        this.weekSignInList = weekSignInList;
    }

    @Override
    public String toString() {
        // Builds the text by concatenation. Numbers are wrapped in single quotes, canSignIn is
        // left out, and a null list prints as null. For example, 3, 1.5, 2.0 and an empty
        // ArrayList give SignInInfoVO{cumulativeDayCount='3', todayRewardCount='1.5',
        // morrowRewardCount='2.0', weekSignInList=[]}.
        return "SignInInfoVO{" +
                "cumulativeDayCount='" + cumulativeDayCount + '\'' +
                ", todayRewardCount='" + todayRewardCount + '\'' +
                ", morrowRewardCount='" + morrowRewardCount + '\'' +
                ", weekSignInList=" + weekSignInList +
                '}';
    }
}
