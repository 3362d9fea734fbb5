/*
 * Carries one item's values as mutable fields with a plain getter and setter for each, doing no
 * validation. Unlike HigherUpData, it holds a single CompilationMap rather than a list, and it has
 * an articleId field next to id.
 */
package net.quamebex.glznqzd.bean.sound;

public class LikeArea {
    private String articleId;
    private String articleType;
    /**
     * bnum is text, not a number; callers parse it if they need arithmetic.
     */
    private String bnum;
    private String body;
    /**
     * A single object, so null here means none was set; the setter stores the given reference as
     * is, without copying.
     */
    private CompilationMap compilationMap;
    /**
     * Primitive int that reads 0 when never set, while every other field reads null.
     */
    private int distance;
    private String duration;
    private String id;
    private String pictureCover;
    private String title;

    public String getArticleId() {
        return this.articleId;
    }

    public String getArticleType() {
        return this.articleType;
    }

    public String getBnum() {
        return this.bnum;
    }

    public String getBody() {
        return this.body;
    }

    public CompilationMap getCompilationMap() {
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

    public String getPictureCover() {
        return this.pictureCover;
    }

    public String getTitle() {
        return this.title;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public void setBnum(String bnum) {
        this.bnum = bnum;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCompilationMap(CompilationMap compilationMap) {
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

    public void setPictureCover(String pictureCover) {
        this.pictureCover = pictureCover;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
