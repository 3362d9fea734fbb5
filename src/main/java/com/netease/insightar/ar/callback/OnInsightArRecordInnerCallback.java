package com.netease.insightar.ar.callback;

import android.graphics.Bitmap;

/**
 * Recording of the AR screen, between the renderer and the AR view.
 */
public interface OnInsightArRecordInnerCallback {
    void onInnerRecordStart();

    void onInnerRecordFinish(String path, Bitmap cover);

    void onInnerRecordError(String msg);
}
