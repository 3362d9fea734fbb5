/*
 * Toggles the popup's night-mode flag, stores it under the key PageModeManager reads at
 * construction, swaps the day/night icon and passes the new state to the popup's ReadModeCallback
 * when one is set.
 */
package app.reader.ui.settings;

import android.app.Activity;
import android.view.View;

import com.mivabex.sdk.utils.SpHelper;
import com.mivabex.uiextensions.R;

public class DayNightClickListener implements View.OnClickListener{
    public final Activity activity;
    public final PageModeManager popup;
    public DayNightClickListener(PageModeManager popup, Activity activity) {
        this.popup=popup;
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        // The flag is flipped first, so every later line reads the new value.
        PageModeManager.setNightMode(popup,!PageModeManager.isNightMode(popup));
        SpHelper.getHelper(activity).writeBooleanToPreference("MODE_DAY_OR_NIGHT_KEY",PageModeManager.isNightMode(popup));
        popup.dayNightIcon.setImageResource(PageModeManager.isNightMode(popup)?R.drawable.ml_daynight_night_selector:R.drawable.ml_daynight_day_selector);
        if (PageModeManager.getListener(popup)!=null){
            PageModeManager.getListener(popup).applyNightMode(PageModeManager.isNightMode(popup));
        }
    }
}
