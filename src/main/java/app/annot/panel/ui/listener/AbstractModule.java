/*
 * Handles a tap on one entry of a per-item popup menu in the annotation list. A fast repeat tap is
 * ignored. Otherwise the handler hides the menu and clears the check state of the item whose
 * position is in the view's tag. It then passes the controller's context, view control and
 * orientation to UIAnnotReply, with an AnnotContentEditor built around this listener.
 */
package app.annot.panel.ui.listener;

import android.view.View;
import android.widget.LinearLayout;

import com.mivabex.uiextensions.annots.common.UIAnnotReply;
import com.mivabex.uiextensions.modules.panel.AnnotNode;
import com.mivabex.uiextensions.utils.AppUtil;

import app.annot.panel.ui.AnnotContentEditor;
import app.annot.panel.ui.DocumentController;

public class AbstractModule implements View.OnClickListener {

    public final DocumentController controller;

    public final AnnotNode node;

    public AbstractModule(DocumentController controller, AnnotNode annotNode) {
        this.controller = controller;
        node = annotNode;
    }

    @Override
    public void onClick(View v) {

        if (AppUtil.isFastDoubleClick()) {
            return;
        }

        // The tapped view's parent must be a LinearLayout, or this cast throws ClassCastException.
        final LinearLayout menuLayout = (LinearLayout) v.getParent();
        menuLayout.setVisibility(View.GONE);

        // The tag must hold an Integer. A missing tag unboxes from null and throws, and the value
        // must be a valid index into the check-state list.
        int position = (int) v.getTag();
        DocumentController.getCheckStates(controller).set(position, false);

        UIAnnotReply.i1llllllllllllliJllllllJ(DocumentController.getContext(controller),
                DocumentController.getViewCtrl(controller),
                DocumentController.isLandscape(controller), true,
                UIAnnotReply.i1illllll1Jlllllllll1lllllll, new AnnotContentEditor(this));
    }
}
