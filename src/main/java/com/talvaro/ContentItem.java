/*
 * Models downloadable AR content parsed from JSON: each @SerializedName maps a JSON key, such as
 * "cid", "sid" or "name", to a field, and getters and setters expose the fields. ContentItem holds
 * an item's listing data: ids, navigation path, orientation, description, total size, update time
 * and cover image. The nested MediaResource holds one media file with its url, type, size, md5 and
 * a local path. Both extend BaseRecord, whose fields MediaResource.copy carries over.
 */
package com.talvaro;

import com.netease.ai.gson.annotations.SerializedName;

import java.io.Serializable;

public abstract class ContentItem extends BaseRecord {


    @SerializedName("cid")
    private long contentId;

    @SerializedName("navPath")
    private String navPath;


    @SerializedName("sid")
    private long sourceId;

    @SerializedName("orientation")
    private int orientation;

    @SerializedName("sarPid")
    private int sarPid;

    @SerializedName("name")
    private String contentName;

    @SerializedName("description")
    private String description;

    @SerializedName("totalSize")
    private long totalSize;

    @SerializedName("updateTime")
    private long updateTime;

    @SerializedName("coverImageUrl")
    private String coverImageUrl;

    private String extraInfo;

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSarPid(int sarPid) {
        this.sarPid = sarPid;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setNavPath(String navPath) {
        this.navPath = navPath;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public long getContentId() {
        return contentId;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getContentName() {
        return contentName;
    }

    public String getNavPath() {
        return navPath;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getSarPid() {
        return sarPid;
    }

    public long getSourceId() {
        return sourceId;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public static class MediaResource extends BaseRecord implements Serializable {
        @SerializedName("mid")
        private long mediaId;
        @SerializedName("url")
        private String url;
        /**
         * No JSON key. It is set through setItemId and is the first half of describe().
         */
        private long itemId;
        @SerializedName("type")
        private int mediaType;
        @SerializedName("size")
        private long size;
        @SerializedName("md5")
        private String md5;

        public void setItemId(long itemId) {
            this.itemId = itemId;
        }

        public void setMediaId(long mediaId) {
            this.mediaId = mediaId;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public String getLocalPath() {
            return localPath;
        }

        private String localPath;

        public void setMediaType(int mediaType) {
            this.mediaType = mediaType;
        }

        public long getItemId() {
            return itemId;
        }

        public String getMd5() {
            return md5;
        }

        public long getMediaId() {
            return mediaId;
        }

        public long getSize() {
            return size;
        }

        public int getMediaType() {
            return mediaType;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String describe() {
            return itemId + "_" + mediaType;
        }

        /**
         * Builds a new MediaResource carrying this object's ids, url, type, size, md5 and the
         * BaseRecord values mode, kind, label, title, level and state.
         */
        public MediaResource copy() {
            MediaResource shadow = new MediaResource();
            shadow.setItemId(getItemId());
            shadow.setMediaId(getMediaId());
            shadow.setUrl(getUrl());
            shadow.setMediaType(getMediaType());
            shadow.setSize(getSize());
            shadow.setMd5(getMd5());
            shadow.setMode(getMode());
            shadow.setKind(getKind());
            shadow.setLabel(getLabel());
            // The copy's local path is describe() of this object, e.g. "42_3", not this object's
            // localPath.
            shadow.setLocalPath(describe());
            shadow.setTitle(getTitle());
            shadow.setLevel(getLevel());
            shadow.setState(getState());
            return shadow;
        }
    }
}
