/*
 * Detects the soft keyboard showing and hiding on each global layout. The keyboard height is taken
 * as the root view height minus the visible display frame height. The heights live in one-element
 * arrays created by KeyboardUtil, so the last value survives between callbacks. A drop from above
 * a fifth of the root height to exactly zero reports a hide. A new height above a fifth posts a
 * KeyboardHeightChecker 300 ms later, and that checker reports the shown height.
 */
package app.ofd.freetext.util;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ViewGroup container;
    public final int[] currentHeight;
    public final int[] lastHeight;
    public final KeyboardUtil.KeyboardListener listener;

    public KeyboardLayoutListener(ViewGroup container, int[] currentHeight, int[] lastHeight, KeyboardUtil.KeyboardListener listener) {
        this.container = container;
        this.currentHeight = currentHeight;
        this.lastHeight = lastHeight;
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        container.getWindowVisibleDisplayFrame(r);
        currentHeight[0] = container.getRootView().getHeight() - (r.bottom - r.top);
        // Nothing happens while the height is unchanged, so repeated layouts with the keyboard
        // open do not post the checker again.
        if (lastHeight[0] != currentHeight[0]) {
            if (lastHeight[0] > (container.getRootView().getHeight() / 5.0)
                    && currentHeight[0] == 0) { //软键盘隐藏了
                listener.onKeyboardHidden();
            }
            lastHeight[0] = currentHeight[0];
            if (currentHeight[0] > (container.getRootView().getHeight() / 5.0)) { // 输入法打开了
                KeyboardUtil.getHandler().postDelayed(new KeyboardHeightChecker(this), 300);
            }
        }
    }

}
