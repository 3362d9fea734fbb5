/*
 * AnnotPanel callback that forwards the success flag and node list unchanged to the listener. It
 * differs from AnnotNodeCallback only in its target: it calls i1llllllllllllliJllllllJ on the
 * listener instead of i1illllll1Jlllllllll1lllllll.
 */
package app.annot.threed.collect;

import app.reader.core.fragment.model.business.impl.DocumentController;
import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.modules.panel.AnnotNode;
import com.mivabex.uiextensions.modules.panel.AnnotPanel;

import java.util.ArrayList;

/**
 * Forwards the loaded nodes to the listener.
 *
 */
public class OutlineNodeCallback implements AnnotPanel.i1illllll1Jlllllllll1lllllll<ArrayList<AnnotNode>> {
    public final DocumentController ofdController;
    public final UIFragmentBusiListener busiListener;

    public OutlineNodeCallback(DocumentController controller, UIFragmentBusiListener listener) {
        super();
        this.ofdController = controller;
        this.busiListener = listener;
    }

    @Override
    public void i1llllllllllllliJllllllJ(boolean success, ArrayList<AnnotNode> nodes) {
        // Nothing is filtered here; the panel's result reaches the listener as is.
        busiListener.i1llllllllllllliJllllllJ(success, nodes);
    }
}
