package app.reader.ui.settings;

import com.mivabex.sdk.utils.LocalSettingsUtils;
import com.mivabex.uiextensions.modules.clip.DialogClipManual;

public class ClipResultListener implements ClipConfirmDialog.ClipConfirmCallback {

    public final pointLists owner;

    public ClipResultListener(pointLists owner) {
        this.owner = owner;
    }

    @Override
    public void onClipChoice(boolean isAuto) {
        // The auto path records the clip status only when clipAuto reports success. The manual
        // path hands the result to the dialog callback.
        if (isAuto) {
            boolean result = owner.host.getUIFragmentPresenter().clipAuto(PageModeManager.getActivity(this.owner.manager), this.owner.host.getParams());
            if (result) {
                LocalSettingsUtils.setDocClipStatus(PageModeManager.getActivity(this.owner.manager), this.owner.host.getParams().getFilePath(), 1001);
                PageModeManager.setClipStatus(this.owner.manager, this.owner.host.getParams().getFilePath());
            }
        } else {
            DialogClipManual clipDialog = new DialogClipManual(PageModeManager.getActivity(this.owner.manager), owner.host);
            clipDialog.setOnClipRectResultCallBack(new ManualClipResultCallback(this));
            clipDialog.show();
        }
    }
}
