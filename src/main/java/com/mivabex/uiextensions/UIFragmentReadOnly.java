/*
 * Read-only document screen. onCreate turns on automatic opening. onCreateView then builds a top
 * bar with a back button and a title, sets the container margins, connects the viewer, a
 * double-tap listener and the document listener to the presenter, and opens the file. Later
 * onResume calls reach openFile again, but the fileOpened guard stops a second open.
 */
package com.mivabex.uiextensions;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

import app.ui.fragment.ReadOnlyErrorListener;
import app.ui.fragment.ReadOnlyTapListener;

import java.io.File;

/**
 * 阅读器的UIFragment实现
 */
public class UIFragmentReadOnly extends UIFragment implements View.OnClickListener {
    public static String TAG7 = "UIFragmentReadOnly";

    public static String getLogTag() {
        return TAG7;
    }
    public UIFragmentReadOnly() {
    }

    public RelativeLayout topToolBar;
    /**
     * Built at construction with this fragment, before any view exists.
     */
    public OFDViewCtrl.IDoubleTapEventListener doubleTapListener2 = new ReadOnlyTapListener(this);
    /**
     * getFragmentInter returns this one instance, so the object registered in onCreate is the one
     * unregistered in onDestroy.
     */
    public UIFragmentInter fragmentInter = new ReadOnlyErrorListener(this);;

    public static RelativeLayout getTopToolBar(UIFragmentReadOnly fragment) {
        return fragment.topToolBar;
    }

    public void goBack2(View view) {
        LogUtil.i(TAG7, "goBack() is called!");
        onBackPressed();
    }
    @Override
    public UIFragmentInter getFragmentInter() {
        return fragmentInter;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void onClick(View v) {
        // Only the back button is handled here; other clicks do nothing.
        if (v.getId() == R.id.backBtn) {
            goBack2(v);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read later by onCreateView and onResume, so this screen always opens its document
        // without an outside call.
        openFileOnResume = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_ui_read_only, container, false);
        RelativeLayout parentLayout = fragmentView.findViewById(R.id.parentlayout);
        ImageView backBtn = fragmentView.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        initTopTips();
        topToolBar = fragmentView.findViewById(R.id.menuTopRL);
        topToolBar.setBackgroundColor(params.getTopToolBarBgColor(getContext()));

        TextView titleTV = fragmentView.findViewById(R.id.titleTV);
        // Title order: explicit file name first, then the last path segment, e.g. "/docs/a.ofd"
        // gives "a.ofd"; if both are empty, the layout's text stays.
        if (!TextUtils.isEmpty(params.getFileName())) {
            titleTV.setText(params.getFileName());
        } else if (!TextUtils.isEmpty(params.getFilePath())){
            titleTV.setText(new File(params.getFilePath()).getName());
        }
        docContainer = fragmentView.findViewById(R.id.docContainerFL);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) docContainer.getLayoutParams();
        // Unlike the common screen, left and right margins are forced to 0 here, and the params
        // are applied back to the container.
        layoutParams.setMargins(0, params.getContainerMarginTop(), 0, params.getContainerMarginBottom());
        docContainer.setLayoutParams(layoutParams);
        ofdViewCtrl = fragmentView.findViewById(R.id.ofdviewer);
        // The viewer gets the top margin too, on top of the container's layout margin.
        ofdViewCtrl.setContainerMargin(params.getContainerMarginTop());
        ofdViewCtrl = fragmentView.findViewById(R.id.ofdviewer);
        ofdViewCtrl.gotoPrevPage();
        ofdViewCtrl.setAuthor(params.getId());
        uiExtensionsManager = new UIExtensionsManager(getActivity(), parentLayout, ofdViewCtrl, params.getFilePath());
        ofdViewCtrl.setUIExtensionsManager(uiExtensionsManager);
        ofdViewCtrl.registerDoubleTapEventListener(doubleTapListener2);
        ofdViewCtrl.registerDocEventListener(docEventListener);
        presenter.setCtrler(ofdViewCtrl, uiExtensionsManager);
        // Always true here, because onCreate set the flag before this runs.
        if (openFileOnResume) {
            openFile();
        }
        return fragmentView;
    }

    @Override
    public void save() {
        super.save();
    }

    // ----- pdffrag: the log tag under the name its helper classes call
    public static String Jliillllll1llllllliJ1i() {
        // Returns the same TAG7 value as getLogTag.
        return TAG7;
    }
}
