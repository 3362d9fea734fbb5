/*
 * Adapter from an AnnotPanel callback to UIFragmentBusiListener: when the panel reports a result,
 * the success flag and the node list are handed on unchanged to the listener's
 * i1illllll1Jlllllllll1lllllll method.
 */
package app.annot.threed.collect;

import app.reader.core.fragment.model.business.impl.DocumentController;
import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.modules.panel.AnnotNode;
import com.mivabex.uiextensions.modules.panel.AnnotPanel;

import java.util.ArrayList;

/**
 * Forwards the loaded annot nodes to the listener.
 *
 */
public class AnnotNodeCallback implements AnnotPanel.i1illllll1Jlllllllll1lllllll<ArrayList<AnnotNode>> {
    public final DocumentController ofdController;
    public final UIFragmentBusiListener busiListener;

    public AnnotNodeCallback(DocumentController controller, UIFragmentBusiListener listener) {
        super();
        this.ofdController = controller;
        this.busiListener = listener;
    }

    @Override
    public void i1llllllllllllliJllllllJ(boolean success, ArrayList<AnnotNode> nodes) {
        // Nothing is filtered or checked here, so whatever list the panel passed, on success or
        // failure, reaches the listener as is.
        busiListener.i1illllll1Jlllllllll1lllllll(success, nodes);
    }
}
