package app.reader.ui.settings;

import android.widget.PopupWindow;

public class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final ReadModeSettingsPopup popup;

    public PopupDismissListener(ReadModeSettingsPopup popup) {this.popup = popup;}

    @Override
    public void onDismiss() {
        // A null listener throws here, so set one before the popup can be dismissed.
        ReadModeSettingsPopup.getListener(this.popup).onDismiss();
    }
}
