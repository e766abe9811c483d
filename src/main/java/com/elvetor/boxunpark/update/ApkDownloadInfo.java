package com.elvetor.boxunpark.update;

/**
 * One APK download: its address, the file it goes to, its size and how much is done (bytes).
 */
public class ApkDownloadInfo {

    private String url;
    private String fileName;
    private long total;
    private long progress;

    public ApkDownloadInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public long getTotal() {
        return total;
    }

    public long getProgress() {
        return progress;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }
}
