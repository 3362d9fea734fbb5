package com.android.sdk_lfy.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The user (or guest) the H5 pages act for, stored as JSON with the server's upper-case keys.
 */
public class LfyUserInfo {

    private String USER_ID;
    private String USER_TOKEN;
    private String USER_MOBILE;

    @JSONField(name = "USER_ID")
    public String getUSER_ID() {
        return USER_ID;
    }

    @JSONField(name = "USER_ID")
    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    @JSONField(name = "USER_TOKEN")
    public String getUSER_TOKEN() {
        return USER_TOKEN;
    }

    @JSONField(name = "USER_TOKEN")
    public void setUSER_TOKEN(String USER_TOKEN) {
        this.USER_TOKEN = USER_TOKEN;
    }

    @JSONField(name = "USER_MOBILE")
    public String getUSER_MOBILE() {
        return USER_MOBILE;
    }

    @JSONField(name = "USER_MOBILE")
    public void setUSER_MOBILE(String USER_MOBILE) {
        this.USER_MOBILE = USER_MOBILE;
    }
}
