package app.core.view.annot.property;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.core.view.annot.AnchorView;
import app.core.view.annot.BarItem;

import java.util.HashMap;
import java.util.Map;

/**
 * A bar (horizontal for orientation 0, else vertical) that holds items at its start, centre and
 * end.
 */
public class BaseBar implements AnchorView {
    /** The context the bar was made in. */
    public Context ContinuePageClickListener;
    /** True on a tablet: the bar takes the pad sizes. */
    public boolean SignImageHost;
    /** The bar's own view, which holds the items. */
    public RelativeLayout InkAnnotResultCallback;
    /** 0 horizontal, 1 vertical. */
    public int ThemeColorAdapter;
    /** True when the bar's padding is set by its user and left alone. */
    public boolean doubleTapListener;
    private final Map<BarItem, Position2> anchors = new HashMap<>();
    private int gravity;
    private int margin;
    private int offset;

    public BaseBar(Context context, int orientation) {
        this.ContinuePageClickListener = context;
        this.ThemeColorAdapter = orientation;
        this.SignImageHost = (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        this.InkAnnotResultCallback = new RelativeLayout(context);
    }

    public int dpToPx(int dp) {
        return (int) (dp * ContinuePageClickListener.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Sizes are given in pixels already; they are kept as they are. */
    public int scaleSize(int size) {
        return size;
    }

    public void updatePadding() {
        if (doubleTapListener) {
            return;
        }
        InkAnnotResultCallback.setPadding(0, 0, 0, 0);
    }

    /** Width and height of the bar for its orientation: 0 gives (width, size), else (size, height). */
    public void setLayoutSize(int orientation, int length, int size) {
        ViewGroup.LayoutParams params = orientation == 0
                ? new ViewGroup.LayoutParams(length, size)
                : new ViewGroup.LayoutParams(size, length);
        InkAnnotResultCallback.setLayoutParams(params);
    }

    @Override
    public View getContentView() {
        return InkAnnotResultCallback;
    }

    @Override
    public void attachTo(BarItem anchor, Position2 position) {
        View item = anchor.getContentView();
        if (item.getParent() instanceof ViewGroup) {
            ((ViewGroup) item.getParent()).removeView(item);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        boolean horizontal = ThemeColorAdapter == 0;
        switch (position) {
            case Position_LT:
                params.addRule(horizontal ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(horizontal ? RelativeLayout.CENTER_VERTICAL : RelativeLayout.CENTER_HORIZONTAL);
                break;
            case Position_RB:
                params.addRule(horizontal ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(horizontal ? RelativeLayout.CENTER_VERTICAL : RelativeLayout.CENTER_HORIZONTAL);
                break;
            default:
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                break;
        }
        InkAnnotResultCallback.addView(item, params);
        anchors.put(anchor, position);
    }

    @Override
    public boolean isAttachedTo(BarItem anchor) {
        return anchors.containsKey(anchor);
    }

    @Override
    public void setGravity(int gravity) {
        this.gravity = gravity;
        InkAnnotResultCallback.setGravity(gravity);
    }

    @Override
    public void setMargin(int margin) {
        this.margin = margin;
    }

    @Override
    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public void setBackgroundColor(int color) {
        InkAnnotResultCallback.setBackgroundColor(color);
    }
}
