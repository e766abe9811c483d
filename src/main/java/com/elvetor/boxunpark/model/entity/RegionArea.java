/*
 * Models a node in a region tree. childrens holds nested RegionArea instances, so a whole
 * hierarchy can hang off one root object. All other fields are Strings, null until set and never
 * checked. No serialVersionUID is declared, so the version is computed from the class shape, and
 * changing fields breaks reading earlier serialized trees.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;
import java.util.List;

public class RegionArea implements Serializable {
    /**
     * A self-referencing list: serializing a root writes every descendant beneath it. The list is
     * null for a node whose children were never set, so code walking the tree must check for null
     * before iterating.
     */
    private List<RegionArea> childrens;
    private String code;
    /**
     * deep is text, not a number, so comparing levels needs parsing first.
     */
    private String deep;
    private String extName;
    private String id;
    private String link;
    private String name;
    private String operator;
    private String pid;
    private String pinyin;
    private String pinyinShor;

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * node.
     */
    public List<RegionArea> getChildrens() {
        return this.childrens;
    }

    public String getCode() {
        return this.code;
    }

    public String getDeep() {
        return this.deep;
    }

    public String getExtName() {
        return this.extName;
    }

    public String getId() {
        return this.id;
    }

    public String getLink() {
        return this.link;
    }

    public String getName() {
        return this.name;
    }

    public String getOperator() {
        return this.operator;
    }

    public String getPid() {
        return this.pid;
    }

    public String getPinyin() {
        return this.pinyin;
    }

    public String getPinyinShor() {
        return this.pinyinShor;
    }

    public void setChildrens(List<RegionArea> childrens) {
        this.childrens = childrens;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDeep(String deep) {
        this.deep = deep;
    }

    public void setExtName(String extName) {
        this.extName = extName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setPinyinShor(String pinyinShor) {
        this.pinyinShor = pinyinShor;
    }
}
