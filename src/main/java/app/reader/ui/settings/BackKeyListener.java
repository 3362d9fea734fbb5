/*
 * Key listener that closes the popup's mask when the back key arrives.
 */
package app.reader.ui.settings;

import android.view.KeyEvent;
import android.view.View;

public class BackKeyListener implements View.OnKeyListener {
    public final BasePopupWindow host;

    public BackKeyListener(BasePopupWindow host) {
        this.host = host;
    }

    /**
     * Returns true only for the back key, which consumes it; every other key code returns false so
     * the event keeps propagating.
     */
    @Override
    public boolean onKey(View view, int i, KeyEvent keyevent) {
        boolean flag = false;
        // 4 is the back key
        if (i == 4) {
            BasePopupWindow.dismissMask(host);
            flag = true;
        }
        return flag;
    }
}
