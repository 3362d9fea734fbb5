/*
 * Gson model whose "contents" JSON array maps to a list of LandmarkData entries.
 */
package com.talvaro;

import com.netease.ai.gson.annotations.SerializedName;

import java.util.List;

public class ContentsResponse {
    @SerializedName("contents")
    private List<ContentList.LandmarkData> contents;

    public List<ContentList.LandmarkData> getContents() {
        return contents;
    }
}
