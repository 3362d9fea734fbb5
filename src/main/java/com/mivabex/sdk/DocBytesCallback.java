/*
 * Chooses how a finished document open is applied to the view control from the error code and
 * stream mode. An out-of-memory error triggers recovery and nothing else. Otherwise the result
 * goes to applyOpenedDoc, with the saved bytes when the current document is open as a file stream,
 * or the file path otherwise.
 */
package com.mivabex.sdk;

import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.sdk.common.OFDException;

class DocBytesCallback implements ResultCallback<PDFDoc, Integer, byte[]> {
    final OFDViewCtrl viewCtrl;
    final String path;

    DocBytesCallback(OFDViewCtrl ctrl, String path) {
        this.viewCtrl = ctrl;
        this.path = path;
    }

    @Override
    public void onResult(boolean success, PDFDoc doc, Integer error, byte[] bytes) {
        // The error is unboxed without a null check, so callers must always pass a non-null error
        // code.
        if (error.intValue() == OFDException.e_errOutOfMemory) {
            this.viewCtrl.recoverForOOM();
        } else if (this.viewCtrl.getDoc().isOpenFileStream()) {
            OFDViewCtrl.applyOpenedDoc(this.viewCtrl, doc, bytes, error);
        } else {
            OFDViewCtrl.applyOpenedDoc(this.viewCtrl, doc, this.path, error);
        }
    }
}
