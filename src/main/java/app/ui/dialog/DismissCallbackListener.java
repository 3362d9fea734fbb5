/*
 * Dismiss listener for a PageToolbar that first clears the toolbar's dismissing flag when it is
 * set, then forwards the event to the toolbar's own dismiss listener if one is registered.
 */
package app.ui.dialog;

import android.content.DialogInterface;

public class DismissCallbackListener implements DialogInterface.OnDismissListener  {

    public final PageToolbar host;

    public DismissCallbackListener(PageToolbar toolbar) {
        host = toolbar;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (PageToolbar.isDismissing(host)) {
            PageToolbar.setDismissing(host, false);
        }

        // The listener is looked up twice, so it must stay non-null between the check and the
        // call.
        if (PageToolbar.getDismissListener(host) != null) {
            PageToolbar.getDismissListener(host).onDismiss();
        }
    }
}
