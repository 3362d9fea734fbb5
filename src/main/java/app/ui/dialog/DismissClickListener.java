/*
 * Click handler that dismisses the PageToolbar, except while the toolbar's dialog exists and is
 * showing, when the click is ignored.
 */
package app.ui.dialog;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {

    public final PageToolbar host;

    public DismissClickListener(PageToolbar toolbar) {
        host = toolbar;
    }
    @Override
    public void onClick(View view) {
        if (PageToolbar.getDialog(host) != null) {
            if (PageToolbar.getDialog(host).isShowing())
                return;
        }
        host.dismiss();
    }
}
