/*
 * Carries one article list item as plain fields read and written through unchecked getters and
 * setters. Most values are Strings, but distance is a primitive int while height and width are
 * nullable Integers, so the three numeric fields behave differently when nothing was set.
 */
package net.quamebex.glznqzd.bean.sound;

public class ArticleResult {

    /**
     * type and articleType are separate fields; setting one leaves the other unchanged.
     */
    private String type;
    // 文章ID
    private String id;
    // 文章标题
    private String title;
    private String introduce;
    /**
     * labels and labelIds are single Strings; nothing here keeps them in step with each other.
     */
    private String labels;
    // 景区等级
    private String levels;
    // 发布时间
    private String createDate;
    private String articleType;
    // 距离
    private int distance;

    private String body;
    // 图片地址
    private String picUrl;
    private String labelIds;
    // 点赞数
    private String likeNum;
    /**
     * Integer can be null; assigning getHeight() or getWidth() to an int unboxes it and throws
     * NullPointerException when never set.
     */
    private Integer height;
    private Integer width;

    public String getArticleType() {
        return articleType;
    }

    public String getBody() {
        return body;
    }

    /**
     * Text with no enforced format; comparing dates needs parsing or a fixed-width layout.
     */
    public String getCreateDate() {
        return createDate;
    }

    /**
     * Returns 0 when setDistance was never called, so a missing distance cannot be told apart from
     * a real zero.
     */
    public int getDistance() {
        return distance;
    }

    public Integer getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getLabelIds() {
        return labelIds;
    }

    public String getLabels() {
        return labels;
    }

    public String getLevels() {
        return levels;
    }

    /**
     * Text, so a count such as "15" must be parsed before arithmetic.
     */
    public String getLikeNum() {
        return likeNum;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public Integer getWidth() {
        return width;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setLabelIds(String labelIds) {
        this.labelIds = labelIds;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public void setLevels(String levels) {
        this.levels = levels;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }
}
