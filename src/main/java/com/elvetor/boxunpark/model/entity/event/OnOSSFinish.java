/*
 * Holds the request, the result and the file name of a finished Alibaba Cloud OSS put-object
 * upload, plus an index. Every field can be replaced later through its setter.
 */
package com.elvetor.boxunpark.model.entity.event;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public class OnOSSFinish {
    private PutObjectRequest request;
    private PutObjectResult result;
    private String fileName;
    /**
     * Stays 0 when the three-argument constructor is used, so that case looks the same as an
     * explicit index of 0.
     */
    private int index;


    public OnOSSFinish(PutObjectRequest request, PutObjectResult result, String fileName, int index) {
        this.request = request;
        this.result = result;
        this.fileName = fileName;
        this.index = index;
    }

    /**
     * Leaves index at its default of 0. Use the four-argument form when a position must be
     * recorded.
     */
    public OnOSSFinish(PutObjectRequest request, PutObjectResult result, String fileName) {
        this.request = request;
        this.result = result;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public int getIndex() {
        return index;
    }

    public PutObjectRequest getRequest() {
        return request;
    }

    public PutObjectResult getResult() {
        return result;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRequest(PutObjectRequest request) {
        this.request = request;
    }

    public void setResult(PutObjectResult result) {
        this.result = result;
    }
}
