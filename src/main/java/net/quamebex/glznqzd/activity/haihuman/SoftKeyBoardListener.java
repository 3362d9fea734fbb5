/*
 * Watches a window for the soft keyboard opening and closing by hooking every global layout pass
 * of the Activity's decor view and comparing the window's visible height with the last recorded
 * height. setListener creates the watcher and stores the callback. The observer holds the
 * anonymous class, which in turn holds the watcher, so the watcher stays reachable after
 * setListener returns even though the caller keeps no reference. The first layout pass only
 * records a baseline height and fires nothing.
 */
package net.quamebex.glznqzd.activity.haihuman;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes, and its height, from the change of the window's
 * visible height.
 */
public class SoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    /** A shrink smaller than this is not a keyboard (e.g. the navigation bar). */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View rootView;
    /**
     * Last accepted visible height in pixels. Zero means no pass has been measured yet. It changes
     * only when a change passes the threshold, so smaller shifts are measured against the older
     * baseline.
     */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                // Example: with a baseline of 1800 and a visible height of 1000, the shrink is
                // 800, which is over 200, so keyBoardShow(800) fires and 1000 becomes the
                // baseline. A later return to 1800 is a growth of 800 and fires keyBoardHide(800).
                if (rootViewVisibleHeight - visibleHeight > MIN_KEYBOARD_HEIGHT) {
                    if (listener != null) {
                        listener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - rootViewVisibleHeight > MIN_KEYBOARD_HEIGHT) {
                    if (listener != null) {
                        listener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    /**
     * Each call builds a new watcher and adds another layout observer, and nothing here removes
     * one. Calling it twice on one Activity therefore delivers each change to both listeners.
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        SoftKeyBoardListener keyBoardListener = new SoftKeyBoardListener(activity);
        keyBoardListener.listener = listener;
    }
}
