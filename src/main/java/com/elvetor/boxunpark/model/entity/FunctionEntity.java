/*
 * Entry built locally by callers through setters. It is not Serializable, so it cannot be put into
 * an Intent extra as a Serializable.
 */
package com.elvetor.boxunpark.model.entity;

/**
 * 首页、爱车页上的一个功能入口（本地构造）。
 */
public class FunctionEntity {

    private String id;
    private String des; // 名称
    private String url;
    /**
     * This is an Android drawable resource id, and it stays 0 until setResId is called.
     */
    private int resId; // 图标

    public String getId() {
        return id;
    }

    public String getDes() {
        return des;
    }

    public String getUrl() {
        return url;
    }

    public int getResId() {
        return resId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
