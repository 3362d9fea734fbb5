/*
 * Detects the soft keyboard opening and closing by watching global layout passes of the view tree
 * that holds the anchor view, then tells registered listeners. On each layout pass, onGlobalLayout
 * measures how much of the root view lies outside the visible window frame. It compares that
 * amount with the navigation bar height. The keyboardOpen flag remembers the last state, so
 * listeners hear only transitions and never repeated reports of the same state.
 */
package annot.freetext.callout;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.mivabex.sdk.log.LogUtil;
import app.ofd.freetext.util.DisplayUtils;

import java.util.LinkedList;
import java.util.List;

public class KeyboardHeightProvider implements ViewTreeObserver.OnGlobalLayoutListener {

    public final View anchorView;
    /**
     * Duplicates are not checked, so a listener added twice is notified twice; null entries are
     * allowed and skipped when notifying.
     */
    public final List<KeyboardListener> listeners = new LinkedList<>();
    /**
     * Set only when an open is reported and left unchanged on close, so after a close it still
     * holds the last opened height.
     */
    public int keyboardHeight;
    public boolean keyboardOpen;

    public KeyboardHeightProvider(View anchorView) {
        this(anchorView, false);
    }

    /**
     * Registers with the view tree at once, so layout callbacks can arrive as soon as the view
     * lays out; passing true makes a keyboard that is already showing count as open, so no opened
     * event fires for it.
     */
    public KeyboardHeightProvider(View anchorView, boolean keyboardOpen) {
        super();
        this.anchorView = anchorView;
        this.keyboardOpen = keyboardOpen;
        anchorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addListener(KeyboardListener listener) {
        listeners.add(listener);
    }

    /**
     * Stores the height before notifying, so a listener that reads keyboardHeight during its
     * callback sees the new value.
     */
    public final void notifyKeyboardOpened(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardOpened(keyboardHeight);
            }
        }
    }

    public final void notifyKeyboardClosed() {
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardClosed();
            }
        }
    }


    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        // Fills r with the part of the window not covered by system decorations such as the
        // keyboard.
        anchorView.getWindowVisibleDisplayFrame(r);

        // the keyboard counts as open once the hidden height exceeds the navigation bar
        int heightDiff = anchorView.getRootView().getHeight() - (r.bottom - r.top);
        int navBarHeight =  DisplayUtils.getNavigationBarHeight(anchorView.getContext());
        LogUtil.d("onGlobalLayout",heightDiff+"===heightDiff");
        // Example: root height 2000 with a visible frame from 0 to 1200 gives 800; with a 120
        // navigation bar this reports opened with 800, which includes any bar height and is not
        // the keyboard alone.
        if (!keyboardOpen && heightDiff > navBarHeight) {
            keyboardOpen = true;
            notifyKeyboardOpened(heightDiff);
        } else if (keyboardOpen && heightDiff <= navBarHeight) {
            keyboardOpen = false;
            notifyKeyboardClosed();
        }
    }


    public static interface KeyboardListener {
        void onKeyboardOpened(int keyboardHeightInPx);

        void onKeyboardClosed();
    }

}
