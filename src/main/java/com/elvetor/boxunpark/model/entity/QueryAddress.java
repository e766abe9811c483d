/*
 * Read-only address and city pair for a geocoding lookup, filled from data because it has no
 * setters.
 */
package com.elvetor.boxunpark.model.entity;

/**
 * 地理编码查询：地址和所在城市。
 */
public class QueryAddress {

    private String address;
    private String city;

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }
}
