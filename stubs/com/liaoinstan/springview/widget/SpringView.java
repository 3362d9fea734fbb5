// Stand-in for the SpringView library (com.liaoinstan.springview), which no registry serves:
// a container over one scrolling child; pulling down at the top past the header's limit and
// letting go calls onRefresh and holds the header open until onFinishFreshAndLoad.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.liaoinstan.springview.container.BaseHeader;

public class SpringView extends FrameLayout {

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private BaseHeader header;
    private View headerView;
    private OnFreshListener listener;
    private float downY = -1;
    private boolean refreshing;

    public SpringView(Context context) {
        super(context);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeader(BaseHeader header) {
        if (headerView != null) {
            removeView(headerView);
        }
        this.header = header;
        FrameLayout holder = new FrameLayout(getContext());
        header.getView(LayoutInflater.from(getContext()), holder);
        headerView = holder;
        headerView.setVisibility(GONE);
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public BaseHeader getHeader() {
        return header;
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    /** Starts a refresh as a pull past the limit would. */
    public void callFresh() {
        if (refreshing || listener == null) {
            return;
        }
        refreshing = true;
        if (header != null) {
            headerView.setVisibility(VISIBLE);
            header.onStartAnim();
        }
        listener.onRefresh();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Ends a refresh or load: the header closes. */
    public void onFinishFreshAndLoad() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        if (header != null) {
            headerView.setVisibility(GONE);
            header.onFinishAnim();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getChildAt(getChildCount() - 1);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                int limit = header != null ? header.getDragLimitHeight(headerView)
                        : (int) (getResources().getDisplayMetrics().density * 80);
                if (downY >= 0 && content != null && !content.canScrollVertically(-1) && ev.getRawY() - downY > limit) {
                    callFresh();
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
