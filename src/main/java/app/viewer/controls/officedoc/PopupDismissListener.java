/*
 * Receives the dismiss notification of a PopupWindow on behalf of an OfficeDocMode and takes no
 * action when the popup closes.
 */
package app.viewer.controls.officedoc;

import android.widget.PopupWindow;

import com.mivabex.uiextensions.modules.officedoc.OfficeDocMode;

public class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final OfficeDocMode mode;

    public PopupDismissListener(OfficeDocMode mode) {
        this.mode = mode;
    }

    @Override
    public void onDismiss() {
    }
}
