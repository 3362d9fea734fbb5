/*
 * Runs as a Runnable that fetches the 3D note items of a document through the controller and hands
 * them to the listener. The listener hears back whether or not the lookup throws, and a null
 * listener is skipped on both paths, so this task never fails on a missing listener.
 */
package app.ui.fragment.model.annot.threed.collect;

import app.reader.core.fragment.model.business.impl.DocumentController;
import android.content.Context;

import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.uiextensions.fragment.bean.ThreeDNoteItem;
import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;

import java.util.ArrayList;

public class DeselectCallback implements Runnable {
    public final DocumentController documentController;
    public final Context context;
    public final PDFDoc doc;
    public final UIFragmentBusiListener listener;

    public DeselectCallback(DocumentController documentController, Context context, PDFDoc doc, UIFragmentBusiListener listener) {
        this.documentController = documentController;
        this.context = context;
        this.doc = doc;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            ArrayList<ThreeDNoteItem> items = documentController.getThreeDNoteItems(context, doc);
            // The listener is optional; with a null listener the items are fetched and then
            // dropped.
            if (listener != null) {
                listener.onThreeDNotesObtained(items);
            }
        } catch (Exception e) {
            // Errors are printed, and the listener gets an empty list.
            e.printStackTrace();
            if (listener != null) {
                listener.onThreeDNotesObtained(new ArrayList<ThreeDNoteItem>());
            }
        }
    }
}
