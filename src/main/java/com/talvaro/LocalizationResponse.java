package com.talvaro;

import com.netease.ai.gson.annotations.SerializedName;

/**
 * The server's cloud-localization answer: a status code and the location data (Base64).
 */
public class LocalizationResponse {
    @SerializedName("status")
    private int status;
    @SerializedName("locationData")
    private String locationDataString;

    public int getStatus() {
        return status;
    }

    public String getLocationDataString() {
        return locationDataString;
    }
}
