/*
 * Combines the record and capture-file-saved callbacks into one listener, and adds a report of
 * recording state changes with an error code.
 */
package com.netease.insightar.core.ui.base;

import com.netease.insightar.callback.OnArInsightCaptureFileSavedCallback;
import com.netease.insightar.callback.OnArInsightRecordCallback;

public interface RecordStateListener extends OnArInsightRecordCallback, OnArInsightCaptureFileSavedCallback {
    void onRecordStateChanged(int cur_state,int err_code);
}
