/*
 * Handles a click by asking the helper to show its security panel, then reports a page-show event
 * to the analytics listener when one is registered.
 */
package app.ui.docinfo.rotate.dialog;

import android.view.View;

import com.mivabex.uiextensions.utils.DataAnalyticsListener;

public class PageShowClickListener implements View.OnClickListener {
    public final DocInfoView.ToolAnnotHandler helper;

    public PageShowClickListener(DocInfoView.ToolAnnotHandler helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        helper.showSecurityPanel();
        if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
            DataAnalyticsListener.getOnFunctionClickListener().safePageShow();
        }
    }
}
