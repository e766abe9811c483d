/*
 * Summarises violations for one car: plate, points, fine and count as text, plus a numeric date
 * and status, an id and a phone field. It does not implement Serializable.
 */
package com.elvetor.boxunpark.model.entity;

public class CarIllegalSumItem {

    private String id;
    private String carNumber;//车牌号
    private String fen;//记分
    /**
     * money and fen are strings here, while BreakRuleRecord stores them as double and int, so
     * moving values between the two needs conversion.
     */
    private String money;//罚款金额
    private String count;//违章次数
    /**
     * date is a long that defaults to 0 when unset, and this class does not fix its unit.
     */
    private long date;//日期
    /**
     * status defaults to 0, and its codes are not defined here.
     */
    private int status;//类型
    private String carPhone;

    public String getCarNumber() {
        return carNumber;
    }

    public String getCarPhone() {
        return carPhone;
    }

    public String getCount() {
        return count;
    }

    public long getDate() {
        return date;
    }

    public String getFen() {
        return fen;
    }

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public int getStatus() {
        return status;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public void setCarPhone(String carPhone) {
        this.carPhone = carPhone;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setFen(String fen) {
        this.fen = fen;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
