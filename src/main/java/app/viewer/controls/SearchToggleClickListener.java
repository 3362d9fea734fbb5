/*
 * Flips the dialog's pages-enabled setting on click and empties the page input. The input is
 * shown, together with the off icon, only while the setting is off.
 */
package app.viewer.controls;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.mivabex.uiextensions.R;

public class SearchToggleClickListener implements View.OnClickListener {
    public final PrintSettingDialog dialog;
    public final EditText searchInput;
    public final ImageView toggleIcon;

    public SearchToggleClickListener(PrintSettingDialog dialog, EditText searchInput, ImageView toggleIcon) {
        this.dialog = dialog;
        this.searchInput = searchInput;
        this.toggleIcon = toggleIcon;
    }

    @Override
    public void onClick(View v) {
        PrintSettingDialog.setPagesEnabled(dialog, !PrintSettingDialog.isPagesEnabled(dialog));
        // Clearing the text on every flip means earlier input is gone when the field reappears.
        searchInput.setText("");
        searchInput.setVisibility(PrintSettingDialog.isPagesEnabled(dialog) ? View.GONE : View.VISIBLE);
        toggleIcon.setImageResource(PrintSettingDialog.isPagesEnabled(dialog) ? R.drawable.rd_setting_on : R.drawable.rd_setting_off);
    }
}
