/*
 * Document lifecycle listener that stores an InkPsiHost and takes no action on any open, close or
 * save notification, as each of its six callbacks has an empty body.
 */
package app.annot.stamp;

import app.ofd.ext.annot.stamp.InkPsiHost;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.PDFDoc;

public class InkDocListener implements OFDViewCtrl.IDocEventListener {
    public InkDocListener(InkPsiHost stamp) {
        this.handler = stamp;
    }

    @Override
    public void onDocWillOpen() {

    }

    @Override
    public void onDocOpened(PDFDoc document, int error) {

    }

    @Override
    public void onDocWillClose(PDFDoc document) {

    }

    @Override
    public void onDocClosed(PDFDoc document, int error) {

    }

    @Override
    public void onDocWillSave(PDFDoc document) {

    }

    @Override
    public void onDocSaved(PDFDoc document, int error) {

    }

    /**
     * Final and set only by the constructor, from the host passed in.
     */
    public final InkPsiHost handler;
}
