/*
 * Bottom tool bar whose first child acts as a handle: a click on it flips between expanded, where
 * every later child is visible, and collapsed, where they are gone. Each change is reported to an
 * optional listener, and landscape lays the children out vertically.
 */
package tb.mtguiengine.mtgui.view.whiteboard.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The whiteboard's bottom tool bar: its tools show while expanded; its first child (the handle)
 * stays and toggles it.
 */
public class WBToolbarView extends LinearLayout {

    public interface WBToolbarListener {
        void onStateChange(boolean isExpand);
    }

    private WBToolbarListener mListener;
    private boolean mExpanded = true;

    public WBToolbarView(Context context) {
        super(context);
    }

    public WBToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A bar inflated with no children gets no handle and can only change state through expand
        // or collapse.
        if (getChildCount() > 0) {
            getChildAt(0).setOnClickListener(v -> {
                if (mExpanded) {
                    collapse();
                } else {
                    expand();
                }
            });
        }
    }

    public void setmWbToolbarListener(WBToolbarListener listener) {
        mListener = listener;
    }

    public void expand() {
        _setExpanded(true);
    }

    public void collapse() {
        _setExpanded(false);
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    private void _setExpanded(boolean expanded) {
        mExpanded = expanded;
        // Starts at 1 so the handle itself never hides; with only the handle, just the flag and
        // the listener change.
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
        if (mListener != null) {
            mListener.onStateChange(expanded);
        }
    }

    public void setOrientation(int orientation) {
        // Takes a Configuration orientation, not a LinearLayout one: landscape maps to VERTICAL
        // and anything else to HORIZONTAL.
        super.setOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE ? VERTICAL : HORIZONTAL);
    }
}
