/*
 * On click, dismisses what OfficeDocMode.i1llllllllllllliJllllllJ returns for the stored mode, but
 * only while its isShowing check is true; otherwise the click does nothing.
 */
package app.viewer.controls.officedoc;

import android.view.View;

import com.mivabex.uiextensions.modules.officedoc.OfficeDocMode;

public class DismissPopupOnClick implements View.OnClickListener {
    public final OfficeDocMode mode;

    public DismissPopupOnClick(OfficeDocMode mode) {
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        if (OfficeDocMode.i1llllllllllllliJllllllJ(mode).isShowing()) {
            OfficeDocMode.i1llllllllllllliJllllllJ(mode).dismiss();
        }

    }
}
