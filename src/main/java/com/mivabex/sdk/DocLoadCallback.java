/*
 * Handles the result of loading a document into an OFDViewCtrl: the name is recorded first in
 * every case, then an out-of-memory code starts recovery, success (flag true and code 0) installs
 * the document, and anything else is reported as a load failure.
 */
package com.mivabex.sdk;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.sdk.common.OFDException;

class DocLoadCallback implements ResultCallback<PDFDoc, Integer, Integer> {
    final OFDViewCtrl ctrl;
    final String name;

    DocLoadCallback(OFDViewCtrl ctrl, String paramString) {
        this.ctrl = ctrl;
        this.name = paramString;
    }

    @Override
    public void onResult(boolean paramBoolean, PDFDoc paramPDFDoc, Integer p2, Integer p3) {
        LogUtil.d("jucf","p2="+p2);
        this.ctrl.docName = this.name;
        // This branch returns before loadResult is set, so it keeps its earlier value; the failure
        // is reported only while a recover listener is recovering.
        if (p2 == OFDException.e_errOutOfMemory) {
            if (this.ctrl.recoverListener != null && this.ctrl.recoverListener.mOnRecovering)
                this.ctrl.onDocLoadFailed(paramPDFDoc, p2);
            this.ctrl.recoverForOOM();
            return;
        }
        this.ctrl.loadResult = p2;
        if (paramBoolean && p2 == 0) {
            this.ctrl.setDoc(paramPDFDoc);
            return;
        }
        this.ctrl.onDocLoadFailed(paramPDFDoc, p2);
    }
}
