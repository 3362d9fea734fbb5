package app.reader.ui.settings;

import android.graphics.RectF;

import com.mivabex.sdk.utils.LocalSettingsUtils;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.modules.clip.DialogClipManual;

/**
 * Receives the rectangle picked in the manual clip dialog and applies it to the open document.
 */
public class ClipManualResultCallback implements DialogClipManual.OnClipRectResultCallBack {
    public final ClipConfirmCallback host;

    public ClipManualResultCallback(ClipConfirmCallback clipConfirmCallback) {
        host = clipConfirmCallback;
    }

    @Override
    public void result(RectF clipRect) {
        UIFragmentPresenter presenter = host.host.host.getUIFragmentPresenter();
        presenter.clipManual(host.host.viewCtrl.context, clipRect, host.host.host.getParams());
        // Status and rectangle are both keyed by the document's file path. The clip text refresh
        // runs only after both are saved.
        LocalSettingsUtils.setDocClipStatus(PageModeManager.getActivity(host.host.viewCtrl), host.host.host.getParams().getFilePath(), 1002);
        LocalSettingsUtils.setDocClipRectF(host.host.viewCtrl.context, host.host.host.getParams().getFilePath(), clipRect);

        PageModeManager.refreshClipText(host.host.viewCtrl, host.host.host.getParams().getFilePath());
    }
}
