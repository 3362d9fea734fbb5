/*
 * Base fragment that defers loadData until the fragment is visible to the user and its view is
 * ready, then runs it once per view unless forced. onCreateView inflates getLayoutId and binds the
 * subclass's annotated views with ButterKnife. onActivityCreated and setUserVisibleHint each call
 * prepareFetchData, so whichever of the two comes last triggers the load. onDestroyView resets the
 * flags and releases the bindings, so a recreated view loads again.
 */
package com.bellelin.imm.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bellelin.imm.R;
import com.bellelin.imm.ui.widget.BADownloadDialog;
import com.bellelin.imm.ui.widget.BAWaitingDialog;

/**
 * 延时加载基类，Fragment可见且视图初始化完成后才加载数据
 *
 */
public abstract class BABaseLazyFragment extends Fragment {
    protected boolean isDataInitiated; //防止重复加载数据
    protected boolean isVisibleToUser;//是否可见
    protected boolean isViewInitiated; //View初始化完成,防止空指针

    private BAWaitingDialog waitingDialog;
    private BADownloadDialog downloadDialog;
    private Activity mContext;
    private Unbinder unbinder;

    protected TextView titleName;
    protected TextView titleSubName;
    protected TextView titleBackBtn;
    protected TextView titleLeftFun;
    protected TextView titleRightFun1;
    protected TextView titleRightFun2;

    protected TextView searchName;
    protected LinearLayout searchView;

    public View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container; the binding made next fills the subclass's
        // @BindView fields before any loadData call can use them.
        view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        mContext = getActivity();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both flags lets a later view pass the guard in prepareFetchData and reload;
        // unbinding nulls the bound view fields so they no longer refer to the destroyed view.
        isViewInitiated = false;
        isDataInitiated = false;
        if (null != unbinder) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        //准备加载数据
        prepareFetchData();
    }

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
        // Example: a true hint before onActivityCreated finds isViewInitiated false and loads
        // nothing, and the later onActivityCreated then loads. A false hint only clears the flag
        // and leaves loaded data alone.
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            prepareFetchData();
        }
    }

    public void prepareFetchData() {
        this.prepareFetchData(false);
    }

    public void prepareFetchData(boolean forceUpdate) {
        // All three conditions must hold: visible, view ready, and not yet loaded unless
        // forceUpdate. Since isVisibleToUser starts false, loadData runs only after a true hint.
        // The flag is set after loadData returns, so an exception leaves it unset.
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {
            loadData();
            isDataInitiated = true;
        }
    }

    /**
     * 加载数据
     */
    protected abstract void loadData();

    /**
     * 返回资源 layout
     */
    protected abstract int getLayoutId();

    public boolean onBackPressed() {
        return false;
    }
}
