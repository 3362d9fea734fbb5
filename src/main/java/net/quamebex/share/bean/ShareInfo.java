package net.quamebex.share.bean;

import android.graphics.Bitmap;

/**
 * Holder for content to share. Every field is null until set, and none is required here.
 */
public class ShareInfo {
    private Bitmap bitmap;

    private String contentUrl;

    private String summary;

    private String title;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Stores the caller's Bitmap reference itself, so changes or recycle() made to that Bitmap
     * elsewhere show up here.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
