/*
 * Declares one callback that receives edited text, a dismiss flag and a bitmap.
 */
package com.mivabex.uiextensions.annots.freetext;

import android.graphics.Bitmap;

public interface TypeWriterCallback {
    void onTextChanged(String text, boolean dismiss, Bitmap signImage);
}
