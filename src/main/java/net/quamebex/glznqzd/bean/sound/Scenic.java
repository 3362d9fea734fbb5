/*
 * Data holder for one recognised spot or article. Every field is a String behind plain accessors.
 */
package net.quamebex.glznqzd.bean.sound;

/**
 * A scenic spot or article recognised from a photo.
 */
public class Scenic {
    private String id;
    private String title;
    private String body;
    private String pictureCover;
    /**
     * The read count is a String, shown as sent, and never treated as a number here.
     */
    private String readNum;
    /**
     * The article type is raw text with no values defined here, so callers compare it against the
     * server's strings.
     */
    private String articleType;
    private String url;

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

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getPictureCover() {
        return pictureCover;
    }

    public void setPictureCover(String pictureCover) {
        this.pictureCover = pictureCover;
    }

    public String getReadNum() {
        return readNum;
    }

    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
