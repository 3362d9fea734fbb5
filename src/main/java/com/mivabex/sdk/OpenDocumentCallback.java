package com.mivabex.sdk;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.sdk.common.OFDException;

/**
 * Passes the outcome of an asynchronous open on to the view controller.
 */
class OpenDocumentCallback implements ResultCallback<PDFDoc, Integer, Integer> {
    /**
     * Page view controller
     */
    private final OFDViewCtrl ctrl;

    /**
     * Constructor function
     *
     * @param ctrl Page view controller
     */
    OpenDocumentCallback(OFDViewCtrl ctrl) {
        this.ctrl = ctrl;
    }

    /**
     * Call back
     *
     * @param result whether opening succeeded
     * @param doc    The document corresponding to the file to be opened
     * @param error  Error code
     * @param data   Data
     */
    @Override
    public void onResult(boolean result, PDFDoc doc, Integer error, Integer data) {
        // out of memory
        if (error == OFDException.e_errOutOfMemory) {
            // error must not be null because comparing it with 10 unboxes it. This check runs
            // before openErrorCode is stored, so out-of-memory never overwrites that code.
            // Recovery runs in every case.
            if (ctrl.recoveryStatus != null && ctrl.recoveryStatus.mOnRecovering) {
                ctrl.tryCallPageControlToOpenPassword(doc, error);
            }
            ctrl.recoverForOOM();
            return;
        }

        ctrl.openErrorCode = error;
        // successful
        if (result && error == 0) {
            LogUtil.d("jucf", "===================== open stream succ");
            ctrl.setDoc(doc);
        }
        // failed, e.g. wrong password
        else {
            LogUtil.d("jucf", "===================== open stream fail");
            ctrl.tryCallPageControlToOpenPassword(doc, error);
        }
    }
}
