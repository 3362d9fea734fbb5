package com.talvaro;

import com.netease.ai.gson.annotations.SerializedName;

/**
 * Answer of /api/user/login: the session token, how often cloud location may be asked, and the
 * device's camera calibration if the server has one.
 */
public class LoginResponse {
    @SerializedName("token")
    private String token;
    @SerializedName("cloudRequestTime")
    private long cloudRequestTime;
    @SerializedName("calib")
    private String calib;

    public String getToken() {
        return token;
    }

    public long getCloudRequestTime() {
        return cloudRequestTime;
    }

    public String getCalib() {
        return calib;
    }
}
