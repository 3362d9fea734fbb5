/*
 * Runs as a Runnable that appends the documents at the given paths through the controller's
 * document module and reports the result to the listener. A return code of 0 goes to
 * onDocAppended, any other code becomes an error message, and an OFDException is logged and then
 * reported through onError followed by onException.
 */
package app.ui.fragment.model.annot.threed.collect;

import app.reader.core.fragment.model.business.impl.DocumentController;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;

public class AppendDocTask implements Runnable {
    public final DocumentController documentController;
    public final String[] paths;
    public final UIFragmentBusiListener listener;

    public AppendDocTask(DocumentController documentController, String[] paths, UIFragmentBusiListener listener) {
        this.documentController = documentController;
        this.paths = paths;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            int i = DocumentController.getDocumentModule(documentController).appendDoc(paths);
            // Only 0 counts as success; a return of 3, for example, sends the doc_append_failed
            // string followed by ":3" to onError.
            if (i == 0) {
                listener.onDocAppended(i);
            } else {
                listener.onError(DocumentController.getDocumentModule(documentController)
                        .getContext().getResources().getString(R.string.doc_append_failed) + ":" + i);
            }
        } catch (OFDException e) {
            LogUtil.exception(DocumentController.getTag(), e);
            listener.onError(e.getMessage());
            listener.onException(e);
        }
    }
}
