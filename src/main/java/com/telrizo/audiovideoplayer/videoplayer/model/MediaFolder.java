/*
 * Mutable record for one folder: name, path, size, item count and duration. The constructor starts
 * with empty strings, zero size and duration, and a count of 1. A fresh folder therefore shows "1"
 * plus the singular unit label in FolderListAdapter.
 */
package com.telrizo.audiovideoplayer.videoplayer.model;

public class MediaFolder {
    private String folderName;
    private String path;
    /**
     * Bytes, as MediaUtils.formatSize reads it.
     */
    private long size;
    private int videoCount;
    /**
     * Milliseconds, as MediaUtils.formatDuration reads it.
     */
    private int duration;

    public MediaFolder() {
        setName("");
        setVideoCount(1);
        setPath("");
        setSize(0);
        setDuration(0);
    }

    public String getName() {
        return this.folderName;
    }

    public void setVideoCount(int i) {
        this.videoCount = i;
    }

    public void setSize(long j) {
        this.size = j;
    }

    public void setName(String str) {
        this.folderName = str;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String str) {
        this.path = str;
    }

    public void setDuration(int i) {
        this.duration = i;
    }

    public int getVideoCount() {
        return this.videoCount;
    }

    public long getSize() {
        return this.size;
    }

    public int getDuration() {
        return this.duration;
    }
}
