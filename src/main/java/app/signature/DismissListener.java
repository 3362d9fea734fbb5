/*
 * Forwards a popup window's dismiss event to the owning InkSignPopup by calling its dismiss
 * method.
 */
package app.signature;

import android.widget.PopupWindow;

public class DismissListener implements PopupWindow.OnDismissListener
{
    public final InkSignPopup owner;

    public DismissListener(InkSignPopup owner)
    {
        this.owner = owner;
    }

    @Override
    public void onDismiss()
    {
        this.owner.dismiss();
    }
}
