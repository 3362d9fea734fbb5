/*
 * Rebuilds the reading-bookmark list adapter each time a document opens successfully; every other
 * document event is ignored.
 */
package app.viewer.controls;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.uiextensions.modules.ReadingBookmarkModule;

public class ReadingBookmarkDocListener implements OFDViewCtrl.IDocEventListener {
    public final ReadingBookmarkModule module;

    public ReadingBookmarkDocListener(ReadingBookmarkModule module) {
        this.module = module;
    }

    @Override
    public void onDocWillOpen() {
    }

    @Override
    public void onDocOpened(PDFDoc doc, int error_code) {
        // A non-zero error_code means the open failed, and the old adapter is kept.
        if (error_code == 0) {
            if (ReadingBookmarkModule.JJJlllllllllllllJi1JilJ(module) != null) {
                // The new holder is stored first so that the getter on the next line returns it
                // rather than the previous one.
                ReadingBookmarkModule.i1llllllllllllliJllllllJ(module, new BookmarkAdapterHolder(module));
                ReadingBookmarkModule.JJJlllllllllllllJi1JilJ(module)
                        .setAdapter(ReadingBookmarkModule.i1illllll1Jlllllllll1lllllll(module).getAdapter());
            }
        }
    }

    @Override
    public void onDocWillClose(PDFDoc doc) {

    }

    @Override
    public void onDocClosed(PDFDoc doc, int error_code) {

    }

    @Override
    public void onDocWillSave(PDFDoc doc) {

    }

    @Override
    public void onDocSaved(PDFDoc doc, int error_code) {

    }
}
