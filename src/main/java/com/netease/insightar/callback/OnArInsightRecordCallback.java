package com.netease.insightar.callback;

import android.graphics.Bitmap;

/**
 * Recording of the AR screen, for the host.
 */
public interface OnArInsightRecordCallback {
    void onRecordStart();

    void onRecordFinish(String path, Bitmap cover);

    void onRecordError(String msg);
}
