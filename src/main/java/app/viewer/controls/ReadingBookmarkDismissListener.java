/*
 * Popup dismiss listener for ReadingBookmarkModule; onDismiss takes no action, so closing the
 * popup changes nothing here.
 */
package app.viewer.controls;

import android.widget.PopupWindow;

import com.mivabex.uiextensions.modules.ReadingBookmarkModule;

public class ReadingBookmarkDismissListener implements PopupWindow.OnDismissListener {
    public final ReadingBookmarkModule module;

    public ReadingBookmarkDismissListener(ReadingBookmarkModule module) {
        this.module = module;
    }

    @Override
    public void onDismiss() {

    }
}
