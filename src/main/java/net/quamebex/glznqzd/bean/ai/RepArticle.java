/*
 * Carries one article entry as a bag of strings: title, cover and picture addresses, creation
 * date, like count, type values, ordering, address and coordinates. Every value, even the numeric
 * ones, is held as text and passed through getters and setters unchanged. Any parsing, sorting or
 * validation is left to the caller, and an unset field reads as null.
 */
package net.quamebex.glznqzd.bean.ai;

/**
 * @className net.quamebex.glznqzd.bean.ai.RepArticle
 */
public class RepArticle{

    /**
     * id
     */
    private String id;
    /**
     * 标题
     */
    private String title;
    /**
     * 封面图
     */
    private String pictureCover;
    /**
     * 创建时间
     */
    private String createDate;
    /**
     * Held as a string rather than a boolean, so callers compare text values; nothing here limits
     * what text it may hold.
     */
    private String checked;
    /**
     * 点赞数
     */
    private String likeNum;
    /**
     * articleTypeNum and articleType are stored separately with no link between them, so setting
     * one never updates the other.
     */
    private String articleTypeNum;
    /**
     * 类型
     */
    private String type;
    /**
     * picUrl and pictureCover are two independent image fields; filling one does not fill the
     * other.
     */
    private String picUrl;
    /**
     * 排序
     */
    private String ordering;
    /**
     * 文章类型
     */
    private String articleType;
    /**
     * 地址
     */
    private String adrees;
    /**
     * 经度
     */
    private String longitude;
    /**
     * 纬度
     */
    private String latitude;

    public String getAdrees() {
        return adrees;
    }

    public String getArticleType() {
        return articleType;
    }

    public String getArticleTypeNum() {
        return articleTypeNum;
    }

    public String getChecked() {
        return checked;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getId() {
        return id;
    }

    /**
     * Latitude and longitude come back as unparsed text. A caller that needs coordinates must
     * convert both and handle null or non-numeric values itself.
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * Ordering is a string, so sorting on it directly is lexical: "10" sorts before "9". Parse it
     * to a number first when numeric order is required.
     */
    public String getOrdering() {
        return ordering;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPictureCover() {
        return pictureCover;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setAdrees(String adrees) {
        this.adrees = adrees;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public void setArticleTypeNum(String articleTypeNum) {
        this.articleTypeNum = articleTypeNum;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setOrdering(String ordering) {
        this.ordering = ordering;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPictureCover(String pictureCover) {
        this.pictureCover = pictureCover;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
