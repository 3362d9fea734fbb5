/*
 * Represents one recommended item: its id, title, body, address, type and module name, label ids,
 * picture lists, and a set of int counters and dimensions. Unlike most of the other beans, counts
 * such as likes and views are primitive ints, so they read as 0 when never set, while the string
 * and list fields read as null. Values pass through the getters and setters unchanged.
 */
package net.quamebex.glznqzd.bean.home;

import java.util.List;

/**
 * @className net.quamebex.glznqzd.bean.home.RecommendTheme
 * @Description 推荐
 */
public class RecommendTheme {

    private String articleType;
    private String body;
    // 浏览量
    private int browNum;
    /**
     * 评论数
     */
    private int cnum;
    /**
     * As an int, distance defaults to 0, so a 0 from getDistance cannot tell "not provided" apart
     * from a real zero.
     */
    private int distance;

    /**
     * height and width are plain ints with no range check. A caller computing width / height gets
     * integer division (3 / 2 gives 1) and an ArithmeticException when height is 0.
     */
    private int height;
    /**
     * 文章ID
     */
    private String id;
    /**
     * 标签ID
     */
    private String labelIds;
    // 点赞数
    private int likeNum;
    private int lnum;
    /**
     * 所属模块
     */
    private String name;

    /**
     * picCoverUrl and pics are separate lists that stay null until their setters are called;
     * neither is derived from the other.
     */
    private List<String> picCoverUrl;

    private List<String> pics;

    /**
     * 标题
     */
    private String title;

    /**
     * url
     */
    private String url;

    private int width;

    public String getArticleType() {
        return articleType;
    }

    public String getBody() {
        return body;
    }

    public int getBrowNum() {
        return browNum;
    }

    public int getCnum() {
        return cnum;
    }

    public int getDistance() {
        return distance;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getLabelIds() {
        return labelIds;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getLnum() {
        return lnum;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list object itself, so changes a caller makes through it also change this
     * bean's data.
     */
    public List<String> getPicCoverUrl() {
        return picCoverUrl;
    }

    public List<String> getPics() {
        return pics;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setBrowNum(int browNum) {
        this.browNum = browNum;
    }

    public void setCnum(int cnum) {
        this.cnum = cnum;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabelIds(String labelIds) {
        this.labelIds = labelIds;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setLnum(int lnum) {
        this.lnum = lnum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicCoverUrl(List<String> picCoverUrl) {
        this.picCoverUrl = picCoverUrl;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
