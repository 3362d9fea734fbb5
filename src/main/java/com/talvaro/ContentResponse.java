package com.talvaro;

import com.netease.ai.gson.annotations.SerializedName;

/**
 * Answer of the sub-content query: the content with its materials.
 */
public class ContentResponse {
    @SerializedName("content")
    private ContentData content;

    public ContentData getContent() {
        return content;
    }
}
