/*
 * Shows a "more" panel with a page-management row, a page-attribute row and a back control,
 * inflated from fragment_more. A click on the attribute row only reports to the static analytics
 * listener. A click on the management row asks the presenter to switch to page rotation and then
 * reports. The back button and the surrounding container both return to the main page. The
 * callback built with this fragment is registered with the presenter when the panel is shown and
 * unregistered whenever the visibility hint changes, so the presenter and UIFragment must be set
 * before either happens.
 */
package com.mivabex.uiextensions.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;
import com.mivabex.uiextensions.utils.DataAnalyticsListener;

import app.reader.ofd.MoreThumbnailCallback;

public class MoreFragment extends PlaceholderFragment implements View.OnClickListener {

    public LinearLayout pageManagerLl;
    public LinearLayout pageAttributeLl;
    public TextView pageManagerTv;
    public TextView pageAttributeTv;
    public ImageView pageAttributeIv;
    public ImageView pageManagerIv;
    public ImageView backBtn;
    public View rootView;
    /**
     * Created once per fragment, so registration and unregistration hand the presenter the same
     * instance.
     */
    public UIFragmentInter uiFragmentInter = new MoreThumbnailCallback(this);

    /**
     * Requires rootView to be inflated and the UIFragment to be set. When annotation is disabled,
     * the management row is disabled and so delivers no clicks.
     */
    public final void initViews() {
        rootView.findViewById(R.id.containerRL).setOnClickListener(this);
        pageManagerLl = rootView.findViewById(R.id.page_manager_ll);
        pageAttributeLl = rootView.findViewById(R.id.page_attribute_ll);
        pageManagerTv = rootView.findViewById(R.id.page_manager_tv);
        pageAttributeTv = rootView.findViewById(R.id.page_attribute_tv);
        pageManagerIv = rootView.findViewById(R.id.page_manager_iv);
        pageAttributeIv = rootView.findViewById(R.id.page_attribute_iv);
        backBtn = rootView.findViewById(R.id.backBtn);
        pageManagerLl.setOnClickListener(this);
        if (!getUIFragment().getParams().isAnnotateEnable()) {
            pageManagerLl.setEnabled(false);
            pageManagerTv.setEnabled(false);
        }
        pageAttributeLl.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    @Override
    public void onUIShow(int type) {
        getPresenter().registerUIFragmentInter(uiFragmentInter);
    }

    @Override
    public boolean onBackPressed() {
        this.getUIFragment().switchMainPage2();
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.page_attribute_ll) {
            if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                DataAnalyticsListener.getOnFunctionClickListener().attributeClick();
            }
        } else if (v.getId() == R.id.page_manager_ll) {
            getPresenter().switchPageRotate(getUIFragment().getGlideHelper());
            if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                DataAnalyticsListener.getOnFunctionClickListener().fileManagementClick();
            }
        } else if (v.getId() == R.id.backBtn || v.getId() == R.id.containerRL) {
            onBackPressed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_more, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Unregisters on every call, whether the fragment becomes visible or hidden; onUIShow
        // registers it again.
        getPresenter().unRegisterUIFragmentInter(uiFragmentInter);
    }
}
