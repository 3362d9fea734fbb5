/*
 * Holds a flash setting read from JSON: a millisecond value and a repeat count, the latter under
 * the all-lowercase key repeatcount. Both are ints and stay zero when their keys are absent.
 */
package com.netease.insightar.core.manager.datacontract;

import com.netease.ai.gson.annotations.SerializedName;

public class FlashConfig {

    @SerializedName("milliseconds")
    private int milliseconds;
    @SerializedName("repeatcount")
    private int repeatCount;

    public int getMilliseconds() {
        return milliseconds;
    }

    public void setMilliseconds(int milliseconds) {
        this.milliseconds = milliseconds;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }
}
