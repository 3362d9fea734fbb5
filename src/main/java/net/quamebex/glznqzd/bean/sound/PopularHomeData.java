/*
 * Holds one record in mutable fields with plain getters and setters, and implements Serializable
 * so instances can be written with Java serialization. It has the same fields as HigherUpData
 * except articleType, distance and duration, and every field is a reference that stays null until
 * set.
 */
package net.quamebex.glznqzd.bean.sound;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also serializes its compilationMap list, so that list and each
 * CompilationMap in it must be serializable too, or writing fails with NotSerializableException.
 */
public class PopularHomeData implements Serializable {
    private String body;
    private String cnum;
    /**
     * The setter stores the list reference as given and the getter returns that same reference, so
     * edits through either side show up in both.
     */
    private List<CompilationMap> compilationMap;
    private String id;
    private String isCollect;
    private String isLike;
    private String lnum;
    private String pictureCover;
    /**
     * recommend is a string; nothing here restricts its values.
     */
    private String recommend;
    private String snum;
    private String title;

    public String getBody() {
        return this.body;
    }

    public String getCnum() {
        return this.cnum;
    }

    public List<CompilationMap> getCompilationMap() {
        return this.compilationMap;
    }

    public String getId() {
        return this.id;
    }

    public String getIsCollect() {
        return this.isCollect;
    }

    public String getIsLike() {
        return this.isLike;
    }

    public String getLnum() {
        return this.lnum;
    }

    public String getPictureCover() {
        return this.pictureCover;
    }

    public String getRecommend() {
        return this.recommend;
    }

    public String getSnum() {
        return this.snum;
    }

    public String getTitle() {
        return this.title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCnum(String cnum) {
        this.cnum = cnum;
    }

    public void setCompilationMap(List<CompilationMap> compilationMap) {
        this.compilationMap = compilationMap;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public void setLnum(String lnum) {
        this.lnum = lnum;
    }

    public void setPictureCover(String pictureCover) {
        this.pictureCover = pictureCover;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public void setSnum(String snum) {
        this.snum = snum;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
