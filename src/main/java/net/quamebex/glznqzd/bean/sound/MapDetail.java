/*
 * Data holder for one map point and its list of child articles. setCompilationArticles stores the
 * given list itself and the getter returns that same list, so changes made through either are
 * shared. The list stays null when never set.
 */
package net.quamebex.glznqzd.bean.sound;

import java.util.List;

/**
 * The detail of a map point: names, address, position and its articles (video, audio, VR, pictures).
 */
public class MapDetail {
    private String id;
    private String name;
    private String title;
    private String address;
    /**
     * Position is held as Strings, unlike NearMap's doubles, and needs parsing before any numeric
     * use.
     */
    private String latitude;
    private String longitude;
    private String pictureCover;
    /**
     * Each child is a MapDetailChild. The video banner reads a child's body as the video address
     * and its pictureCover as the cover.
     */
    private List<MapDetailChild> compilationArticles;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getPictureCover() {
        return pictureCover;
    }

    public void setPictureCover(String pictureCover) {
        this.pictureCover = pictureCover;
    }

    public List<MapDetailChild> getCompilationArticles() {
        return compilationArticles;
    }

    public void setCompilationArticles(List<MapDetailChild> compilationArticles) {
        this.compilationArticles = compilationArticles;
    }
}
