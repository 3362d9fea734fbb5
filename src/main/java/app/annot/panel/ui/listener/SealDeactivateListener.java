/*
 * Links document lifecycle events to the annotation panel module. On open the module's helper is
 * told the document opened; before close it is told the document will close. On both will-close
 * and closed, the module's view is hidden. The other callbacks are empty.
 */
package app.annot.panel.ui.listener;

import android.view.View;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.uiextensions.modules.panel.AnnotPanelModule;

public class SealDeactivateListener implements OFDViewCtrl.IDocEventListener {

    public final AnnotPanelModule module;

    public SealDeactivateListener(AnnotPanelModule module) {
        this.module = module;
    }

    @Override
    public void onDocWillOpen() {

    }

    @Override
    public void onDocOpened(PDFDoc pdfDoc, int error) {

        // The error code is not checked, so the helper is notified even when opening reported an
        // error.
        AnnotPanelModule.Jlllllllllllll11iiiJlllllllllllll(module).onDocOpened();

    }

    @Override
    public void onDocClosed(PDFDoc pdfDoc, int error) {
        // The view is also hidden in onDocWillClose; setting GONE again is harmless and keeps it
        // hidden even if that callback was not delivered.
        AnnotPanelModule.Jllllllill1111llllllJJi(module).setVisibility(View.GONE);
    }

    @Override
    public void onDocWillSave(PDFDoc pdfDoc) {

    }

    @Override
    public void onDocSaved(PDFDoc pdfDoc, int error) {

    }

    @Override
    public void onDocWillClose(PDFDoc pdfDoc) {

        // This call runs once per close, before the view is hidden.
        AnnotPanelModule.Jlllllllllllll11iiiJlllllllllllll(module).onDocWillClose();

        AnnotPanelModule.Jllllllill1111llllllJJi(module).setVisibility(View.GONE);

    }
}
