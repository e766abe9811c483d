/*
 * This is the top of the three-level city tree: CityArrays holds CityArray groups, and each group
 * holds City items.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 内置城市列表的根：按首字母分组。
 */
public class CityArrays implements Serializable {

    private List<CityArray> city;

    public List<CityArray> getCity() {
        return city;
    }
}
