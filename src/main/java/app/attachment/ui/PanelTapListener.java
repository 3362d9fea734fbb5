package app.attachment.ui;

import android.view.View;

/**
 * Click listener that ignores the click.
 * 点击监听器，不做任何处理。
 */
public class PanelTapListener implements View.OnClickListener {

    public final AttachmentAdapter panel;

    public PanelTapListener(AttachmentAdapter panel) {
        this.panel = panel;
    }

    /**
     * The tap is ignored, so it changes nothing.
     */
    @Override
    public void onClick(View v) {
        //do nothing
    }
}
