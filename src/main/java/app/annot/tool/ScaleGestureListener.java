/*
 * Passes pinch-zoom gestures from the view control to the form filler's editor. Scale begin sets
 * the editor's scaling flag and scale end clears it, each only when the module's annotation
 * handler currently has an editor. Both boolean callbacks return false.
 */
package app.annot.tool;

import android.view.ScaleGestureDetector;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.annots.form.FormFillerModule;

public class ScaleGestureListener implements OFDViewCtrl.IScaleGestureEventListener {
    public final FormFillerModule filler;

    public ScaleGestureListener(FormFillerModule module) {
        this.filler = module;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Tell the form filler's handler, if present, that a scale gesture is in progress
        if (FormFillerModule.annotHandlerOf(filler).getEditor() != null) {
            FormFillerModule.annotHandlerOf(filler).getEditor().setScaling(true);
        }

        return false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // Mirrors onScaleBegin so that a scaling flag set there is cleared when the gesture ends.
        if (FormFillerModule.annotHandlerOf(filler).getEditor() != null) {
            FormFillerModule.annotHandlerOf(filler).getEditor().setScaling(false);
        }

    }
}
