/*
 * Holds one prize's id, name, picture and check flag as read-only values, so all of them come from
 * whatever deserializes the object.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * 一个抽奖活动的奖品：名称、图片，以及抽中时是否选中。
 */
public class ActivityPrizes implements Serializable {

    private String id;
    private String name;
    private String photo; // 奖品图片地址
    /**
     * There is no setter, so the flag holds only what the incoming data carried, and false if the
     * data omitted it.
     */
    private boolean check;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public boolean isCheck() {
        return check;
    }
}
