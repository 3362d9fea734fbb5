/*
 * Holds one article entry's values in mutable fields with matching getters and setters and no
 * validation.
 */
package net.quamebex.glznqzd.bean.sound;

public class PopularArticle {
    private String articleType;
    private String body;
    /**
     * distance is a primitive int that reads 0 when not set.
     */
    private int distance;
    /**
     * duration is a long here, unlike the String duration in HigherUpData and LikeArea, so an
     * unset value reads as 0 rather than null.
     */
    private long duration;
    private String id;
    private String linkName;
    private String picUrl;
    /**
     * readNum is kept as text; arithmetic on it needs parsing by the caller, and null means it was
     * never set.
     */
    private String readNum;
    private String recommendId;

    public String getArticleType() {
        return this.articleType;
    }

    public String getBody() {
        return this.body;
    }

    public int getDistance() {
        return this.distance;
    }

    public long getDuration() {
        return this.duration;
    }

    public String getId() {
        return this.id;
    }

    public String getLinkName() {
        return this.linkName;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public String getReadNum() {
        return this.readNum;
    }

    public String getRecommendId() {
        return this.recommendId;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }
}
