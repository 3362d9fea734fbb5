/*
 * Holds the text for a message dialog, mapped from the JSON keys title, content and button1: a
 * heading, a body and the label of its single button. Any key missing from the JSON leaves its
 * field null.
 */
package com.netease.insightar.core.manager.datacontract;

import com.netease.ai.gson.annotations.SerializedName;

public class MessageDialogInfo {

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    @SerializedName("button1")
    private String button1;

    public String getButton1() {
        return button1;
    }

    public void setButton1(String button1) {
        this.button1 = button1;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
