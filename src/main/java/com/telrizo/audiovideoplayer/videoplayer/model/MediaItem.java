package com.telrizo.audiovideoplayer.videoplayer.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One audio or video file. Text fields start empty. displayInfo starts null, which
 * MusicListAdapter takes as "metadata not loaded yet", so it starts a MetadataLoadTask.
 */
public class MediaItem implements Serializable {
    private String album;
    private String artist;
    private String codec;
    private String path;
    private String folderPath;
    private String title;
    private String displayInfo;

    /**
     * Milliseconds, as MediaUtils.formatDuration reads it.
     */
    private int duration;

    private int resolution;
    /**
     * Bytes, as MediaUtils.formatSize reads it.
     */
    private long size;
    private int mediaType;
    private Bitmap thumbnail;

    public MediaItem() {
        setMediaType(0);
        setTitle("");
        setPath("");
        setFolderPath("");
        setCodec("");
        setArtist("");
        setAlbum("");
        setSize(0);
        setDuration(0);
        setResolution(0);
        // With a null thumbnail, both list adapters load an image from the path instead.
        setThumbnail((Bitmap) null);
        setDisplayInfo(null);
    }

    public void setDuration(int i) {
        this.duration = i;
    }

    public void setSize(long j) {
        this.size = j;
    }

    public void setThumbnail(Bitmap bitmap) {
        this.thumbnail = bitmap;
    }

    public void setPath(String str) {
        this.path = str;
    }

    public String getPath() {
        return this.path;
    }

    public void setResolution(int i) {
        this.resolution = i;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public int getResolution() {
        return this.resolution;
    }

    public void setMediaType(int i) {
        this.mediaType = i;
    }

    public void setFolderPath(String str) {
        this.folderPath = str;
    }

    public String getTitle() {
        return this.title;
    }

    public void setCodec(String str) {
        this.codec = str;
    }

    public long getSize() {
        return this.size;
    }

    public void setArtist(String str) {
        this.artist = str;
    }

    public String getFolderPath() {
        return this.folderPath;
    }

    public void setAlbum(String str) {
        this.album = str;
    }

    public String getCodec() {
        return this.codec;
    }

    public void setDisplayInfo(String str) {
        this.displayInfo = str;
    }

    public Bitmap getThumbnail() {
        return this.thumbnail;
    }

    public String getArtist() {
        return this.artist;
    }

    public String getAlbum() {
        return this.album;
    }

    public int getDuration() {
        return this.duration;
    }

    public String getDisplayInfo() {
        return this.displayInfo;
    }
}
