/*
 * Handles a click on the read-aloud button: it asks the page-mode listener to start reading, then
 * reports the click to analytics.
 */
package app.reader.ui.settings;

import android.view.View;

import com.mivabex.uiextensions.utils.DataAnalyticsListener;

public class TtsClickListener implements View.OnClickListener {

    public final PageModeManager owner;

    public TtsClickListener(PageModeManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The listener can be null, and then the click is only reported to analytics.
        if (PageModeManager.getListener(this.owner) != null) {
            PageModeManager.getListener(this.owner).onTtsReadClick();
        }
        if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
            DataAnalyticsListener.getOnFunctionClickListener().readButtonClick();
        }
    }
}
