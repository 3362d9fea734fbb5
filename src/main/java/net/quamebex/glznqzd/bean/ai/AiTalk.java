/*
 * A data holder with getters and setters only. Every field keeps Java's default until set, so type
 * starts at 0 and all text fields start null.
 */
package net.quamebex.glznqzd.bean.ai;

/**
 * One line of the AI talk: type 0 is the user, 1 the robot; the article fields are filled for the cards of related articles.
 */
public class AiTalk {
    /**
     * Because the default is 0, an entry made without setType counts as a user line.
     */
    private int type;
    private String text;
    private String id;
    private String title;
    private String pictureCover;
    /**
     * Held as text, so any number formatting is left to the caller.
     */
    private String likeNum;
    /**
     * The accessors keep the spelling as it stands: getAdrees and setAdrees.
     */
    private String adrees;
    /**
     * Latitude and longitude are Strings here, unlike NearMap's doubles, so a caller needing
     * numbers must parse them and handle null.
     */
    private String latitude;
    private String longitude;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getAdrees() {
        return adrees;
    }

    public void setAdrees(String adrees) {
        this.adrees = adrees;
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
}
