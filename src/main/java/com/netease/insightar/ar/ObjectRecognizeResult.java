package com.netease.insightar.ar;

import com.netease.ai.gson.annotations.SerializedName;

/**
 * An object the engine's cloud recognition found: its class name ("<pid>_<name>", "n_..." for a
 * cloud id, "-1_..." or "others" for nothing usable) and the score; tampered marks an AR code
 * that failed the engine's anti-tamper check.
 */
public class ObjectRecognizeResult {
    @SerializedName("className")
    private String className;
    @SerializedName("score")
    private float score;
    @SerializedName("tampered")
    private boolean tampered;

    public String getClassName() {
        return className;
    }

    public float getScore() {
        return score;
    }

    public boolean isTampered() {
        return tampered;
    }

    public void setTampered(boolean tampered) {
        this.tampered = tampered;
    }
}
