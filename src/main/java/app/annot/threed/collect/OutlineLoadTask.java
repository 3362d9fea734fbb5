/*
 * Runnable that loads the document outline through an OutlineLoader built on the current view
 * controller, then hands the item list, together with that controller, to the listener's
 * i1illllll1Jlllllllll1lllllll method.
 */
package app.annot.threed.collect;

import app.reader.core.fragment.model.business.impl.DocumentController;
import app.viewer.controls.OutlineLoader;

import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.modules.OutlineItem;

import java.util.ArrayList;

/**
 * Task to load outline list.
 *
 */
public class OutlineLoadTask implements Runnable {
    public final DocumentController ofdController;
    public final UIFragmentBusiListener busiListener;

    public OutlineLoadTask(DocumentController controller, UIFragmentBusiListener listener) {
        super();
        this.ofdController = controller;
        this.busiListener = listener;
    }

    @Override
    public void run() {
        OutlineLoader outLineUtil = new OutlineLoader(DocumentController.getViewCtrl(ofdController));
        ArrayList<OutlineItem> items = outLineUtil.loadOutline();
        // The list is passed exactly as loadOutline returned it, with no empty or null check here.
        busiListener.i1illllll1Jlllllllll1lllllll(items, DocumentController.getViewCtrl(ofdController));
    }
}
