/*
 * Attaches and detaches keyboard listeners on a view and supplies a main-thread handler for
 * delayed checks. addKeyboardListener registers a KeyboardLayoutListener on the view's tree
 * observer and keeps it in the view's tag under a fixed id. removeKeyboardListener unregisters
 * whatever listener that tag holds and clears it. Removal therefore finds only listeners added
 * through this class.
 */
package app.ofd.freetext.util;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.mivabex.uiextensions.R;

/**
 * 键盘显示隐藏检测
 */

public class KeyboardUtil {
    public static Handler mainHandler;

    /**
     * Built on first use and bound to the main looper, so runnables posted through it run on the
     * UI thread.
     */
    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new RunnableHandler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static Handler getHandler() {
        return getMainHandler();
    }

    public static void removeKeyboardListener(View view) {
        if (view.getTag(R.id_2.keyboard_util) == null) {
            return;
        }
        if (view.getTag(R.id_2.keyboard_util) instanceof ViewTreeObserver.OnGlobalLayoutListener) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) view.getTag(R.id_2.keyboard_util));
                view.setTag(R.id_2.keyboard_util, null);
            }
        }
    }

    public static void addKeyboardListener(ViewGroup container, View view, KeyboardListener listener) {
        final int[] currentHeight = new int[1];
        // lastHeight starts at 0, so the first layout with the keyboard already open counts as a
        // change.
        final int[] lastHeight = new int[1];
        lastHeight[0] = 0;
        KeyboardLayoutListener l = new KeyboardLayoutListener(container, currentHeight, lastHeight, listener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setTag(R.id_2.keyboard_util, l);
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(l);
    }

    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }
}
