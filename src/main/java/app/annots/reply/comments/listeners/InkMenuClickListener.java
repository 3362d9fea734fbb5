/*
 * Opens the panel of the shared PanelController for the given comments fragment on every tap,
 * whichever view was tapped.
 */
package app.annots.reply.comments.listeners;

import android.view.View;

import app.annots.reply.common.panel.PanelController;

import com.mivabex.uiextensions.annots.common.UIAnnotReply;

public class InkMenuClickListener implements View.OnClickListener {

    public final UIAnnotReply.CommentsFragment fragment;

    public InkMenuClickListener(UIAnnotReply.CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PanelController.getController().show(fragment);
    }
}
