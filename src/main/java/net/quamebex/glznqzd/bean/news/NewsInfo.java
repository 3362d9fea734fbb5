/*
 * Carries one news entry exactly as received. Every field is a String, and there are plain
 * accessors only.
 */
package net.quamebex.glznqzd.bean.news;

/**
 * One news item of the portal: its kind (type), whether it is pinned (isTop), its title, times and preview image.
 */
public class NewsInfo {
    private String id;
    /**
     * The kind is raw text. This class gives its values no meaning, so callers compare it against
     * the strings the server sends.
     */
    private String type;
    /**
     * Pinned state is text, not a boolean, so it is read through getIsTop and compared as a string
     * by the caller.
     */
    private String isTop;
    private String title;
    /**
     * Both times are kept as text with no parsing, so their format is whatever the source
     * supplied.
     */
    private String timeCreated;
    private String timeUpdated;
    private String indexImagePreview;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTimeCreated() {
        return timeCreated;
    }

    public void setTimeCreated(String timeCreated) {
        this.timeCreated = timeCreated;
    }

    public String getTimeUpdated() {
        return timeUpdated;
    }

    public void setTimeUpdated(String timeUpdated) {
        this.timeUpdated = timeUpdated;
    }

    public String getIndexImagePreview() {
        return indexImagePreview;
    }

    public void setIndexImagePreview(String indexImagePreview) {
        this.indexImagePreview = indexImagePreview;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
