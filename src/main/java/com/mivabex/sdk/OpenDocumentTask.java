package com.mivabex.sdk;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFDoc;

class OpenDocumentTask extends Task {
    private String filePath = null;
    private byte[] password = null;
    private PDFDoc doc = null;
    private byte[] data = null;
    private boolean encrypted;

    /**
     * 通过filePath打开文档
     * @param renderer
     * @param filePath  the PDF local file path.
     * @param password  the password for PDF file. If no password, pass null
     * @param listener
     */
    protected OpenDocumentTask(PageRenderer renderer, String filePath, byte[] password, TaskListener listener) {
        super(renderer, listener);
        this.filePath = filePath;
        if (password == null)
            this.password = null;
        else {
            // The password is copied so that later changes to the caller's array cannot affect the
            // open. data is kept by reference.
            this.password = new byte[password.length];
            System.arraycopy(password, 0, this.password, 0, password.length);
        }
    }

    /**
     * 通过内存数据打开文档
     * @param renderer
     * @param data the data loaded from starting file
     * @param password the password for PDF file. If no password. pass null
     * @param encrypted is Encrypted
     * @param listener
     */
    protected OpenDocumentTask(PageRenderer renderer, byte[] data, byte[] password, boolean encrypted, TaskListener listener) {
        super(renderer, listener);
        this.data = data;
        this.encrypted = encrypted;
        if (password == null)
            this.password = null;
        else {
            this.password = new byte[password.length];
            System.arraycopy(password, 0, this.password, 0, password.length);
        }
    }

    @Override
    protected void onPrepare() {

    }

    // states: 1 ready, 2 running, 3 finished, -1 failed
    @Override
    protected void execute2() {
        // The task runs only from the ready state, so a repeated call does nothing.
        if (state != 1)
            return;

        state = 2;
        try {
            LogUtil.i("TASK", "mFilePath===" + filePath);
            // filePath wins when both sources are set. With neither set, doc stays null and error
            // 6 is reported.
            if (filePath != null) {
                doc = PDFDoc.createFromFilePath(filePath);
            } else if (data != null) {
                doc = PDFDoc.createFromMemory(data,encrypted);
            }
            if (doc == null) {
                // the document could not be created
                this.lastError = 6;
                this.state = -1;
                return;
            }
            // A missing password for an encrypted document is raised as error 18 before load. It
            // then takes the same catch path as a load failure.
            if (password == null && doc.isEncrypted()) {
                throw new OFDException(18);//传入密码未空,判定为文档已加密,容错用
            }
            doc.load(password);
            pageCount = doc.getPageCount();

            // Zero pages marks failure but leaves lastError at 0, so the document is not released.
            if (pageCount > 0)
                state = 3;
            else
                state = -1;

            lastError = 0;
        } catch (OFDException e) {
            lastError = e.getLastError();
            state = -1;
        } finally {
            // Any error releases and clears the document, so getDoc returns null. A failed release
            // is only logged.
            if (lastError != 0 && doc != null) {
                try {
                    doc.release();
                } catch (OFDException e) {
                    e.printStackTrace();
                }
                doc = null;
            }
        }
    }

    @Override
    protected boolean isValid() {
        return false;
    }

    protected int pageCount;

    protected int getPageCount() {
        return pageCount;
    }

    protected PDFDoc getDoc() {
        return doc;
    }

    @Override
    public String toString() {
        return "OpenDocumentTask";
    }
}
