/*
 * Holds only the value of one home-page function config entry, read-only.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * 一条首页功能配置。
 */
public class HomeFunction implements Serializable {

    private String dictValue;

    public String getDictValue() {
        return dictValue;
    }
}
