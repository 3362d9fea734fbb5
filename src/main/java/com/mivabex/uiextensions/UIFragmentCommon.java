/*
 * Editable document screen: it inflates its own layout, configures the OFD viewer from the params
 * and joins the viewer, a UIExtensionsManager and the document and page listeners to the
 * presenter. Saving ends edit mode before the base save runs. Going back shows a two-item save
 * choice handled by MenuItemClickListener.
 */
package com.mivabex.uiextensions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

import app.ui.fragment.MenuItemClickListener;
import app.reader.ui.settings.ListDialogHelper;

import java.util.ArrayList;

/**
 * 通用UIFragment的实现类
 */
public class UIFragmentCommon extends UIFragment implements View.OnClickListener {
    public static String TAG6 = "UIFragmentCommon";
    @Override
    public UIFragmentInter getFragmentInter() {
        return fragmentInterface;
    }

    @Override
    public void onClick(View v) {
        // Only the colour circle is handled; clicks from any other view are ignored.
        if (v.getId() == R.id.colorCircleView) {
            presenter.showPropertyView(v);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragmentView, parentLayout, docContainer and ofdViewCtrl are inherited fields that other
        // methods use after this.
        fragmentView = inflater.inflate(R.layout.fragment_ui_common, container, false);
        parentLayout = fragmentView.findViewById(R.id.parentlayout);
        docContainer = fragmentView.findViewById(R.id.docContainerFL);
        ofdViewCtrl = fragmentView.findViewById(R.id.ofdviewer);

        ofdViewCtrl.gotoPrevPage();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) docContainer.getLayoutParams();
        // Only the top and bottom margins come from params; the left and right margins keep their
        // layout values.
        layoutParams.setMargins(layoutParams.leftMargin, params.getContainerMarginTop(), layoutParams.rightMargin, params.getContainerMarginBottom());

        ofdViewCtrl.setPageNumberEnable(params.isPageNumberEnable());
        ofdViewCtrl.setDoubleClickZoomEnable(params.isDoubleClickZoomEnable());
        ofdViewCtrl.setAuthor(params.getId());
        uiExtensionsManager = new UIExtensionsManager(getActivity(), parentLayout, ofdViewCtrl, params.getFilePath());
        ofdViewCtrl.setUIExtensionsManager(uiExtensionsManager);
        ofdViewCtrl.registerDocEventListener(docEventListener);
        presenter.registerUIFragmentInter(fragmentInterface);
        this.getOfdViewCtrl().registerPageEventListener(pageEventListener);
        // The presenter needs the controller and manager before any openFile call reaches
        // presenter.openFile.
        presenter.setCtrler(ofdViewCtrl, uiExtensionsManager);
        presenter.registerListener(params);
        // The base class leaves this flag false, and this class never sets it, so the file is
        // opened here only if a caller enabled it.
        if (openFileOnResume) {
            openFile();
        }
        applyScreenOrientation();
        return fragmentView;
    }

    @Override
    public void save() {
        // Edit mode is ended with isAdd true before the inherited save runs.
        endEditMode();
        super.save();
    }

    @Override
    public void showBackDialog(String filePath, boolean showSave) throws OFDException {
        // filePath and showSave are not read; the dialog always lists these two items, at
        // positions 0 and 1.
        ArrayList<String> items = new ArrayList<>();
        items.add(getString(R.string.save_file_origin));
        items.add(getString(R.string.save_file_no));
        ListDialogHelper.showListDialog(getActivity(), items, new MenuItemClickListener(this));
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }
    public void endEditMode() {
        LogUtil.d(TAG6, "endEditMode() is called!");
        // The no-argument form means isAdd = true.
        endEditMode(true);
    }
    public void endEditMode(boolean isAdd) {
        LogUtil.d(TAG6, "endEditMode(boolean isAdd) is called!");
        // isFromTopbar is always false on this path.
        resetModelState(false, isAdd);
    }

    @Override
    public void resetModelState(boolean isFromTopbar, boolean isAdd) {
        super.resetModelState(isFromTopbar, isAdd);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
