package annot.ui.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * Click handler that only closes the dialog; nothing else is changed.
 */
public class AddAnnotCallback implements View.OnClickListener {
    public final AbstractModule controller;
    public final Dialog dialog;

    public AddAnnotCallback(AbstractModule controller, Dialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
