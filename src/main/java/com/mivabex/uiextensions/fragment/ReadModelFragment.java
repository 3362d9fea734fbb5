/*
 * Runs the read-aloud (TTS) panel. onCreateView inflates fragment_read_model, registers a listener
 * with the presenter and builds the popup, and onDestroyView unloads the TTS layout and
 * unregisters the listener. Each time the panel is shown, the title and top bar colour are set and
 * the popup is started with a listener and a refresh task posted to the content view. Leaving
 * through back returns to the main page and, while the view exists, clears the TTS module's state
 * and redraws the document. Pausing the fragment pauses speech.
 */
package com.mivabex.uiextensions.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;
import com.mivabex.uiextensions.modules.TTS_Module;
import com.mivabex.uiextensions.widgets.TtsLayout;

import app.reader.ofd.ReadModelListener;
import app.reader.ofd.ReadModelRefreshTask;
import app.reader.ofd.TtsModelListener;
import app.reader.ui.settings.PageModeManager;

public class ReadModelFragment extends PlaceholderFragment implements View.OnClickListener {
    public View contentView;
    public RelativeLayout ttsRelativeLayout;
    public RelativeLayout menuTopLayout;
    public TextView titleTv;

    public TtsLayout ttsLayout;
    public ImageView backBtn;
    public UIFragmentInter uiFragmentInter = new TtsModelListener(this);

    public PageModeManager ttsPopup;
    /**
     * Starts false and changes only through setTtsPopupShown.
     */
    public boolean ttsPopupShown = false;

    public static String TAG = "ReadModelFragment";

    /**
     * Stores the given number in the arguments under "section_number".
     */
    public static ReadModelFragment newInstance(int sectionNumber) {
        ReadModelFragment fragment = new ReadModelFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs ttsPopup from onCreateView, and does nothing when the fragment is detached from an
     * activity or the popup is already showing. The refresh task is posted to the content view's
     * queue, so it runs after the current UI-thread work rather than inside this call.
     */
    public final void showTtsPopup() {
        if (getActivity() != null && !ttsPopup.isShowing()) {
            ttsPopup.setListener(new ReadModelListener(this));
            contentView.post(new ReadModelRefreshTask(this));
        }
    }

    @Override
    public void onUIShow(int type) {
        titleTv.setText(getResources().getString(R.string.fun_read));
        menuTopLayout.setBackgroundColor(getUIFragment().getParams().getTopToolBarBgColor(getContext()));
        showTtsPopup();
    }

    @Override
    public boolean onBackPressed() {
        this.getUIFragment().switchMainPage2();

        // ttsLayout is null after onDestroyView, so the TTS reset runs only while the view exists.
        // The cast assumes the module registered under "TTS Module" is a TTS_Module.
        if(ttsLayout != null) {
            TTS_Module tts_module = (TTS_Module) this.getUIFragment().getUiExtensionsManager().getModuleByName("TTS Module");
            tts_module.resetState();
            tts_module.resetAllTtsItem();
            this.getUIFragment().getOfdViewCtrl().invalidate();
        }
        // Returning true marks the back press as handled.
        return true;

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backBtn) {
            onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "---------- onCreate() is called!");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d(TAG, "---------- onCreateView() is called!");
        contentView = inflater.inflate(R.layout.fragment_read_model, container, false);
        titleTv = contentView.findViewById(R.id.titleTV);
        menuTopLayout = contentView.findViewById(R.id.menuTopRL);
        backBtn = (ImageView) contentView.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        ttsLayout = (TtsLayout) contentView.findViewById(R.id.ttsLayout);
        ttsRelativeLayout = contentView.findViewById(R.id.ttsRel);

        // Paired with the unregistration in onDestroyView, so each created view registers exactly
        // once.
        this.getPresenter().registerUIFragmentInter(uiFragmentInter);

        ttsPopup = new PageModeManager(getActivity(), this.getUIFragment());
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "---------- onDestroy() is called!");
    }

    @Override
    public void onDestroyView() {
        // The layout is unloaded before its reference is dropped, and setting it to null also
        // turns off the TTS reset in onBackPressed.
        ttsLayout.unloadModule();
        ttsLayout = null;
        ttsRelativeLayout = null;
        menuTopLayout = null;

        super.onDestroyView();
        LogUtil.d(TAG, "onDestroyView() is called!");
        this.getPresenter().unRegisterUIFragmentInter(uiFragmentInter);
    }

    @Override
    public void onPause() {
        LogUtil.d(TAG, "---------- onPause() is called!");
        // Speech is paused before the superclass pause, so it stops as the fragment leaves the
        // foreground.
        getPresenter().pauseSpeak(this.getUIFragment().getParams());
        super.onPause();
    }

    @Override
    public void onResume() {
        LogUtil.d(TAG, "---------- onResume() is called!");
        super.onResume();
    }

    @Override
    public void onStop() {
        LogUtil.d(TAG, "---------- onStop() is called!");
        super.onStop();
    }

    /**
     * Static accessors expose fields to outside code. getTtsLayout and getTtsRelativeLayout return
     * null after onDestroyView, while contentView and titleTv keep their last views.
     */
    public static View getContentView(ReadModelFragment readModelFragment) {
        return readModelFragment.contentView;
    }

    public static RelativeLayout getTtsRelativeLayout(ReadModelFragment readModelFragment) {
        return readModelFragment.ttsRelativeLayout;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static TextView getTitleTv(ReadModelFragment readModelFragment) {
        return readModelFragment.titleTv;
    }

    public static PageModeManager getTtsPopup(ReadModelFragment readModelFragment) {
        return readModelFragment.ttsPopup;
    }

    public static TtsLayout getTtsLayout(ReadModelFragment readModelFragment) {
        return readModelFragment.ttsLayout;
    }

    public static boolean isTtsPopupShown(ReadModelFragment readModelFragment) {
        return readModelFragment.ttsPopupShown;
    }

    /**
     * Returns the value just stored.
     */
    public static boolean setTtsPopupShown(ReadModelFragment readModelFragment, boolean hasShownTTsPopup) {
        readModelFragment.ttsPopupShown = hasShownTTsPopup;
        return readModelFragment.ttsPopupShown;
    }
}
