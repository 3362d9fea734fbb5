/*
 * Flips the print-annotations setting held in Params on each click, and swaps the toggle icon to
 * match.
 */
package app.viewer.controls;

import android.view.View;
import android.widget.ImageView;

import com.mivabex.uiextensions.Params;
import com.mivabex.uiextensions.R;

public class PrintAnnotClickListener implements View.OnClickListener {
    public final PrintSettingDialog dialog;
    public final Params params;
    public final ImageView toggleIcon;

    public PrintAnnotClickListener(PrintSettingDialog dialog, Params params, ImageView toggleIcon) {
        this.dialog = dialog;
        this.params = params;
        this.toggleIcon = toggleIcon;
    }

    @Override
    public void onClick(View v) {
        params.setPrintRenderAnnotEnabled(!params.isPrintRenderAnnotEnabled());
        // The icon comes from the value read back after the write, so a false flag becomes true
        // and shows rd_setting_on.
        toggleIcon.setImageResource(params.isPrintRenderAnnotEnabled() ? R.drawable.rd_setting_on : R.drawable.rd_setting_off);
    }
}
