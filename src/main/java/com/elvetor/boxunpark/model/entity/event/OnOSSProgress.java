package com.elvetor.boxunpark.model.entity.event;

/**
 * Progress of an upload to OSS: bytes sent so far out of the total.
 */
public class OnOSSProgress {

    private long currentSize;
    private long totalSize;

    public OnOSSProgress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }
}
