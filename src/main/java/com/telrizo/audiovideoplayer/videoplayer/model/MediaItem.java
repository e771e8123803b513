/*
 * Mutable record for one audio or video file: paths, title, tags, size, duration, playback
 * position, media type, an optional bitmap and a cached display line. The list adapters and
 * MetadataLoadTask share each instance. The task fills in artist, album and displayInfo, and the
 * adapters read displayInfo to decide whether a task is needed. The class implements Serializable.
 */
package com.telrizo.audiovideoplayer.videoplayer.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class MediaItem implements Serializable {
    private String album;
    private String artist;
    private String folderName;
    private String path;
    private String folderPath;
    private String title;
    /**
     * Null until MetadataLoadTask sets it, and MusicListAdapter treats null as tags not loaded yet
     * and starts a task.
     */
    private String displayInfo;

    /**
     * Milliseconds, as MediaUtils.formatDuration reads it.
     */
    private int duration;

    private int playbackPosition;
    private long size;
    private int mediaType;
    /**
     * When it is non-null, the list adapters skip loading an icon through Glide.
     */
    private Bitmap thumbnail;

    public MediaItem() {
        setMediaType(0);
        setTitle("");
        setPath("");
        setFolderPath("");
        setFolderName("");
        // Empty artist and album count as missing, so MetadataLoadTask replaces them with
        // "Unknown" when the file yields no tags.
        setArtist("");
        setAlbum("");
        setSize(0);
        setDuration(0);
        setPlaybackPosition(0);
        setThumbnail(null);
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

    public void setPlaybackPosition(int i) {
        this.playbackPosition = i;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public int getPlaybackPosition() {
        return this.playbackPosition;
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

    public void setFolderName(String str) {
        this.folderName = str;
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

    public String getFolderName() {
        return this.folderName;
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
