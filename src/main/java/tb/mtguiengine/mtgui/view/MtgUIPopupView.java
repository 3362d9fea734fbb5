/*
 * Owns a full-size outer frame added to the caller's root view, holding one content frame at full
 * width and wrapped height. createView must run before showView or the colour setters, which use
 * the frames without checks; hideView, isShow and destroyView also work before creation or after
 * destruction. showView swaps in the given content, and a tap that reaches the outer frame hides
 * it again.
 */
package tb.mtguiengine.mtgui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A popup layer over a module's root view: a dimmed background holding one content area.
 */
public class MtgUIPopupView {
    private FrameLayout mPopupView;
    private FrameLayout mContentView;
    private ViewGroup mRootView;
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;

    public void createView(Context context, ViewGroup rootView) {
        mRootView = rootView;
        mPopupView = new FrameLayout(context);
        mContentView = new FrameLayout(context);
        mPopupView.addView(mContentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Clicking the outer, dimmed frame is how the user closes the popup.
        mPopupView.setOnClickListener(v -> hideView());
        // Created hidden, taking no layout space until showView.
        mPopupView.setVisibility(View.GONE);
        rootView.addView(mPopupView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void destroyView() {
        if (mRootView != null && mPopupView != null) {
            mRootView.removeView(mPopupView);
        }
        mPopupView = null;
        mContentView = null;
        mRootView = null;
    }

    public void hideView() {
        if (mPopupView != null) {
            mPopupView.setVisibility(View.GONE);
        }
    }

    /** Shows the popup with the view as its content. */
    public void showView(View content) {
        // The same content already in place is left alone; a view with another parent is detached
        // first, since a view can have only one parent, and any earlier content is replaced.
        if (content.getParent() != mContentView) {
            if (content.getParent() != null) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            mContentView.removeAllViews();
            mContentView.addView(content);
        }
        mPopupView.setVisibility(View.VISIBLE);
    }

    public boolean isShow() {
        return mPopupView != null && mPopupView.getVisibility() == View.VISIBLE;
    }

    public void setPopupBackgroundColor(int color) {
        mPopupView.setBackgroundColor(color);
    }

    public void setContentBackgroundColor(int color) {
        mContentView.setBackgroundColor(color);
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }
}
