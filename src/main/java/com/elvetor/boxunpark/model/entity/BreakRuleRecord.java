/*
 * Holds one traffic violation entry: content, file number, place, code, time and city as text, and
 * points, handling state and fine as numbers.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

public class BreakRuleRecord implements Serializable {

    private String act;//违章内容

    private String archiveno;//档案号

    private String area;//违章地点

    private String code;//编码

    private String date;//违章时间

    /**
     * fen is a primitive int, so an unset record reads as 0 points, indistinguishable from a real
     * zero.
     */
    private int fen;//记分

    /**
     * handled is an int code with no mapping here, and it defaults to 0 when never set.
     */
    private int handled;//当前处理状态

    /**
     * money is a double defaulting to 0.0, so unlike the string amounts in the other entities it
     * needs no parsing before arithmetic.
     */
    private double money;//罚款金额

    private String wzcity;//城市

    public String getAct() {
        return act;
    }

    public String getArchiveno() {
        return archiveno;
    }

    public String getArea() {
        return area;
    }

    public String getCode() {
        return code;
    }

    public String getDate() {
        return date;
    }

    public int getFen() {
        return fen;
    }

    public int getHandled() {
        return handled;
    }

    public double getMoney() {
        return money;
    }

    public String getWzcity() {
        return wzcity;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public void setArchiveno(String archiveno) {
        this.archiveno = archiveno;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFen(int fen) {
        this.fen = fen;
    }

    public void setHandled(int handled) {
        this.handled = handled;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setWzcity(String wzcity) {
        this.wzcity = wzcity;
    }
}
