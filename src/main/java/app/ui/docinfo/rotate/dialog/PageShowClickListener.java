package app.ui.docinfo.rotate.dialog;

import android.view.View;

import com.mivabex.uiextensions.utils.DataAnalyticsListener;

/**
 * Analytics reporting is optional: the sheet is always shown, but the page-show event is sent only
 * when a listener is registered.
 */
public class PageShowClickListener implements View.OnClickListener {
    public final DocInfoPanel.DocInfoSheet helper;

    public PageShowClickListener(DocInfoPanel.DocInfoSheet helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        DocInfoPanel.DocInfoSheet.show(helper);
        if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
            DataAnalyticsListener.getOnFunctionClickListener().safePageShow();
        }
    }
}
