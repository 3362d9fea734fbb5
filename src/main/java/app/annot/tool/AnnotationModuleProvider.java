/*
 * Handles the keyboard's done action for the input view on one page. It raises the shared
 * ignoreChange flag and sends a click to the PDF view at a fixed point on that page. It then hides
 * the keyboard, removes the input view from its container and clears the document manager's
 * current annotation.
 */
package app.annot.tool;

import android.graphics.PointF;
import android.view.KeyEvent;
import android.widget.TextView;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.utils.AppUtil;

public class AnnotationModuleProvider implements TextView.OnEditorActionListener {
    public final ActionSwitchMap actionSwitchMap;
    public final int pageIndex;

    public AnnotationModuleProvider(ActionSwitchMap actionSwitchMap, int pageIndex) {
        this.actionSwitchMap = actionSwitchMap;
        this.pageIndex = pageIndex;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 6 is the IME "done" action
        if (actionId == 6) {
            try {
                // ignoreChange is static, so raising it here affects every instance, and it is set
                // before the click is sent.
                ActionSwitchMap.ignoreChange = true;
                PDFPage page = ActionSwitchMap.getViewCtrl(actionSwitchMap).getDoc().getPage(pageIndex);
                PointF point = new PointF(-100.0f, -100.0f);
                ActionSwitchMap.getPdfView(actionSwitchMap).click(page, point);
            } catch (OFDException e) {
                // If fetching the page or the click fails, the error is only logged and the
                // teardown below still runs.
                e.printStackTrace();
            }

            AppUtil.dismissInputSoft(ActionSwitchMap.getInputView(actionSwitchMap));
            ActionSwitchMap.getContainer(actionSwitchMap).removeView(ActionSwitchMap.getInputView(actionSwitchMap));
            DocumentManager.getInstance().setCurrentAnnot(
                    ActionSwitchMap.getViewCtrl(actionSwitchMap), null
            );

            // Returning true consumes the done action; any other action id returns false and
            // leaves it to default handling.
            return true;
        }
        return false;
    }
}
