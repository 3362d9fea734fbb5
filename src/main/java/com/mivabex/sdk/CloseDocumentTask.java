/*
 * Closes a PDF document as a scheduled task. execute2 releases the PDFDoc and records the outcome
 * in the task's state and lastError fields, which isReady then reads.
 */
package com.mivabex.sdk;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFDoc;

class CloseDocumentTask extends Task {
    private PDFDoc doc;

    @Override
    protected boolean isReady() {
        // Any recorded error makes the task not ready, whatever the base class would report.
        return this.peekLastError() != 0 ? false : super.isReady();
    }

    @Override
    protected void execute2() {
        // Release runs only from state 1. Any other state records error 6 and leaves the state
        // unchanged.
        if (this.state != 1) {
            this.lastError = 6;
        } else {
            this.state = 2;

            try {
                this.doc.release();
                System.gc();
                this.lastError = 0;
                this.state = 3;
            } catch (OFDException e) {
                this.lastError = e.getLastError();
                // On failure the exception's own error code is kept, and the state ends at -1
                // instead of 3.
                this.state = -1;
            }
        }

    }

    @Override
    protected boolean isValid() {
        // This always returns false, so TaskScheduler.finishTask and removeFinished never cancel a
        // queued close.
        return false;
    }

    @Override
    protected void onPrepare() {
    }

    protected PDFDoc getDoc() {
        return this.doc;
    }

    protected CloseDocumentTask(PageRenderer renderer, PDFDoc doc, Task.TaskListener listener) {
        super(renderer, listener);
        this.doc = doc;
    }

    @Override
    public String toString() {
        return "CloseDocumentTask";
    }
}
