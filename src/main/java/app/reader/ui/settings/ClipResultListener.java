/*
 * Acts on the user's choice in the clip confirmation dialog. Auto clipping runs through the
 * fragment's presenter, and on success it saves the clip status for the file and refreshes the
 * popup's clip label. Manual clipping opens a clip dialog whose result goes to
 * ClipManualResultCallback.
 */
package app.reader.ui.settings;

import com.mivabex.sdk.utils.LocalSettingsUtils;
import com.mivabex.uiextensions.modules.clip.DialogClipManual;

public class ClipResultListener implements ClipConfirmDialog.ClipChoiceListener {

    public final ClipModeClickListener owner;

    public ClipResultListener(ClipModeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClipChoice(boolean isAuto) {
        if (isAuto) {
            // Returns whether auto clipping succeeded, and only then is anything saved or
            // refreshed.
            boolean result = owner.uiFragment.getUIFragmentPresenter().clipAuto(PageModeManager.getActivity(this.owner.popup), this.owner.uiFragment.getParams());
            if (result) {
                // Status is stored per file path, so each document keeps its own clip state.
                LocalSettingsUtils.setDocClipStatus(PageModeManager.getActivity(this.owner.popup), this.owner.uiFragment.getParams().getFilePath(), 1001);
                PageModeManager.refreshClipText(this.owner.popup, this.owner.uiFragment.getParams().getFilePath());
            }
        } else {
            DialogClipManual clipDialog = new DialogClipManual(PageModeManager.getActivity(this.owner.popup), owner.uiFragment);
            // Passes this listener along so the callback can reach the same owner, fragment and
            // popup.
            clipDialog.setOnClipRectResultCallBack(new ClipManualResultCallback(this));
            clipDialog.show();
        }
    }
}
