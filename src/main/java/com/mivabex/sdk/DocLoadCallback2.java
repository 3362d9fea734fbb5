/*
 * Applies a newly loaded document to the view control once loading ends. An out-of-memory error
 * only triggers recovery. Otherwise the old state is torn down first, then the new document is
 * applied and the loading task reference is cleared.
 */
package com.mivabex.sdk;

import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.sdk.common.OFDException;

class DocLoadCallback2 implements ResultCallback<PDFDoc, Integer, Integer> {
    final OFDViewCtrl viewCtrl;

    DocLoadCallback2(OFDViewCtrl ctrl) {
        this.viewCtrl = ctrl;
    }

    @Override
    public void onResult(boolean success, PDFDoc doc, Integer error, Integer extra) {
        if (error.intValue() == OFDException.e_errOutOfMemory) {
            this.viewCtrl.recoverForOOM();
            return;
        }
        // Closing the old document and clearing the page cache and views before applyLoadedDoc
        // keeps stale pages of the previous document from showing.
        this.viewCtrl.closeDocument();
        this.viewCtrl.clearPageCache();
        this.viewCtrl.resetViews();
        // Clearing this shared size lets it be derived again for the new document.
        Constants.BACKIMAGE_SIZE = null;
        OFDViewCtrl.applyLoadedDoc(this.viewCtrl, doc, error);
        this.viewCtrl.loadingTask = null;
    }
}
