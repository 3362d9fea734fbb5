/*
 * Describes one playable audio item by id, url and picture url, plus an int action defaulting to 1
 * and a repeat flag defaulting to false. Both constructors leave action and repeat at those
 * defaults.
 */
package net.quamebex.glznqzd.bean.sound;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape and changing fields
 * alters it.
 */
public class AudioInfo implements Serializable {

    private String id;

    private String url;

    private String picUrl;

    private int action = 1;


    private boolean repeat = false; // 是否循环播放

    public AudioInfo() {}

    public int getAction() {
        return action;
    }

    public String getId() {
        return id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public AudioInfo(String id, String url, String picUrl) {
        this.id = id;
        this.url = url;
        this.picUrl = picUrl;
    }
}
