/*
 * Data holder for the compilation a map item belongs to. All fields are Strings behind plain
 * accessors.
 */
package net.quamebex.glznqzd.bean.sound;

import java.io.Serializable;

/**
 * The compilation an item belongs to; it travels inside PopularHomeData extras, so it is Serializable.
 */
public class CompilationMap implements Serializable {
    /**
     * The class declares no serialVersionUID, so Java derives one from the class shape. Adding,
     * removing or retyping a field changes it, and an older serialized copy then cannot be read
     * back.
     */
    private String id;
    private String name;
    private String title;
    private String pictureCover;
    /**
     * Coordinates are text. A caller placing them on a map must parse them and cope with null or
     * malformed values.
     */
    private String latitude;
    private String longitude;
    private String address;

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

    public String getPictureCover() {
        return pictureCover;
    }

    public void setPictureCover(String pictureCover) {
        this.pictureCover = pictureCover;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
