/*
 * Click handler for the double-page option. It sets page layout 2 through the host's listener and
 * restyles the two option labels so the double-page one looks checked. It then persists the choice
 * and reports it to analytics.
 */
package app.reader.ui.settings;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.utils.DataAnalyticsListener;

import app.ofd.freetext.util.PrefsHelper;

public class PageModeClickListener implements View.OnClickListener {
    public final PageModeManager host;
    public final TextView singlePageView;
    public final Activity activity;
    public final TextView doublePageView;

    public PageModeClickListener(PageModeManager host, TextView singlePageView, Activity activity, TextView doublePageView) {
        this.host = host;
        this.singlePageView = singlePageView;
        this.activity = activity;
        this.doublePageView = doublePageView;
    }

    @Override
    public void onClick(View view) {
        // Without a host listener the click does nothing, so the labels, the preference and
        // analytics all stay untouched.
        if (PageModeManager.getListener(host) != null) {
            PageModeManager.getListener(host).setPageLayout(2);
            // The single-page label gets the unchecked background and body text colour, and the
            // double-page label gets the checked background and toolbar colour.
            singlePageView.setBackgroundResource(R.drawable.ml_top_tv_bg);
            singlePageView.setTextColor(activity.getResources().getColor(R.color.ux_text_color_body2_dark));
            doublePageView.setBackgroundResource(R.drawable.ml_top_tv_bg_checked);
            doublePageView.setTextColor(activity.getResources().getColor(R.color.ux_bg_color_toolbar_light));
            // Stores the same value 2 passed to setPageLayout, using host.context rather than the
            // activity.
            PrefsHelper.setInt(host.context, "TTS_SINGLE_PAGE_OR_CONTINUE_SETTING", 2);
            if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                DataAnalyticsListener.getOnFunctionClickListener().doublePageMode();
            }
        }
    }
}
