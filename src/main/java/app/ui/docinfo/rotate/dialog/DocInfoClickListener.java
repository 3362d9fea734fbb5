/*
 * Opens the handler's info panel on click, then reports the page view to the analytics listener if
 * one is set.
 */
package app.ui.docinfo.rotate.dialog;

import android.view.View;

import com.mivabex.uiextensions.utils.DataAnalyticsListener;

public class DocInfoClickListener implements View.OnClickListener {
    public final DocInfoView.ToolAnnotHandler sheet;

    public DocInfoClickListener(DocInfoView.ToolAnnotHandler sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        sheet.showInfoPanel();
        // The listener may be absent, so it is checked for null and then fetched again to send the
        // report.
        if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
            DataAnalyticsListener.getOnFunctionClickListener().fileInfoPageShow();
        }
    }
}
