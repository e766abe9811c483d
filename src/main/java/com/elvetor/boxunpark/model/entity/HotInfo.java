/*
 * Holds a flat record of eighteen private String fields named adCode through enabled, each with a
 * getter that returns it and a setter that overwrites it, with no validation, conversion or
 * default. Every field is null until its setter runs. Counts, times and the enabled value all stay
 * text, so reading them as numbers, dates or booleans is left to whoever uses the object.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

public class HotInfo implements Serializable {

    private String adCode;
    private String adFile;
    private String adId;
    private String adLink;
    private String adName;
    private String adSort;
    private String adWord;
    /**
     * Kept as a String, so a count such as "12" must be parsed before any arithmetic. A null or
     * non-numeric value is accepted here without complaint.
     */
    private String clickCount;
    /**
     * createTime, startTime and endTime are plain strings with no format enforced. Comparing
     * startTime with endTime therefore needs parsing elsewhere, because string order only matches
     * time order when both use the same fixed-width format.
     */
    private String createTime;
    private String endTime;
    private String linkEmail;
    private String linkMan;
    private String linkPhone;
    private String mediaType;
    private String positionId;
    private String referer;
    private String startTime;
    /**
     * Stored as free text rather than a boolean. getEnabled returns exactly what was last set,
     * including null.
     */
    private String enabled;
    public String getAdCode() {
        return adCode;
    }

    public String getAdFile() {
        return adFile;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdLink() {
        return adLink;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdSort() {
        return adSort;
    }

    public String getAdWord() {
        return adWord;
    }

    public String getClickCount() {
        return clickCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEnabled() {
        return enabled;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLinkEmail() {
        return linkEmail;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getReferer() {
        return referer;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setAdFile(String adFile) {
        this.adFile = adFile;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdLink(String adLink) {
        this.adLink = adLink;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public void setAdSort(String adSort) {
        this.adSort = adSort;
    }

    public void setAdWord(String adWord) {
        this.adWord = adWord;
    }

    public void setClickCount(String clickCount) {
        this.clickCount = clickCount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setLinkEmail(String linkEmail) {
        this.linkEmail = linkEmail;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
