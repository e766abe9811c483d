package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * A banner or advert: its picture and the page it opens.
 */
public class HomeBanner implements Serializable {

    private String imageUrl;
    private String title;
    private String advertUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getAdvertUrl() {
        return advertUrl;
    }
}
