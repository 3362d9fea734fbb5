/*
 * Holds an AR support status with extra device fields, filled from the JSON keys named in each
 * @SerializedName annotation; the getters only read these fields back.
 */
package com.talvaro;

import com.netease.ai.gson.annotations.SerializedName;
import com.netease.insightar.entity.EzArSupportStatus;

/**
 * AR support status with additional device information.
 */
public class ArSupportInfo extends EzArSupportStatus {

    @SerializedName("calib")
    private String calib;

    @SerializedName("collected")
    private boolean collected;

    @SerializedName("updateTime")
    private long updateTime;

    @SerializedName("arcoreSupported")
    private boolean arcoreSupported;

    @SerializedName("arEngineSupported")
    private boolean arEngineSupported;

    public String getCalib() {
        return calib;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isArEngineSupported() {
        return arEngineSupported;
    }

    public boolean isArcoreSupported() {
        return arcoreSupported;
    }

    public boolean isCollected() {
        return collected;
    }

    public ArSupportInfo() {
        super();
    }

    /**
     * Builds a status by hand instead of from JSON: arSupport is the inherited flag, and calib,
     * collected and updateTime keep their defaults of null, false and 0.
     */
    public ArSupportInfo(boolean isSupported, boolean arcoreSupported, boolean arEngineSupported) {
        this.arSupport = isSupported;
        this.arcoreSupported = arcoreSupported;
        this.arEngineSupported = arEngineSupported;
    }
}
