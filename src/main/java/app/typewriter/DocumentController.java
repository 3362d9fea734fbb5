/*
 * Resets the typewriter tool's editing state when a document closes: it clears the typed text,
 * both points and the active page, hides the keyboard, detaches the edit view and zeroes the
 * bottom offsets. The other document lifecycle callbacks do nothing.
 */
package app.typewriter;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.uiextensions.utils.AppUtil;

public class DocumentController implements OFDViewCtrl.IDocEventListener {
    public final TypewriterToolHandler panel;

    public DocumentController(TypewriterToolHandler panel) {
        this.panel = panel;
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
        panel.mContent = "";
        panel.mStartPoint.set(0, 0);
        panel.mCursorPoint.set(0, 0);
        // Page index -1 lies outside every page, so no page counts as active afterwards.
        panel.mActivePage = -1;

        //关闭键盘
        AppUtil.dismissInputSoft(panel.mEditText);
        //移除视图
        panel.mParent.removeView(panel.mEditText);
        panel.mOfdViewCtrl.setBottomOffset(0);

        if (null != panel.mTextUtil) {
            panel.mTextUtil.setBottomOffset(0);
        }
        // The reference is cleared only after the keyboard is dismissed and the view removed,
        // because both of those steps use it.
        panel.mEditText = null;
        panel.mTextHeight = 0;
        panel.mTextWidth = 0;
        panel.mEditFlag = false;
        if (null != panel.mTextUtil) {
            panel.mTextUtil.getHandler().removeCallbacks((Runnable) panel.mTextUtil.getHandler());
        }
        panel.mIsNeedCommit = false;

    }

    @Override
    public void onDocWillSave(PDFDoc document) {

    }

    @Override
    public void onDocSaved(PDFDoc document, int error) {
    }

}
