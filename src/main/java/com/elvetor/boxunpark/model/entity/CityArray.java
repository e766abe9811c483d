/*
 * Pairs an initial letter with its City list; the list is read-only and is null if the data omits
 * it.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 同一首字母下的城市。
 */
public class CityArray implements Serializable {

    private String letter;
    private List<City> citylist;

    public String getLetter() {
        return letter;
    }

    public List<City> getCitylist() {
        return citylist;
    }
}
