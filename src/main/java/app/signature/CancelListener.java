/*
 * When the attached dialog is cancelled, clears the host's date and invalidates the host's view
 * control so the page is redrawn without it.
 */
package app.signature;

import app.ofd.ui.signature.SignImageHost;
import android.content.DialogInterface;

public class CancelListener implements DialogInterface.OnCancelListener
{
    public final SignImageHost owner;

    public CancelListener(SignImageHost owner)
    {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        SignImageHost.getPageIndex(this.owner);
        this.owner.clearDate();
        this.owner.viewCtrl.invalidate();
    }
}
