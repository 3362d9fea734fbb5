/*
 * Handles a clear button tap by dismissing the host's text edit dialog, then running the same date
 * clearing and redraw that cancelling the dialog does.
 */
package app.signature;

import app.ofd.ui.signature.SignImageHost;
import android.view.View;

import com.mivabex.uiextensions.utils.AppUtil;

public class ClearClickListener implements View.OnClickListener
{
    public final SignImageHost owner;

    public ClearClickListener(SignImageHost owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        // Quick repeated taps are ignored here, before any state changes.
        if (AppUtil.isFastDoubleClick()) {
            return;
        }

        // Data is cleared and the view redrawn right after the dialog is closed.
        SignImageHost.getTextEditDialog(this.owner).dismiss();

        SignImageHost.getPageIndex(this.owner);
        this.owner.clearDate();
        this.owner.viewCtrl.invalidate();
    }
}
