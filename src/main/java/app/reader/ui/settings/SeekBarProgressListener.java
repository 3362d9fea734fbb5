/*
 * Seek bar listener that turns every progress change, whether from the user or set in code, into a
 * brightness value on the popup and applies it at once. Touch start and stop are ignored.
 */
package app.reader.ui.settings;

import android.widget.SeekBar;

public class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {

    public final PageModeManager readModeSettingsPopup;

    public SeekBarProgressListener(PageModeManager popup) {
        this.readModeSettingsPopup = popup;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress at or below 0 is raised to 1 so brightness is never zero. For example, dragging
        // fully left stores 1.
        if (progress <= 0) {
            progress = 1;
        }
        PageModeManager.setBrightness(readModeSettingsPopup, progress);
        PageModeManager.applyBrightness(readModeSettingsPopup);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
