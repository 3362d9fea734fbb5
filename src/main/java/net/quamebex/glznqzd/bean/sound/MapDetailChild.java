/*
 * Mutable holder of one entry's text fields, each exposed by a getter and setter that store or
 * return the value unchanged.
 */
package net.quamebex.glznqzd.bean.sound;

public class MapDetailChild {
    private String articleType;
    private String bnum;
    private String body;
    /**
     * duration is kept as text here, while PopularArticle stores it as a long.
     */
    private String duration;
    private String id;
    private String intro;
    /**
     * labelNames is one string, not a list; any splitting into separate labels is left to the
     * caller.
     */
    private String labelNames;
    /**
     * Starts as an empty string instead of null, so a caller that never sets it can use it without
     * a null check; calling the setter with null still puts null back.
     */
    private String pictureCover = "";
    private String title;

    public String getArticleType() {
        return this.articleType;
    }

    public String getBnum() {
        return this.bnum;
    }

    public String getBody() {
        return this.body;
    }

    public String getDuration() {
        return this.duration;
    }

    public String getId() {
        return this.id;
    }

    public String getIntro() {
        return this.intro;
    }

    public String getLabelNames() {
        return this.labelNames;
    }

    public String getPictureCover() {
        return this.pictureCover;
    }

    public String getTitle() {
        return this.title;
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

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLabelNames(String labelNames) {
        this.labelNames = labelNames;
    }

    public void setPictureCover(String pictureCover) {
        this.pictureCover = pictureCover;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
