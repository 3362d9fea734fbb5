/*
 * Base of the whiteboard's popup panels: the constructor makes a horizontal LinearLayout that
 * subclasses fill with choices. attachRootView moves that row into a container and makes the
 * container visible, detachRootView takes it out, and isShow reports whether it has a parent.
 */
package tb.mtguiengine.mtgui.view.whiteboard.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A whiteboard popup panel: a row of choices shown in the board's popup container while
 * attached.
 */
abstract class AntPopSettingView {
    protected final Context mContext;
    protected final LinearLayout mContentView;
    protected int mOrientation;

    AntPopSettingView(Context context) {
        mContext = context;
        mContentView = new LinearLayout(context);
        mContentView.setOrientation(LinearLayout.HORIZONTAL);
    }

    public void attachRootView(ViewGroup root) {
        // A view can have only one parent; addView would throw IllegalStateException while the row
        // is still in another container, so it is taken out first.
        if (mContentView.getParent() != null) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
        // detachRootView removes the row but leaves the container visible.
        root.setVisibility(View.VISIBLE);
        root.addView(mContentView);
    }

    public void detachRootView(ViewGroup root) {
        root.removeView(mContentView);
    }

    public boolean isShow() {
        return mContentView.getParent() != null;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
        // Landscape stacks the choices vertically; any other orientation value lays them out in a
        // row.
        mContentView.setOrientation(orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE
                ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
    }
}
