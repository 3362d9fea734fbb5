package app.reader.ui.settings;

import android.view.View;

/**
 * Forwards a click to the settings listener's onAction.
 */
public class ActionClickListener implements View.OnClickListener {
    public final ReadModeSettingsPopup host;

    public ActionClickListener(ReadModeSettingsPopup host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // Without a registered listener the click does nothing.
        if (ReadModeSettingsPopup.getListener(host) != null) {
            ReadModeSettingsPopup.getListener(host).onAction();
        }
    }
}
