/*
 * Base FrameLayout that subclasses build screens on: it creates waiting and download dialogs on
 * demand, binds title-bar and search-bar views from a layout the subclass supplies, and forwards
 * getString and startActivity calls through its Context. The title and search fields stay null
 * until initTitleView and initSearchBar are called. getActivity casts getContext() to Activity, so
 * the view must be built with an Activity context, or each dialog getter, startActivity and the
 * search tap throw ClassCastException.
 */
package com.bellelin.imm.open.openview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellelin.imm.R;
import com.bellelin.imm.ui.search.SearchFromRecentActivity;
import com.bellelin.imm.ui.widget.BADownloadDialog;
import com.bellelin.imm.ui.widget.BAWaitingDialog;

public class BABaseMsgFrameLayout extends FrameLayout {

    protected TextView titleName;

    protected TextView titleSubName;

    protected TextView titleLeftFun;

    protected TextView titleBackBtn;

    protected TextView titleRightFun1;

    protected TextView titleRightFun2;

    private BAWaitingDialog waitingDialog;

    private BADownloadDialog downloadDialog;

    protected LinearLayout searchView;

    protected TextView searchName;

    public BABaseMsgFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BABaseMsgFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BABaseMsgFrameLayout(@NonNull Context context) {
        this(context, null, 0);
    }

    /**
     * Created on the first call and reused afterwards, so every caller shares one dialog per view.
     */
    protected BAWaitingDialog getWaitingDialog() {
        if (waitingDialog == null && getActivity() != null) {
            waitingDialog = new BAWaitingDialog(getActivity());
        }
        return waitingDialog;
    }

    protected BADownloadDialog getDownloadDialog() {
        if (downloadDialog == null && getActivity() != null) {
            downloadDialog = new BADownloadDialog(getActivity());
        }
        return downloadDialog;
    }

    /**
     * Returns its argument unchanged, or null for null input; an id missing from the layout leaves
     * that field null.
     */
    protected View initTitleView(View titleLayout) {

        if (null == titleLayout) {
            return null;
        }

        titleName = titleLayout.findViewById(R.id.tv_title_name);
        titleSubName = titleLayout.findViewById(R.id.tv_title_sub_name);
        titleBackBtn = titleLayout.findViewById(R.id.tv_title_back);
        titleLeftFun = titleLayout.findViewById(R.id.tv_title_left_fun);
        titleRightFun1 = titleLayout.findViewById(R.id.tv_title_right_fun1);
        titleRightFun2 = titleLayout.findViewById(R.id.tv_title_right_fun2);

        return titleLayout;
    }

    /**
     * A tap on the search row opens SearchFromRecentActivity; the layout must contain
     * rl_search_view, because the listener is set on it without a null check.
     */
    protected void initSearchBar(View titleLayout, int defaultViewVisibility, int topViewVisibility) {

        if (null == titleLayout) {
            return;
        }

        searchView = titleLayout.findViewById(R.id.rl_search_view);
        searchName = titleLayout.findViewById(R.id.tv_search_name);

        searchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent searchIntent = new Intent(getActivity(), SearchFromRecentActivity.class);
                startActivity(searchIntent);

            }
        });

    }

    protected Activity getActivity() {
        return (Activity) getContext();
    }

    protected String getString(int resid) {
        return getContext().getString(resid);
    }

    protected void startActivity(Intent intent) {
        getActivity().startActivity(intent);
    }

    /**
     * Returns false by default; overriding implementations can return true to report that they
     * handled the back press.
     */
    public boolean onBackPressed() {
        return false;
    }
}
