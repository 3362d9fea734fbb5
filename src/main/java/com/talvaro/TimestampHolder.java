/*
 * Carries one long timestamp, serialized under the JSON key timestamp and read or written through
 * its accessors.
 */
package com.talvaro;

import com.netease.ai.gson.annotations.SerializedName;

/**
 * Holds timestamp payload.
 */
public class TimestampHolder {
    @SerializedName("timestamp")
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
