package com.talvaro;

import com.netease.ai.gson.annotations.SerializedName;

/**
 * A third-party API answer relayed by the AR server's proxy: the HTTP status, headers and body.
 */
public class ProxyResponse {
    @SerializedName("status")
    private int status;
    @SerializedName("headers")
    private String headers;
    @SerializedName("body")
    private String body;

    public int getStatus() {
        return status;
    }

    public String getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }
}
