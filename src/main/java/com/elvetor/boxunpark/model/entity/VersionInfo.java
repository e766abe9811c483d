/*
 * Serializable description of an app release: code, name, type, version text, download URL, update
 * notes and a force-update flag. Every field except the id is a String, including updateForce,
 * which the header sample shows as 0, and version, shown as 1.0.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;

public class VersionInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * code : 123
     * downloadUrl : string
     * id : 1
     * name : string
     * type : string
     * updateContent : string
     * updateForce : 0
     * version : 1.0
     */

    private String code;
    private String downloadUrl;
    /**
     * Boxed Long, so it stays null when no id was supplied.
     */
    private Long id;
    private String name;
    private String type;
    private String updateContent;
    private String updateForce;
    private String version;

    public String getCode() {
        return code;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    /**
     * Returns the raw string, so callers must compare it as text rather than as a boolean or
     * number.
     */
    public String getUpdateForce() {
        return updateForce;
    }

    public String getVersion() {
        return version;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setUpdateForce(String updateForce) {
        this.updateForce = updateForce;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
