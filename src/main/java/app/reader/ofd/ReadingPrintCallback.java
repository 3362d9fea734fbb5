/*
 * When the print-setting dialog reports completion, switches the main page fragment's presenter to
 * reading-print mode using the params captured at construction.
 */
package app.reader.ofd;

import app.viewer.controls.PrintSettingDialog;

import com.mivabex.uiextensions.Params;
import com.mivabex.uiextensions.fragment.MainPageFragment;

public class ReadingPrintCallback implements PrintSettingDialog.CompleteCallback {
    public final MainPageFragment fragment;
    /**
     * Kept unchanged from construction and passed to the presenter on each complete call.
     */
    public final Params params;

    public ReadingPrintCallback(MainPageFragment fragment, Params params) {
        this.fragment = fragment;
        this.params = params;
    }

    @Override
    public void complete() {
        fragment.presenter.switchReadingPrint(params);
    }
}
