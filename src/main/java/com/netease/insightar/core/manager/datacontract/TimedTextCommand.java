/*
 * Pairs a piece of text with an integer time and an integer command code, read from the JSON keys
 * text, time and command. Both ints stay zero when their keys are absent, and text stays null.
 */
package com.netease.insightar.core.manager.datacontract;

import com.netease.ai.gson.annotations.SerializedName;

public class TimedTextCommand {

    @SerializedName("text")
    private String text;
    @SerializedName("time")
    private int time;
    @SerializedName("command")
    private int command;

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }

}
