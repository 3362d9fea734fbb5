/*
 * Callback for a face check result, carrying a flag, message, image code and Base64 data.
 */
package net.quamebex.android.mztapp.myinterface;

public interface OnFaceCheckListener {
    void onResult(boolean flag, String msg, String imgCode, String base64Data);
}
