/*
 * Groups a list of BreakRuleRecord entries with city, province, id and two string fields named
 * hphm and hpzl.
 */
package com.elvetor.boxunpark.model.entity.result;

import com.elvetor.boxunpark.model.entity.BreakRuleRecord;

import java.util.List;

public class BreakResult {

    private String city;
    private String hphm;
    private String hpzl;
    private String id;
    private List<BreakRuleRecord> lists;
    private String province;

    public String getCity() {
        return city;
    }

    public String getHphm() {
        return hphm;
    }

    public String getHpzl() {
        return hpzl;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the stored list itself, or null if it was never set, so changes made through it also
     * change this object.
     */
    public List<BreakRuleRecord> getLists() {
        return lists;
    }

    public String getProvince() {
        return province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setHphm(String hphm) {
        this.hphm = hphm;
    }

    public void setHpzl(String hpzl) {
        this.hpzl = hpzl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLists(List<BreakRuleRecord> lists) {
        this.lists = lists;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
