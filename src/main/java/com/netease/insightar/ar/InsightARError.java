package com.netease.insightar.ar;

/**
 * Texts for the error codes the AR engine reports (the AREnginesAvailability values).
 */
public final class InsightARError {

    private InsightARError() {
    }

    public static String getErrorMessage(int code) {
        for (AREnginesAvailability a : AREnginesAvailability.values()) {
            if (a.getValue() == code) {
                return a.name();
            }
        }
        return "AR error " + code;
    }
}
