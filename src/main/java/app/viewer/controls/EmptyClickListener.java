/*
 * Click listener that keeps a GotoPageModule reference and takes no action when clicked.
 */
package app.viewer.controls;

import android.view.View;

public class EmptyClickListener implements View.OnClickListener {
    public final GotoPageModule host;

    public EmptyClickListener(GotoPageModule host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
    }
}
