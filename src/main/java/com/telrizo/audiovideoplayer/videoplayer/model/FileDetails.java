/*
 * Holds a file's name, location, size, duration and resolution as ready-to-show strings.
 * FilePropertiesDialog puts each one straight into a TextView and derives its title from the name.
 * Every field stays null until its setter runs.
 */
package com.telrizo.audiovideoplayer.videoplayer.model;

public class FileDetails {
    private String duration;
    private String location;
    private String name;
    private String resolution;
    private String size;

    public String getName() {
        return this.name;
    }

    public void setName(String str) {
        this.name = str;
    }

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String str) {
        this.location = str;
    }

    public String getSize() {
        return this.size;
    }

    public void setSize(String str) {
        this.size = str;
    }

    public String getDuration() {
        return this.duration;
    }

    public void setDuration(String str) {
        this.duration = str;
    }

    public String getResolution() {
        return this.resolution;
    }

    public void setResolution(String str) {
        this.resolution = str;
    }
}
