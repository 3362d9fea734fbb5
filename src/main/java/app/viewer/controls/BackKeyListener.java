package app.viewer.controls;

import android.view.KeyEvent;
import android.view.View;

public class BackKeyListener implements View.OnKeyListener {
    public final GotoPagePanel reader;

    public BackKeyListener(GotoPagePanel reader) {
        this.reader = reader;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the first back press is handled and key repeats fall through. Once keep-visible is
        // set, later presses return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!GotoPagePanel.isKeepVisible(reader)) {
                GotoPagePanel.setKeepVisible(reader, true);
                GotoPagePanel.invokeRefreshVisibility(reader);
                return true;
            }
        }
        return false;
    }
}
