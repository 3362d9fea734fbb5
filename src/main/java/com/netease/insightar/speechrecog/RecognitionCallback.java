/*
 * Receives the outcome of one recognition request: either an error or a parsed result.
 */
package com.netease.insightar.speechrecog;

public interface RecognitionCallback {
    void onErrorBack();

    void onResultBack(RecogResultResponse recogResultResponse);
}
