/*
 * Read-only notice with its id, title, body, creation time and read state, all kept as text.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * 一条消息通知。
 */
public class CommonNotice implements Serializable {

    private String noticeId;
    private String noticeTitle;
    private String noticeContent;
    private String createTime;
    /**
     * This is a text code, so compare it as a string; it is null when the data omits it.
     */
    private String status; // 阅读状态

    public String getNoticeId() {
        return noticeId;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStatus() {
        return status;
    }
}
