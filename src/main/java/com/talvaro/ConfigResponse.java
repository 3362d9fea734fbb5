package com.talvaro;

import com.netease.ai.gson.annotations.SerializedName;

/**
 * The SDK configuration the server hands out after login: the reporting switches, the API address
 * to use from now on and the engine resource package with its version.
 */
public class ConfigResponse {
    @SerializedName("config")
    private String config;
    @SerializedName("serverUrl")
    private String serverUrl;
    @SerializedName("resourcePath")
    private String resourcePath;
    @SerializedName("resourceVersion")
    private String resourceVersion;

    public String getConfig() {
        return config;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public String getResourceVersion() {
        return resourceVersion;
    }
}
