/*
 * Forwards the closing of a popup window to the dismiss listener of the given property bar, and
 * does nothing when that bar has no listener set.
 */
package app.reader.ui.controls.propertybar.impl;

import android.widget.PopupWindow;

import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

/**
 * The bar's popup closed: tells the bar's dismiss listener.
 */
public class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final PropertyBarImpl propertyBar;

    public PopupDismissListener(PropertyBarImpl propertyBar) {
        this.propertyBar = propertyBar;
    }

    @Override
    public void onDismiss() {
        // The listener is fetched again for the call. If the check finds null, the callback is
        // skipped.
        if (PropertyBarImpl.getDismissListener(propertyBar) != null) {
            PropertyBarImpl.getDismissListener(propertyBar).onDismiss();
        }
    }
}
