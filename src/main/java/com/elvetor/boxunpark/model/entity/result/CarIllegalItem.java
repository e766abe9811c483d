/*
 * Serializable summary row for one car: plate number, phone, date, id, status and counters. count,
 * fen and status are primitive ints, while money is a String even though the header sample shows
 * 200.
 */
package com.elvetor.boxunpark.model.entity.result;

import java.io.Serializable;

public class CarIllegalItem implements Serializable {

    /**
     * carNumber : 冀ASD222
     * carPhone : abc
     * count : 1
     * fen : 6
     * money : 200
     * status : 1
     */

    private String carNumber;
    private String carPhone;
    /**
     * As a primitive int, a missing value reads as 0, which looks the same as a real count of 0.
     * The same holds for fen and status.
     */
    private int count;
    private String date;
    private int fen;
    private String id;
    /**
     * Kept as text, so it must be parsed before any arithmetic or comparison.
     */
    private String money;
    private int status;

    public String getCarNumber() {
        return carNumber;
    }

    public String getCarPhone() {
        return carPhone;
    }

    public int getCount() {
        return count;
    }

    public String getDate() {
        return date;
    }

    public int getFen() {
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

    public void setCount(int count) {
        this.count = count;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFen(int fen) {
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
