/*
 * Intercepts the back key for a GotoPageModule: if its keep-visible flag is off, the listener sets
 * it, refreshes visibility and consumes the press.
 */
package app.viewer.controls;

import android.view.KeyEvent;
import android.view.View;

public class BackKeyListener implements View.OnKeyListener {
    public final GotoPageModule reader;

    public BackKeyListener(GotoPageModule reader) {
        this.reader = reader;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the first press counts; repeats from a held key fall through and return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!GotoPageModule.isKeepVisible(reader)) {
                GotoPageModule.setKeepVisible(reader, true);
                GotoPageModule.refreshVisibility(reader);
                return true;
            }
        }
        return false;
    }
}
