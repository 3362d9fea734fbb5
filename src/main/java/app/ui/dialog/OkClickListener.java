package app.ui.dialog;

import android.view.View;

public class OkClickListener implements View.OnClickListener {

    public final DialogActions host;

    public OkClickListener(DialogActions actions) {
        host = actions;
    }

    @Override
    public void onClick(View view) {
        DialogActions.performAction(host, 2);
    }
}
