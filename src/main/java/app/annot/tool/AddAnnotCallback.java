/*
 * Reacts only to changes of the current annotation; the added, deleted and modified callbacks do
 * nothing. A change to a type-20 annotation that is not active, while the editing annotation is
 * active, hides the keyboard, removes the input view and clears the selected annotation. Clearing
 * the selection away from a type-20 annotation stores that annotation as selected.
 */
package app.annot.tool;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.utils.AppUtil;

public class AddAnnotCallback implements DocumentManager.AnnotEventListener {
    public final ActionSwitchMap viewCtrl;

    public AddAnnotCallback(ActionSwitchMap viewCtrl) {
        this.viewCtrl = viewCtrl;
    }

    public void onAnnotAdded(PDFPage page, Annot annot) {
    }

    public void onAnnotDeleted(PDFPage page, Annot annot) {
    }

    public void onAnnotModified(PDFPage page, Annot annot) {
    }

    public void onAnnotChanged(Annot from, Annot to, boolean bool) {
        if (to != null) {
            try {
                // A change to any other type ends here. A null target falls through so the final
                // block can handle deselection.
                if (to.getType() != 20) {
                    return;
                }
            } catch (OFDException exception) {
                // If the type cannot be read, the change is handled as if the type did not match.
                return;
            }
        }

        if (to != null && ActionSwitchMap.isAnnotActive(viewCtrl, ActionSwitchMap.getEditingAnnot(viewCtrl))) {
            if (!ActionSwitchMap.isAnnotActive(viewCtrl, to)) {
                AppUtil.dismissInputSoft(ActionSwitchMap.getInputView(viewCtrl));
                ActionSwitchMap.getContainer(viewCtrl).removeView(ActionSwitchMap.getInputView(viewCtrl));
                ActionSwitchMap.setSelectedAnnot(viewCtrl, null);
            }
        }

        try{
            // Only a change from a type-20 annotation to nothing reaches this; a failure reading
            // the type is just logged.
            if(from != null && to == null && from.getType() == 20){
                ActionSwitchMap.setSelectedAnnot(viewCtrl, from);
            }
        } catch (OFDException exception){
            exception.printStackTrace();
        }
    }
}
