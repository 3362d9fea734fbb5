/*
 * Base fragment that lazily creates waiting and download dialogs, finds the shared title bar
 * views, and mirrors the user visible hint into a public flag. Subclasses inflate their own
 * layout, pass the title bar container to initTitleView, then use the protected title fields.
 */
package com.bellelin.imm.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bellelin.imm.R;
import com.bellelin.imm.ui.widget.BADownloadDialog;
import com.bellelin.imm.ui.widget.BAWaitingDialog;

public class BABaseFragment extends Fragment {
    public boolean isVisibleToUser;
    private BAWaitingDialog waitingDialog;
    private BADownloadDialog downloadDialog;

    protected TextView titleName;
    protected TextView titleSubName;
    protected TextView titleBackBtn;
    protected TextView titleLeftFun;
    protected TextView titleRightFun1;
    protected TextView titleRightFun2;

    protected TextView searchName;
    protected LinearLayout searchView;

    /**
     * The base Fragment returns no view unless a layout was given to its constructor, so a
     * subclass that needs a view overrides this, as BASelfFragment does.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Creates the dialog on the first call made once an activity is attached, then reuses it;
     * before attachment it returns null if none was made yet.
     */
    protected BAWaitingDialog getWaitingDialog() {
        if (null == waitingDialog && null != getActivity()) {
            waitingDialog = new BAWaitingDialog(getActivity());
        }
        return waitingDialog;
    }

    protected BADownloadDialog getDownloadDialog() {
        if (null == downloadDialog && null != getActivity()) {
            downloadDialog = new BADownloadDialog(getActivity());
        }
        return downloadDialog;
    }

    /**
     * Stores the six title views found inside the given container. A null container returns null
     * and leaves the fields unchanged, and an id absent from the container leaves its field null.
     */
    protected View initTitleView(View view) {
        if (null == view) {
            return null;
        }

        titleName = view.findViewById(R.id.tv_title_name);
        titleSubName = view.findViewById(R.id.tv_title_sub_name);
        titleBackBtn = view.findViewById(R.id.tv_title_back);
        titleLeftFun = view.findViewById(R.id.tv_title_left_fun);
        titleRightFun1 = view.findViewById(R.id.tv_title_right_fun1);
        titleRightFun2 = view.findViewById(R.id.tv_title_right_fun2);
        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back from the base class rather than the argument, so isVisibleToUser()
        // reports what Fragment recorded.
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
        } else {
            this.isVisibleToUser = false;
        }
    }

    public boolean isVisibleToUser() {
        return isVisibleToUser;
    }

    public boolean onBackPressed() {
        return false;
    }
}
