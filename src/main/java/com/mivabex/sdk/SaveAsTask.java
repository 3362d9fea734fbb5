/*
 * Saves the document on a task worker, either to a file path or, for documents opened from a
 * stream, into a byte array that callers read through getSavedData once the task completes.
 * execute2 maps the outcome onto the inherited state and lastError fields.
 */
package com.mivabex.sdk;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFDoc;

/**
 * 另存为
 */
class SaveAsTask extends Task {
    private PDFDoc pdfDoc;
    private String savePath;
    private int saveFlags;

    protected SaveAsTask(
            PageRenderer renderer,
            PDFDoc document,
            String path,
            int flags,
            TaskListener callback) {
        super(renderer, callback);

        this.pdfDoc = document;
        this.savePath = path;
        this.saveFlags = flags;
    }

    private byte[] savedData;

    public byte[] getSavedData() {
        return savedData;
    }

    @Override
    protected void execute2() {
        LogUtil.d("jdoe", "execute() is called!mStatus" + state);
        // Only a task still in state 1 runs; it moves to state 2 while saving.
        if (state != 1) {
            return;
        }
        state = 2;

        // A null byte array or a false result from saveAs counts as failure with error 6, and an
        // OFDException supplies its own code; success sets error 0 and state 3.
        boolean saved = true;
        try {
            LogUtil.d("jdoe", "------------------ saveAs before ----------------");
            if (pdfDoc.isOpenFileStream()) {
                savedData = pdfDoc.saveAsForStream(saveFlags);
                if (savedData == null) {
                    saved = false;
                }
            } else {
                saved = pdfDoc.saveAs(savePath, saveFlags);
            }


            LogUtil.d("jdoe", "------------------ saveAs after ----------------");
            if (saved) {
                lastError = 0;
                state = 3;
            } else {
                lastError = 6;
                state = -1;
            }
        } catch (OFDException e) {
            lastError = e.getLastError();
            state = -1;
        }
    }

    protected PDFDoc getPdfDoc() {
        return pdfDoc;
    }
}
