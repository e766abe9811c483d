/*
 * Holds seven String fields, including money and usedYear, each null until set and stored exactly
 * as given. No serialVersionUID is declared, so Java computes one from the class shape, and
 * changing fields breaks reading earlier serialized copies.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

public class UsedCar implements Serializable {
    private String brand;
    private String id;
    /**
     * money is text, so sums need parsing first, and comparing it as a String puts "100" before
     * "99".
     */
    private String money;
    private String person;
    private String tele;
    private String type;
    /**
     * usedYear is text too; no range or format is checked here.
     */
    private String usedYear;

    public String getBrand() {
        return this.brand;
    }

    public String getId() {
        return this.id;
    }

    public String getMoney() {
        return this.money;
    }

    public String getPerson() {
        return this.person;
    }

    public String getTele() {
        return this.tele;
    }

    public String getType() {
        return this.type;
    }

    public String getUsedYear() {
        return this.usedYear;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public void setTele(String tele) {
        this.tele = tele;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsedYear(String usedYear) {
        this.usedYear = usedYear;
    }
}
