/*
 * Resets the wrapped line handler's status on every annotation event whenever the handler's popup
 * annotation is no longer the same object as the document's current annotation.
 */
package app.ofd.freetext.annots.line;

import com.mivabex.uiextensions.DocumentManager;

import app.ofd.freetext.util.AnnotEvent;
import app.ofd.ui.annots.line.LineDefaultAnnotHandler;

public class AbstractModule implements AnnotEvent.AnnotEventListener {

    public final LineDefaultAnnotHandler viewCtrl;

    public AbstractModule(LineDefaultAnnotHandler documentController) {
        this.viewCtrl = documentController;
    }

    @Override
    public void onAnnotEvent(AnnotEvent annotEvent, boolean state) {
        if (LineDefaultAnnotHandler.getPopupAnnot(viewCtrl) != DocumentManager.getInstance().getCurrentAnnot()) {
            viewCtrl.resetStatus();
        }
    }
}
