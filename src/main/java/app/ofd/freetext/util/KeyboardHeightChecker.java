/*
 * Runs after a delay and measures again how much of the root view lies outside the visible window
 * frame. If that gap still exceeds a fifth of the root height, it reports the gap as the keyboard
 * height. It reads the view and callback from the KeyboardLayoutListener that posted it.
 */
package app.ofd.freetext.util;

import android.graphics.Rect;

public class KeyboardHeightChecker implements Runnable {
    public final KeyboardLayoutListener layoutListener;

    public KeyboardHeightChecker(KeyboardLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void run() {
        Rect r = new Rect();
        layoutListener.container.getWindowVisibleDisplayFrame(r);
        // For example, a 2000-px root with a 1200-px visible frame gives 800. That is above 400,
        // so onKeyboardShown(800) is called.
        int currentHeight = layoutListener.container.getRootView().getHeight() - (r.bottom - r.top);
        if (currentHeight > (layoutListener.container.getRootView().getHeight() / 5.0)) {
            // 输入法打开了
            layoutListener.listener.onKeyboardShown(currentHeight);
        }
    }
}
