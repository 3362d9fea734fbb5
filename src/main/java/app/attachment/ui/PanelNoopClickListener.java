/*
 * Click listener whose onClick does nothing; the adapter it stores is never read.
 */
package app.attachment.ui;

import android.view.View;

public class PanelNoopClickListener implements View.OnClickListener {

    public final AttachmentAdapter panel;

    public PanelNoopClickListener(AttachmentAdapter panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        // do nothing
    }
}
