/*
 * Carries the details of an available app update as four strings: the notes, the force flag, the
 * download URL and the new version.
 */
package com.elvetor.boxunpark.model.entity.event;

public class OnUpdate {

    private String content;
    private String force;
    private String downloadUrl;
    private String version;

    /**
     * Parameter names differ from the fields: updateForce goes to force, fileUrl to downloadUrl
     * and newVersion to version. The argument order is content, force, URL, version.
     */
    public OnUpdate(String content, String updateForce, String fileUrl, String newVersion) {
        this.content=content;
        this.force=updateForce;
        this.downloadUrl=fileUrl;
        this.version=newVersion;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getForce() {
        return force;
    }

    public String getVersion() {
        return version;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
