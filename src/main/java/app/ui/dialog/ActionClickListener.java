/*
 * Click handler that passes action code 7 to DialogActions.performAction for the actions object
 * given at construction.
 */
package app.ui.dialog;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {

    public final DialogActions host;

    public ActionClickListener(DialogActions actions) {
        host = actions;
    }

    @Override
    public void onClick(View view) {
        DialogActions.performAction(host, 7);
    }
}
