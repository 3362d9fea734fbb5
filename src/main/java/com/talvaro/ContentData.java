package com.talvaro;

import com.netease.ai.gson.annotations.SerializedName;
import com.talvaro.ContentItem.MediaResource;

import java.util.List;

/**
 * An AR content package as the server describes it and the scene table keeps it: id, name,
 * version, checksum, size, update time and its materials.
 */
public class ContentData extends BaseRecord {
    @SerializedName("cid")
    private long id;
    @SerializedName("name")
    private String contentName;
    @SerializedName("version")
    private String version;
    @SerializedName("md5")
    private String md5;
    @SerializedName("totalSize")
    private long totalSize;
    @SerializedName("updateTime")
    private long updateTime;
    @SerializedName("materials")
    private List<MediaResource> materials;
    private transient boolean verified;

    /** Set when the stored copy matches this content and is already unpacked. */
    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /** The stored record's download stopped partway (state STATE_FAILED). */
    public boolean isFailed() {
        return getState() == STATE_FAILED;
    }

    /** The materials are unpacked (kind 3, as the unzip step sets it). */
    public boolean isVirtual() {
        return getKind() == 3;
    }

    @Override
    public String describe() {
        return String.valueOf(id);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public List<MediaResource> getMaterials() {
        return materials;
    }

    public void setMaterials(List<MediaResource> materials) {
        this.materials = materials;
    }

    @SerializedName("coverImageUrl")
    private String coverImageUrl;
    @SerializedName("orientation")
    private int contentOrientation;

    /** Where the unzipped content lies: the record's label once it is downloaded. */
    public String getLocalResourcePath() {
        return getLabel();
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public int getContentOrientation() {
        return contentOrientation;
    }
}
