/*
 * Describes one knowledge item: its id, an avatar image, a content image, a title, a like count
 * and a release time, all held as strings.
 */
package net.quamebex.glznqzd.bean.home;

/**
 * @className net.quamebex.glznqzd.bean.home.KnowItem
 * @Description 达人风采
 */
public class KnowItem {
    /**
     * 知识id
     */
    private String id;
    /**
     * 知识头像
     */
    private String imgUrl;
    /**
     * 知识图片
     */
    private String knowImg;
    /**
     * 知识名称
     */
    private String knowTitle;
    /**
     * 点赞数
     */
    private String likesNum;
    /**
     * 发表时间
     */
    private String releaseTime;

    public String getId() {
        return id;
    }

    /**
     * Unlike the other getters, this one never returns null. An unset or null imgUrl comes back as
     * an empty string, so callers can use the result without a null check, though setImgUrl still
     * stores null as given.
     */
    public String getImgUrl() {
        return imgUrl == null ? "" : imgUrl;
    }

    public String getKnowImg() {
        return knowImg;
    }

    public String getKnowTitle() {
        return knowTitle;
    }

    public String getLikesNum() {
        return likesNum;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setKnowImg(String knowImg) {
        this.knowImg = knowImg;
    }

    public void setKnowTitle(String knowTitle) {
        this.knowTitle = knowTitle;
    }

    public void setLikesNum(String likesNum) {
        this.likesNum = likesNum;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }
}
