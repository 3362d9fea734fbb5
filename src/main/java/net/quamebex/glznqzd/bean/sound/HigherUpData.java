/*
 * Holds one record as plain mutable fields, each read and written only through its matching getter
 * and setter, with no checks or conversion on the way in or out. Every field except distance is a
 * reference that stays null until set, while distance starts at 0. The compilationMap list is
 * stored by the setter and returned by the getter as the same reference, so any change made
 * through it is seen by every holder of that list.
 */
package net.quamebex.glznqzd.bean.sound;

import java.util.List;

public class HigherUpData {
    private String articleType;
    private String body;
    /**
     * cnum, lnum and snum are kept as strings, so any arithmetic on them needs parsing by the
     * caller, and a null or non-numeric value passes through here unchanged.
     */
    private String cnum;
    private List<CompilationMap> compilationMap;
    /**
     * distance is the only primitive field, so an unset value reads as 0 and cannot be told apart
     * from a real zero.
     */
    private int distance;
    private String duration;
    private String id;
    /**
     * isCollect and isLike are strings rather than booleans, so callers compare their text
     * themselves; nothing here limits which values they may hold.
     */
    private String isCollect;
    private String isLike;
    private String lnum;
    private String pictureCover;
    private String recommend;
    private String snum;
    private String title;

    public String getArticleType() {
        return this.articleType;
    }

    public String getBody() {
        return this.body;
    }

    public String getCnum() {
        return this.cnum;
    }

    public List<CompilationMap> getCompilationMap() {
        return this.compilationMap;
    }

    public int getDistance() {
        return this.distance;
    }

    public String getDuration() {
        return this.duration;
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

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCnum(String cnum) {
        this.cnum = cnum;
    }

    /**
     * Keeps the caller's list itself without copying it; passing null clears the field, and later
     * edits to the passed list show up through getCompilationMap.
     */
    public void setCompilationMap(List<CompilationMap> compilationMap) {
        this.compilationMap = compilationMap;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setDuration(String duration) {
        this.duration = duration;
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
