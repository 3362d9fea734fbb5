/*
 * Click handler for the single-page tab in the page mode settings. It switches the reader to
 * layout 1 through the manager's listener and restyles the two tabs so the clicked one looks
 * checked and the other unchecked. It also saves 1 under TTS_SINGLE_PAGE_OR_CONTINUE_SETTING so
 * the choice persists, and reports the click to the analytics listener when one is registered.
 */
package reader.app.ui.popup;

import app.reader.ui.settings.PageModeManager;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.utils.DataAnalyticsListener;
import app.ofd.freetext.util.PrefsHelper;

public class SinglePageTabListener implements View.OnClickListener {
    public final Activity activity;
    public final TextView otherTab;
    public final TextView selectedTab;
    public final PageModeManager settings;

    public SinglePageTabListener(PageModeManager manager, TextView selectedTab, Activity activity, TextView otherTab) {
        this.settings = manager;
        this.selectedTab = selectedTab;
        this.activity = activity;
        this.otherTab = otherTab;
    }

    @Override
    public void onClick(View view) {
        // Layout value 1 matches the value stored in preferences below, so the two must be changed
        // together.
        PageModeManager.getListener(this.settings).setPageLayout(1);
        this.selectedTab.setBackgroundResource(R.drawable.ml_top_tv_bg_checked);
        this.selectedTab.setTextColor(this.activity.getResources().getColor(R.color.ux_bg_color_toolbar_light));
        this.otherTab.setBackgroundResource(R.drawable.ml_top_tv_bg);
        this.otherTab.setTextColor(this.activity.getResources().getColor(R.color.ux_text_color_body2_dark));
        PrefsHelper.setInt(this.settings.context, "TTS_SINGLE_PAGE_OR_CONTINUE_SETTING", 1);
        // The analytics listener is optional. Without it, the mode change and the saved preference
        // still take effect.
        if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
            DataAnalyticsListener.getOnFunctionClickListener().siglePageMode();
        }
    }
}
