/*
 * Moves the document view's bottom offset out of the way of the keyboard. On close it saves the
 * view's current offset in handler.iJlJi1llllllJli_2 and zeroes the bottom offset. On open it
 * restores a saved positive value once and then sets it to -1. Example: closing at offset 300
 * saves 300, so the next open restores 300, and a second open without a close changes nothing.
 */
package app.typewriter;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.annots.freetext.typewriter.TypewriterAnnotHandler;

import annot.freetext.callout.KeyboardHeightProvider;

public class KeyboardCallback implements KeyboardHeightProvider.KeyboardListener {
    public final TypewriterAnnotHandler handler;

    public KeyboardCallback(TypewriterAnnotHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onKeyboardOpened(int keyboardHeightInPx) {
        LogUtil.i(TypewriterAnnotHandler.i1llllllllllllliJllllllJ(), "onSoftKeyboardOpened");
        if (handler.iJlJi1llllllJli_2 > 0) {
            handler.mOfdViewCtrl.setBottomOffset(handler.iJlJi1llllllJli_2);
            handler.iJlJi1llllllJli_2 = -1;
        }
    }

    @Override
    public void onKeyboardClosed() {
        LogUtil.i(TypewriterAnnotHandler.i1llllllllllllliJllllllJ(), "onSoftKeyboardClosed");
        handler.iJlJi1llllllJli_2 = handler.mOfdViewCtrl.getOffset();
        LogUtil.d("dev", "bottomOffset==" + handler.iJlJi1llllllJli_2);
        handler.mOfdViewCtrl.setBottomOffset(0);
    }
}
