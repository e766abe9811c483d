/*
 * Read-only id and display name of one parking unit, both kept as text.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * 一个停车场单位（部门）。
 */
public class DeptInfo implements Serializable {

    private String deptId;
    private String displayName;

    public String getDeptId() {
        return deptId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
