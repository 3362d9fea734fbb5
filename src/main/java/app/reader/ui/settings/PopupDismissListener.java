/*
 * Forwards a popup window's dismiss event to the listener PageModeManager.getListener returns for
 * the given PageModeManager.
 */
package app.reader.ui.settings;

import android.widget.PopupWindow;

public class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final PageModeManager popup;

    public PopupDismissListener(PageModeManager popup) {this.popup = popup;}

    @Override
    public void onDismiss() {
        PageModeManager.getListener(this.popup).onDismiss();
    }
}
