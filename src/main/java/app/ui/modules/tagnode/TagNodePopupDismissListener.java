/*
 * Popup dismiss callback tied to a TagNodeMode; onDismiss has an empty body, so closing the popup
 * runs no code.
 */
package app.ui.modules.tagnode;

import android.widget.PopupWindow;

import com.mivabex.uiextensions.modules.tagnode.TagNodeMode;

public class TagNodePopupDismissListener implements PopupWindow.OnDismissListener {
    public final TagNodeMode mode;

    public TagNodePopupDismissListener(TagNodeMode mode) {
        this.mode = mode;
    }

    @Override
    public void onDismiss() {
    }
}
