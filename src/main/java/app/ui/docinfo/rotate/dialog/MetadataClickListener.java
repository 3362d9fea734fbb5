/*
 * Opens the handler's custom metadata panel on click, then reports the metadata page view to
 * analytics when a listener is set.
 */
package app.ui.docinfo.rotate.dialog;

import android.view.View;

import com.mivabex.uiextensions.utils.DataAnalyticsListener;

public class MetadataClickListener implements View.OnClickListener {

    public final DocInfoView.ToolAnnotHandler sheet;

    public MetadataClickListener(DocInfoView.ToolAnnotHandler sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        sheet.showCustomPanel();
        // With no analytics listener registered, the panel still opens and no report is sent.
        if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
            DataAnalyticsListener.getOnFunctionClickListener().metadataPageShow();
        }
    }
}
