/*
 * Acts only when a document opens. On success it replays a page change for the current page
 * through the module's page listener, then sets the module to stay visible and refreshes its
 * visibility. All other document events are ignored.
 */
package app.viewer.controls;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.PDFDoc;

/**
 * 文档事件监听
 */
public class ReaderDocEventListener implements OFDViewCtrl.IDocEventListener {
    public final GotoPageModule panel;

    public ReaderDocEventListener(GotoPageModule panel) {
        this.panel = panel;
    }

    @Override
    public void onDocWillOpen() {
    }

    @Override
    public void onDocOpened(PDFDoc document, int errCode) {
        // A null document or a nonzero error code leaves the panel untouched.
        if (document == null || errCode != 0)
            return;

        GotoPageModule.getPageEventListener(panel).onPageChanged(GotoPageModule.getViewCtrl(panel).getCurrentPage(),
                GotoPageModule.getViewCtrl(panel).getCurrentPage());

        // 正确的打开文档,更新页码信息
        GotoPageModule.setKeepVisible(panel, true);
        GotoPageModule.refreshVisibility(panel);
    }

    @Override
    public void onDocWillClose(PDFDoc document) {
    }

    @Override
    public void onDocClosed(PDFDoc document, int errCode) {
    }

    @Override
    public void onDocWillSave(PDFDoc document) {
    }

    @Override
    public void onDocSaved(PDFDoc document, int errCode) {
    }
}
