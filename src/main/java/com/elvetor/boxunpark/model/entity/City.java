/*
 * City entry that is both parsed from the bundled list and built locally through setters. Latitude
 * and longitude are text and must be converted to numbers before any map use. A group header entry
 * sets only the pinyin field.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * 一个城市：名称、拼音、行政区划码和中心点经纬度（文本）。分组标题只有拼音（字母），名称为空。
 */
public class City implements Serializable {

    private String name;
    /**
     * For a header row, this field holds the group letter, so any code that reads the name must
     * cope with its absence.
     */
    private String pinyin;
    private String code; // 行政区划码
    /**
     * This is a coordinate as text; for example "39.9" must be parsed to a double before it is
     * used.
     */
    private String lat;
    private String lng;

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getCode() {
        return code;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
