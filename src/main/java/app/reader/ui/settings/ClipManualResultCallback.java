/*
 * Receives the rectangle picked in the manual clip dialog and has the fragment presenter clip to
 * it. It then saves, for the open file's path, clip status 1002 and the rectangle. Finally it
 * refreshes the clip text on the popup. Everything is reached through the owner of the
 * ClipResultListener it wraps.
 */
package app.reader.ui.settings;

import android.graphics.RectF;

import com.mivabex.sdk.utils.LocalSettingsUtils;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.modules.clip.DialogClipManual;

public class ClipManualResultCallback implements DialogClipManual.OnClipRectResultCallBack {
    public final ClipResultListener host;

    public ClipManualResultCallback(ClipResultListener clipConfirmCallback) {
        host = clipConfirmCallback;
    }

    @Override
    public void result(RectF clipRect) {
        UIFragmentPresenter presenter = host.owner.uiFragment.getUIFragmentPresenter();
        presenter.clipManual(host.owner.popup.context, clipRect, host.owner.uiFragment.getParams());
        // Status and rectangle are both keyed by the file path, so each document keeps its own
        // manual clip.
        LocalSettingsUtils.setDocClipStatus(PageModeManager.getActivity(host.owner.popup), host.owner.uiFragment.getParams().getFilePath(), 1002);
        LocalSettingsUtils.setDocClipRectF(host.owner.popup.context, host.owner.uiFragment.getParams().getFilePath(), clipRect);

        PageModeManager.refreshClipText(host.owner.popup, host.owner.uiFragment.getParams().getFilePath());
    }
}
