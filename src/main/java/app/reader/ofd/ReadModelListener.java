/*
 * Carries out the read-mode panel's choices on the fragment's reader: text reflow, thumbnail mode,
 * screen lock, page layout, colour themes, night mode and text-to-speech. Colours go into the
 * static Constants.BACK_COLOR and TEXT_COLOR, so every reader of those fields sees the change.
 * applyColorSettings saves the chosen colours to preferences, and applyNightMode restores them
 * from there when night mode turns off. onTtsReadClick and onDismiss share the fragment's
 * TTS-shown flag, which decides whether a dismissal refreshes the view.
 */
package app.reader.ofd;

import android.view.View;

import com.mivabex.sdk.Constants;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.utils.AppStorageManager;
import com.mivabex.sdk.utils.SpHelper;
import com.mivabex.uiextensions.Params;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.fragment.ReadModelFragment;
import com.mivabex.uiextensions.utils.FileUtils;

import app.reader.ui.settings.PageModeManager;
import app.ui.internal.settings.readbackground.ReadBackgroundColors;
import app.ofd.freetext.util.ViewToolUtil;

public class ReadModelListener implements PageModeManager.ReadModeCallback {
    public final ReadModelFragment fragment;

    public ReadModelListener(ReadModelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void reflowText() {
        // The progress dialog appears before reflow starts so it shows for the whole reflow
        // request.
        fragment.uiFragment.showProgressDialog();
        fragment.presenter.textReflow(fragment.getActivity(), fragment.uiFragment.getParams().getFilePath());
        ReadModelFragment.getTtsPopup(fragment).dismiss();
    }

    @Override
    public void showThumbnailMode() {
        ReadModelFragment.getTitleTv(fragment).setText(fragment.getResources().getString(R.string.rv_page_present_thumbnail));
        Params params = fragment.uiFragment.getParams();
        fragment.uiFragment.showThumbnailMode(params.getFilePath());
        ReadModelFragment.getTtsPopup(fragment).dismiss();
    }

    @Override
    public void switchScreenLock() {
        fragment.uiFragment.getUIFragmentPresenter().switchScreenLockModel(fragment.getActivity());
    }

    @Override
    public void setPageLayout(int pageLayout) {
        fragment.uiFragment.getOfdViewCtrl().setPageLayoutMode(pageLayout);
    }

    @Override
    public void onDismiss() {
        LogUtil.i(ReadModelFragment.getLogTag(), "onDismiss");
        String title = ReadModelFragment.getTitleTv(fragment).getText().toString();
        // onDismiss consumes the flag that onTtsReadClick sets: the first dismissal after TTS
        // starts only clears it and skips the refresh.
        if (!ReadModelFragment.isTtsPopupShown(fragment)) {
            // The thumbnail title is the marker for thumbnail mode, so the view is not refreshed
            // while thumbnails show.
            if (!title.equals(fragment.getResources().getString(R.string.rv_page_present_thumbnail))) {
                fragment.uiFragment.refreshView();
            }
        } else {
            ReadModelFragment.setTtsPopupShown(fragment, false);
        }
    }

    @Override
    public void applyColorSettings(int colorType, int backgroundColor, int textColor, int intervalColor) {
        // The background image cache folder is emptied before the new colours are stored, and
        // refreshAdjacentPages at the end redraws with them.
        FileUtils.clearFolder(AppStorageManager.getBackImgCacheRootPath(fragment.getActivity()));
        Constants.BACK_COLOR = backgroundColor;
        Constants.TEXT_COLOR = textColor;

        // A colorType of -1 keeps the current interval colour and its saved preference; background
        // and text colours are saved in every case.
        if (colorType != -1) {
            fragment.uiFragment.getOfdViewCtrl().setBackgroundColor(intervalColor);
            SpHelper.getHelper(fragment.getActivity()).writeIntToPreference("RD_COLOR_CUSTOM_INTERVAL_COLOR_KEY", intervalColor);
        }
        // These saved keys are what applyNightMode reads back when night mode is switched off.
        SpHelper.getHelper(fragment.getActivity()).writeIntToPreference("RD_COLOR_CUSTOM_BACKGROUND_COLOR_KEY", Constants.BACK_COLOR);
        SpHelper.getHelper(fragment.getActivity()).writeIntToPreference("RD_COLOR_CUSTOM_TEXT_COLOR_KEY", Constants.TEXT_COLOR);
        ViewToolUtil.refreshAdjacentPages(fragment.uiFragment.getOfdViewCtrl());
    }

    @Override
    public void onTtsReadClick() {
        Params params = fragment.uiFragment.getParams();
        // Only when switchTTSModel returns true are the TTS layout shown, the title changed and
        // the flag set; otherwise nothing changes.
        if (fragment.presenter.switchTTSModel(fragment.getActivity().getApplicationContext(), params)) {
            LogUtil.i(ReadModelFragment.getLogTag(), "onTTSReadClick");
            ReadModelFragment.getTtsLayout(fragment).setVisibility(View.VISIBLE);
            ReadModelFragment.getTitleTv(fragment).setText(fragment.getResources().getString(R.string.read_tts));
            ReadModelFragment.setTtsPopupShown(fragment, true);
            ReadModelFragment.getTtsPopup(fragment).dismiss();
        }
    }

    @Override
    public void applyNightMode(boolean isNightModelOn) {
        FileUtils.clearFolder(AppStorageManager.getBackImgCacheRootPath(fragment.getActivity()));
        // The view status night flag is set before the colours change, so the refresh at the end
        // sees both together.
        fragment.uiFragment.getOfdViewCtrl().getViewStatus().mNightMode = isNightModelOn;
        if (isNightModelOn) {
            Constants.BACK_COLOR = ReadBackgroundColors.navyColor;
            Constants.TEXT_COLOR = ReadBackgroundColors.slateColor;
            fragment.uiFragment.getOfdViewCtrl().setBackgroundColor(ReadBackgroundColors.lightPalette[6]);
        } else {
            // Turning night mode off restores the colours saved by applyColorSettings, using these
            // fallbacks if none were ever saved.
            Constants.BACK_COLOR = SpHelper.getHelper(fragment.getActivity()).readIntFromFromPreference("RD_COLOR_CUSTOM_BACKGROUND_COLOR_KEY", -1);
            Constants.TEXT_COLOR = SpHelper.getHelper(fragment.getActivity()).readIntFromFromPreference("RD_COLOR_CUSTOM_TEXT_COLOR_KEY", -13487566);
            fragment.uiFragment.getOfdViewCtrl().setBackgroundColor(SpHelper.getHelper(fragment.getActivity()).readIntFromFromPreference("RD_COLOR_CUSTOM_INTERVAL_COLOR_KEY", ReadBackgroundColors.greyPalette[0]));
        }
        ViewToolUtil.refreshAdjacentPages(fragment.uiFragment.getOfdViewCtrl());
    }

}
