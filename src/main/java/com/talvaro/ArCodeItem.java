package com.talvaro;

import com.netease.ai.gson.annotations.SerializedName;

/**
 * One content item an AR code opens.
 */
public class ArCodeItem {
    @SerializedName("content")
    private ContentList.Content content;

    public ContentList.Content getContent() {
        return content;
    }
}
