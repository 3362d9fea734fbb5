// Stand-in for the document engine's seal-signing callback type (outside renderer library).
package com.mivabex.sdk.pdf.signature;

public interface SealCallback {
    /** The signing has begun (on the worker thread). */
    default void onSignStart() {
    }

    void onSignDone(boolean success);

    void onError(String message);
}
