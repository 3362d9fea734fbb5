package com.netease.insightar.callback;

/**
 * Whether an AR content package is on the device and up to date.
 */
public interface OnArInsightCheckLocalDataStatusCallback {
    void onDataChecked(boolean ready);
}
