/*
 * Wraps the view controller for stamp annots. It registers a listener that copies each page-scale
 * change into its zoom field. On request it hides or shows a stamp, editing flags for OFD
 * documents and using the document manager otherwise, then reports completion.
 */
package app.annot.stamp;

import android.content.Context;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.Stamp;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.annots.AbstractToolHandler;
import app.ofd.freetext.util.AnnotEvent.AnnotEventListener;

// Stamp module: shows or hides stamp annots and tracks the page scale.
public class StampPsiModule extends PresenterDeactivateListener {

    public final OFDViewCtrl mOfdViewCtrl;
    public final Context mContext;
    public float zoom = 1.0f;

    public StampPsiModule(Context context, ViewGroup parentView, OFDViewCtrl ofdViewCtrl,
                           AbstractToolHandler annotResultCallback) {
        super(context, parentView, ofdViewCtrl, null);
        this.mOfdViewCtrl = ofdViewCtrl;
        this.mContext = context;
        // Because the listener is registered in the constructor, zoom tracks the view from
        // creation; until the first scale event it stays 1.0.
        this.mOfdViewCtrl.registerViewStatusListener(new StampViewStatusListener(this));
    }

    /**
     * Static so the listener can update zoom; it returns the value just stored.
     */
    public static float setZoom(StampPsiModule stampModule, float zoom) {
        stampModule.zoom = zoom;
        return zoom;
    }

    @Override
    public int getType() {
        return -1;
    }

    public AbstractToolHandler getToolHandler() {
        return BookmarkAdapterHolder;
    }

    // visibility 0 hides the annot, 1 shows it again
    public void setAnnotVisibility(Annot annot, int visibility, AnnotEventListener outerEventListener) {
        if (visibility == 0) {
            if (mOfdViewCtrl.getDoc().isOFD()) {
                try {
                    // For OFD documents, hiding sets bit 0 with | 1, keeping the other flags.
                    // Showing clears only bit 0 with & -2, keeping the rest. For example,
                    // 4 becomes 5 when hidden, then 4 when shown.
                    annot.setFlags(annot.getFlags() | 1L);
                } catch (OFDException e) {
                    e.printStackTrace();
                }
            } else {
                // Non-OFD documents are handled by the document manager, and the cast means the
                // annot must be a Stamp here; the show path below passes no annot at all.
                DocumentManager.getInstance().i1llllllllllllliJllllllJ((Stamp) annot);
            }
        } else if (visibility == 1) {
            if (mOfdViewCtrl.getDoc().isOFD()) {
                try {
                    annot.setFlags(annot.getFlags() & -2L);
                } catch (OFDException e) {
                    e.printStackTrace();
                }
            } else {
                DocumentManager.getInstance().iillllllliJlllllli();
            }
        }
        // The listener is told true after either branch; any other visibility value changes
        // nothing but still reports true.
        if (outerEventListener != null) {
            outerEventListener.onAnnotEvent(null, true);
        }
    }

    @Override
    public void onAnnotSelected(Annot annot, boolean fromUser) {
    }

    @Override
    public void onAnnotDeselected(Annot annot, boolean fromUser) {
    }
}
