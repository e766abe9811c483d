/*
 * Read-only help article holding a title and body text; the title field and its getter both keep
 * the spelling tetle.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

/**
 * 一篇帮助中心文章。
 */
public class HelpCenter implements Serializable {

    private String tetle; // 标题（字段名如此）
    private String content; // 正文

    public String getTetle() {
        return tetle;
    }

    public String getContent() {
        return content;
    }
}
