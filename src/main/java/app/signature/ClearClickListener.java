package app.signature;

import android.view.View;

import com.mivabex.uiextensions.utils.AppUtil;

public class ClearClickListener implements View.OnClickListener
{
    public final SignToolHandler owner;

    public ClearClickListener(SignToolHandler owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        // Rapid repeat taps are ignored so the dialog is not opened twice.
        if (AppUtil.isFastDoubleClick()) {
            return;
        }

        // Data is cleared and the view redrawn right after the dialog is shown.
        SignToolHandler.getConfirmDialog(this.owner).show();

        SignToolHandler.getPageIndex(this.owner);
        this.owner.clearDate();
        this.owner.viewCtrl.invalidate();
    }
}
