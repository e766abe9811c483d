/*
 * Holds a shop record as a flat mutable bean. It covers identity and department fields, an address
 * split into five levels of code-and-name pairs, coordinates and a radius, opening and closing
 * times, picture references, audit and contract values, and collector details. Every field except
 * isCollect is a String that starts as null and is stored and returned without parsing or checks.
 * isCollect is a primitive boolean that starts false, so an unset value reads as false, not null.
 * No serialVersionUID is declared, so adding or removing any field changes the computed version
 * and breaks reading earlier serialized copies.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

public class UpkeepShop implements Serializable {
    private String attribution;
    /**
     * auditStatus and auditUserId are plain text; no state rules or transitions are enforced here.
     */
    private String auditStatus;
    private String auditUserId;
    /**
     * Region levels run province, city, county, town and village, each with a code and a name that
     * are set independently. Nothing keeps a code consistent with its name, or one level
     * consistent with the next.
     */
    private String cityCode;
    private String cityName;
    /**
     * closingTime and openingTime are free text; no check ensures that one comes before the other.
     */
    private String closingTime;
    private String collectUserId;
    /**
     * collectUserId and collectUserName are set separately and are not tied to the isCollect flag.
     * Setting either one does not change the others.
     */
    private String collectUserName;
    private String countyCode;
    private String countyName;
    /**
     * delFlag and isContract are Strings here, while PrizeRecord and ShareRecord hold delFlag as
     * an Integer, so comparisons must use string equality.
     */
    private String delFlag;
    private String deptId;
    private String deptName;
    private String deptNo;
    private String id;
    private String isContract;
    /**
     * latitude and longitude, like radius, are text, so distance work needs parsing first. For
     * example, Double.parseDouble("31.23") gives 31.23, while a null or non-numeric value throws.
     */
    private String latitude;
    private String longitude;
    private String openingTime;
    /**
     * The picture fields hold text only; this class neither loads nor verifies what they refer to.
     */
    private String pictureContract;
    private String pictureInside;
    private String pictureOutside;
    private String principals;
    private String provinceCode;
    private String provinceName;
    private String radius;
    /**
     * soldOrderNum is a String, so sorting by it compares characters and puts "10" before "9".
     */
    private String soldOrderNum;
    private String tel;
    private String townCode;
    private String townName;
    private String villageCode;
    private String villageName;
    /**
     * The explicit false matches the primitive default. Because the accessors are isCollect() and
     * setCollect, JavaBeans introspection names this property collect, not isCollect.
     */
    private boolean isCollect = false;

    public String getAttribution() {
        return this.attribution;
    }

    public String getAuditStatus() {
        return this.auditStatus;
    }

    public String getAuditUserId() {
        return this.auditUserId;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public String getCityName() {
        return this.cityName;
    }

    public String getClosingTime() {
        return this.closingTime;
    }

    public String getCollectUserId() {
        return this.collectUserId;
    }

    public String getCollectUserName() {
        return this.collectUserName;
    }

    public String getCountyCode() {
        return this.countyCode;
    }

    public String getCountyName() {
        return this.countyName;
    }

    public String getDelFlag() {
        return this.delFlag;
    }

    public String getDeptId() {
        return this.deptId;
    }

    public String getDeptName() {
        return this.deptName;
    }

    public String getDeptNo() {
        return this.deptNo;
    }

    public String getId() {
        return this.id;
    }

    public String getIsContract() {
        return this.isContract;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public String getOpeningTime() {
        return this.openingTime;
    }

    public String getPictureContract() {
        return this.pictureContract;
    }

    public String getPictureInside() {
        return this.pictureInside;
    }

    public String getPictureOutside() {
        return this.pictureOutside;
    }

    public String getPrincipals() {
        return this.principals;
    }

    public String getProvinceCode() {
        return this.provinceCode;
    }

    public String getProvinceName() {
        return this.provinceName;
    }

    public String getRadius() {
        return this.radius;
    }

    public String getSoldOrderNum() {
        return this.soldOrderNum;
    }

    public String getTel() {
        return this.tel;
    }

    public String getTownCode() {
        return this.townCode;
    }

    public String getTownName() {
        return this.townName;
    }

    public String getVillageCode() {
        return this.villageCode;
    }

    public String getVillageName() {
        return this.villageName;
    }

    /**
     * Returns the primitive directly, so it never yields null.
     */
    public boolean isCollect() {
        return this.isCollect;
    }

    public void setAttribution(String attribution) {
        this.attribution = attribution;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setAuditUserId(String auditUserId) {
        this.auditUserId = auditUserId;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setClosingTime(String closingTime) {
        this.closingTime = closingTime;
    }

    /**
     * Pairs with isCollect() as the boolean property collect. A mapper that looks for a
     * setIsCollect method will not find one.
     */
    public void setCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public void setCollectUserId(String collectUserId) {
        this.collectUserId = collectUserId;
    }

    public void setCollectUserName(String collectUserName) {
        this.collectUserName = collectUserName;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setDeptNo(String deptNo) {
        this.deptNo = deptNo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsContract(String isContract) {
        this.isContract = isContract;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setOpeningTime(String openingTime) {
        this.openingTime = openingTime;
    }

    public void setPictureContract(String pictureContract) {
        this.pictureContract = pictureContract;
    }

    public void setPictureInside(String pictureInside) {
        this.pictureInside = pictureInside;
    }

    public void setPictureOutside(String pictureOutside) {
        this.pictureOutside = pictureOutside;
    }

    public void setPrincipals(String principals) {
        this.principals = principals;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public void setSoldOrderNum(String soldOrderNum) {
        this.soldOrderNum = soldOrderNum;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTownCode(String townCode) {
        this.townCode = townCode;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public void setVillageCode(String villageCode) {
        this.villageCode = villageCode;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }
}
