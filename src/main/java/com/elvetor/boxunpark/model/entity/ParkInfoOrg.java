/*
 * Read-only park description apart from the collect flag. Coordinates, radius and space counts are
 * text and must be parsed before use. The province, city, county, town and village names give the
 * park's region at each level.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * 一个停车场：位置、归属地、车位数。经纬度、半径、车位数均为文本。
 */
public class ParkInfoOrg implements Serializable {

    private String parkId;
    private String deptId;
    private String name;
    private String parkType;
    /**
     * This is compared as text, so only the exact string "1" marks a park inside a park.
     */
    private String parentType; // "1"为场中场
    private String ownerAudit;
    private String lat;
    private String lng;
    /**
     * The radius is text, so parse it to a number before using it for any distance or map-circle
     * check.
     */
    private String radius;
    private String attribution; // 归属
    private String provinceName;
    private String cityName;
    private String countyName;
    private String townName;
    private String villageName;
    /**
     * This is a text count; for example parkNum "200" with emptyNum "35" means 165 spaces taken
     * once both are parsed.
     */
    private String parkNum; // 车位总数
    private String emptyNum; // 空车位数
    /**
     * This is the only field with a setter, so the screen can flip the favourite state locally
     * while every other field stays as received.
     */
    private boolean collect; // 是否已收藏

    public String getParkId() {
        return parkId;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getName() {
        return name;
    }

    public String getParkType() {
        return parkType;
    }

    public String getParentType() {
        return parentType;
    }

    public String getOwnerAudit() {
        return ownerAudit;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getRadius() {
        return radius;
    }

    public String getAttribution() {
        return attribution;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public String getTownName() {
        return townName;
    }

    public String getVillageName() {
        return villageName;
    }

    public String getParkNum() {
        return parkNum;
    }

    public String getEmptyNum() {
        return emptyNum;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }
}
