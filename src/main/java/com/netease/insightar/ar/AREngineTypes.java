package com.netease.insightar.ar;

/**
 * The AR engines the session can run on (InsightARSession.iarGetCurrentAREngineType): 1 the SDK's
 * own engine, 2 ARCore, 8 the Huawei AR engine. 0 means no engine is running.
 */
public final class AREngineTypes {
    public static final int NONE = 0;
    public static final int INSIGHT_AR = 1;
    public static final int ARCORE = 2;
    public static final int HW_AR_ENGINE = 8;

    private AREngineTypes() {
    }

    public static boolean isValid(int type) {
        return type == INSIGHT_AR || type == ARCORE || type == HW_AR_ENGINE;
    }
}
