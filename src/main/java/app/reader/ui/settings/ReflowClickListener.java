/*
 * Handles a click on the reflow button: it asks the page-mode listener to reflow text, then
 * reports the click to analytics.
 */
package app.reader.ui.settings;

import android.view.View;

import com.mivabex.uiextensions.utils.DataAnalyticsListener;

public class ReflowClickListener implements View.OnClickListener {

    public final PageModeManager host;

    public ReflowClickListener(PageModeManager host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Both the page-mode listener and the analytics listener are optional, and each is
        // null-checked separately.
        if (PageModeManager.getListener(this.host) != null) {
            PageModeManager.getListener(this.host).reflowText();
        }
        if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
            DataAnalyticsListener.getOnFunctionClickListener().rearrangementClick();
        }
    }
}
