/*
 * Gson-mapped description of one SDK resource entry, with each field filled from the JSON key
 * named in its SerializedName annotation; the int constants give named values for the type and abi
 * codes.
 */
package com.talvaro;

import com.netease.ai.gson.annotations.SerializedName;

public class SdkResource {
    public static final int TYPE_SECONDARY = 2;
    public static final int TYPE_PRIMARY = 1;

    public static final int ABI_32 = 1;
    public static final int ABI_64 = 2;

    /**
     * Gson fills these fields directly, so a key missing from the JSON leaves 0 for numbers and
     * null for strings.
     */
    @SerializedName("id")
    private int resourceId;

    @SerializedName("type")
    private int resourceType;

    @SerializedName("abi")
    private int abi;

    @SerializedName("md5")
    private String md5;

    @SerializedName("size")
    private long size;

    @SerializedName("url")
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setResourceType(int type) {
        this.resourceType = type;
    }

    public int getResourceType() {
        return resourceType;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int id) {
        this.resourceId = id;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMd5() {
        return md5;
    }
}
