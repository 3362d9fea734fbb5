package com.android.sdk_lfy.bean;

/**
 * The 联法云 user as the host's tourist login returns it (userMap): token, id and mobile. The
 * field names are the keys of that JSON, so they are public as well as behind accessors.
 */
public class LfyUserInfo {
    public String USER_TOKEN;
    public String USER_ID;
    public String USER_MOBILE;

    public String getUSER_TOKEN() {
        return USER_TOKEN;
    }

    public void setUSER_TOKEN(String USER_TOKEN) {
        this.USER_TOKEN = USER_TOKEN;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getUSER_MOBILE() {
        return USER_MOBILE;
    }

    public void setUSER_MOBILE(String USER_MOBILE) {
        this.USER_MOBILE = USER_MOBILE;
    }
}
