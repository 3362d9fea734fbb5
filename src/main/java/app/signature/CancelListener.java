package app.signature;

import android.content.DialogInterface;

public class CancelListener implements DialogInterface.OnCancelListener
{
    public final SignToolHandler owner;

    public CancelListener(SignToolHandler owner)
    {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        SignToolHandler.getPageIndex(this.owner);
        this.owner.clearDate();
        this.owner.viewCtrl.invalidate();
    }
}
