/*
 * Read-only dictionary entry that pairs a display label with the value it maps to, both as text.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * 一条字典项。
 */
public class Dictionary implements Serializable {

    private String dictLabel;
    private String dictValue;

    public String getDictLabel() {
        return dictLabel;
    }

    public String getDictValue() {
        return dictValue;
    }
}
