package reader.app.ui.popup;

import app.reader.ui.settings.PageModeManager;
import android.app.Activity;
import android.view.View;

import com.mivabex.sdk.utils.SpHelper;

/**
 * Toggles the system-light flag, stores the result, then refreshes the light state.
 */
public class SignInkCallbackHandler implements View.OnClickListener {

    public final PageModeManager settings;
    public final Activity activity;

    public SignInkCallbackHandler(PageModeManager manager, Activity activity) {
        this.settings = manager;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        boolean sysLight;
        PageModeManager manager = this.settings;
        if (!PageModeManager.isSysLight(manager)) {
            sysLight = false;
        } else {
            sysLight = true;
        }
        PageModeManager.setSysLight(manager, !sysLight);
        // Reads the flag again after setSysLight, so what gets stored is the state just applied,
        // not the one read above.
        SpHelper.getHelper(this.activity).writeBooleanToPreference("mSysLight", PageModeManager.isSysLight(this.settings));
        PageModeManager.updateLightState(this.settings);
    }
}
