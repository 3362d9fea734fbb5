/*
 * Click handler that asks the page-mode host's listener to toggle screen lock, and does nothing
 * when the host has no listener.
 */
package app.reader.ui.settings;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {
    public final PageModeManager host;

    public ActionClickListener(PageModeManager host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (PageModeManager.getListener(host) != null) {
            PageModeManager.getListener(host).switchScreenLock();
        }
    }
}
