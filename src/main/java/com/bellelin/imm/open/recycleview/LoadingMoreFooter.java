/*
 * A footer row holding two child views, a loading view and an end view, and switching which one
 * shows. setVisible shows loading, setEnd shows the end text, and setGone hides the whole row. The
 * constructor builds the default views, a small progress bar with a loading label and a no-more
 * label. It installs them through the same add methods a caller uses to replace them.
 */
package com.bellelin.imm.open.recycleview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellelin.imm.R;

/**
 * The last row of a paged list: "loading" while the next page is fetched, "no more" at the end,
 * hidden otherwise. Either view can be replaced by the list's own.
 */
public class LoadingMoreFooter extends LinearLayout {

    private View loadingView;
    private View endView;

    public LoadingMoreFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout loading = new LinearLayout(context);
        loading.setGravity(Gravity.CENTER);
        loading.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView text = new TextView(context);
        text.setText(R.string.im_loading_more);
        loading.addView(text);
        TextView end = new TextView(context);
        end.setText(R.string.im_no_more_data);
        addFootLoadingView(loading);
        addFootEndView(end);
    }

    /**
     * Removes the previous loading view before adding the new one, so the footer holds only one;
     * the new view keeps whatever visibility it arrives with.
     */
    public void addFootLoadingView(View view) {
        if (loadingView != null) {
            removeView(loadingView);
        }
        loadingView = view;
        addView(view);
    }

    public void addFootEndView(View view) {
        if (endView != null) {
            removeView(endView);
        }
        endView = view;
        addView(view);
        // The end view starts hidden, so a new footer shows only the loading view until setEnd is
        // called.
        view.setVisibility(GONE);
    }

    /** shows "loading" */
    public void setVisible() {
        setVisibility(VISIBLE);
        loadingView.setVisibility(VISIBLE);
        endView.setVisibility(GONE);
    }

    /** shows "no more" */
    public void setEnd() {
        setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        endView.setVisibility(VISIBLE);
    }

    public void setGone() {
        setVisibility(GONE);
    }
}
