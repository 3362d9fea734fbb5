/*
 * Gson-mapped reply holding a build type and a list of SdkResource entries; resources stays null
 * when the JSON omits that key.
 */
package com.talvaro;

import com.netease.ai.gson.annotations.SerializedName;

import java.util.List;

public class SdkResourcesResponse {

    @SerializedName("sdkBuildType")
    private int buildType;

    @SerializedName("resources")
    private List<SdkResource> resources;

    public List<SdkResource> getResources() {
        return resources;
    }

    public void setBuildType(int buildType) {
        this.buildType = buildType;
    }

    public int getBuildType() {
        return buildType;
    }
}
