package com.talvaro;

import com.netease.ai.gson.annotations.SerializedName;

import java.util.List;

/**
 * What the server knows of a scanned AR code: its type and value, and the content items it opens.
 */
public class QueryStatusResponse {
    @SerializedName("arCodeType")
    private String arCodeType;
    @SerializedName("arCodeValue")
    private String arCodeValue;
    @SerializedName("items")
    private List<ArCodeItem> items;

    public String getArCodeType() {
        return arCodeType;
    }

    public String getArCodeValue() {
        return arCodeValue;
    }

    public List<ArCodeItem> getItems() {
        return items;
    }
}
