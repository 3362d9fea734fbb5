/*
 * Handles a tap on the clip control of the page-mode popup. Without the page-clipping license it
 * only shows a failure toast. When the file's stored clip status is 1000 it opens a confirm dialog
 * whose choice goes to a ClipResultListener. Otherwise it closes clipping through the fragment
 * presenter, stores 1000 for the file and refreshes the popup's label. The popup is then dismissed
 * on both of these paths.
 */
package app.reader.ui.settings;

import android.view.View;

import app.ofd.freetext.util.ToastUtil;

import com.mivabex.sdk.LicenseManager;
import com.mivabex.sdk.utils.LocalSettingsUtils;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.UIFragment;

public class ClipModeClickListener implements View.OnClickListener {
    public final PageModeManager popup;
    public final UIFragment uiFragment;

    public ClipModeClickListener(PageModeManager popup, UIFragment uiFragment) {
        this.popup = popup;
        this.uiFragment = uiFragment;
    }

    @Override
    public void onClick(View v) {
        if (!LicenseManager.isAuthorized("file_page_clipping")) {
            ToastUtil.showToastText(PageModeManager.getActivity(popup), popup.context.getResources().getString(R.string.switch_module_failed_clipping));
            return;
        }
        if (PageModeManager.getClipStatus(popup) == 1000) {
            ClipConfirmDialog clipModeDialog = new ClipConfirmDialog(PageModeManager.getActivity(popup));
            clipModeDialog.setChoiceListener(new ClipResultListener(this)).show();
        } else {
            uiFragment.getUIFragmentPresenter().clipClose(PageModeManager.getActivity(popup), uiFragment.getParams());
            LocalSettingsUtils.setDocClipStatus(PageModeManager.getActivity(popup), uiFragment.getParams().getFilePath(), 1000);
            PageModeManager.refreshClipText(popup, uiFragment.getParams().getFilePath());
        }
        popup.dismiss();
    }
}
