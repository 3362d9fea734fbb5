/*
 * Carries one notice: its id, a preview image address, a like count, a creation time and a title,
 * all as strings.
 */
package net.quamebex.glznqzd.bean.home;

/**
 * @className net.quamebex.glznqzd.bean.home.NoticeItem
 * @Description 通知
 */
public class NoticeItem {

    /**
     * 通知id
     */
    private String id;

    /**
     * 图片地址
     */
    private String indexImagePreview;

    /**
     * 点赞数
     */
    private String thumbUpNum;

    /**
     * 发表时间
     */
    private String timeCreated;

    /**
     * 通知标题
     */
    private String title;

    public String getId() {
        return id;
    }

    public String getIndexImagePreview() {
        return indexImagePreview;
    }

    /**
     * The like count is text, so arithmetic on it needs parsing first, and an unset value is null
     * rather than zero.
     */
    public String getThumbUpNum() {
        return thumbUpNum;
    }

    /**
     * timeCreated is an unparsed string; formatting or comparing it is up to the caller.
     */
    public String getTimeCreated() {
        return timeCreated;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndexImagePreview(String indexImagePreview) {
        this.indexImagePreview = indexImagePreview;
    }

    public void setThumbUpNum(String thumbUpNum) {
        this.thumbUpNum = thumbUpNum;
    }

    public void setTimeCreated(String timeCreated) {
        this.timeCreated = timeCreated;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
