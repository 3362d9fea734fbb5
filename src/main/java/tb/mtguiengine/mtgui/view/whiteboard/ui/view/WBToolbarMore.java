/*
 * Inflates the more panel's layout once and moves that single view into and out of a caller's
 * container; whether it is showing is judged only by whether the view currently has a parent.
 */
package tb.mtguiengine.mtgui.view.whiteboard.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tb.mtguiengine.mtgui.R;

/**
 * The whiteboard's "more" panel: clear all, insert image, participants' annotation permission,
 * exit annotation.
 */
public class WBToolbarMore {
    private final View mContentView;

    public WBToolbarMore(Context context) {
        // Inflated with no parent, so the view stays detached until attachRootView adds it.
        mContentView = LayoutInflater.from(context).inflate(R.layout.layout_wb_toolbar_more, null, false);
    }

    public View getContenteView() {
        return mContentView;
    }

    public void attachRootView(ViewGroup root) {
        root.setVisibility(View.VISIBLE);
        root.addView(mContentView);
    }

    public void detachRootView(ViewGroup root) {
        root.removeView(mContentView);
    }

    public boolean isShow() {
        return mContentView.getParent() != null;
    }
}
