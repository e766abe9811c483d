/*
 * One help line's name and number; lacking setters, its fields are filled only reflectively.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * 一个安全求助电话。
 */
public class SafeTel implements Serializable {

    private String name;
    private String tel;

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }
}
