/*
 * Mutable applicant form that callers fill through setters with the park, plate, plate colour,
 * name, phone and address. Nothing here validates the phone or the plate format. It is not
 * Serializable, so it is meant to be built and used in place rather than passed between screens as
 * a Serializable.
 */
package com.elvetor.boxunpark.model.entity;

/**
 * 室内用户申请：车辆、停车场和申请人信息。
 */
public class IndoorUser {

    private String parkId;
    private String carNumber;
    /**
     * This is a text colour code that must be set together with carNumber to identify the plate.
     */
    private String isColor; // 车牌颜色
    private String name;
    private String tel;
    private String address; // 住址

    public String getParkId() {
        return parkId;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getIsColor() {
        return isColor;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getAddress() {
        return address;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public void setIsColor(String isColor) {
        this.isColor = isColor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
