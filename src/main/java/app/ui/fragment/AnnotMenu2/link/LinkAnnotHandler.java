/*
 * Reacts to the selection of a link annotation instead of editing it. Selecting a link either
 * moves the view to its destination page or opens its web address in a browser app. The link stays
 * the document manager's current annotation until a later tap drops it. While it is selected,
 * onDraw can paint a translucent box over its area on its own page. The document and recovery
 * listeners also call deselect.
 */
package app.ui.fragment.AnnotMenu2.link;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.action.Destination;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.Link;
import com.mivabex.uiextensions.DocumentManager;

import app.ui.fragment.handler.BaseAnnotToolHandler;

/**
 * Follows a tapped link annotation: to its destination page, or its http(s) URI in the browser.
 * Links are read, not edited.
 */
public class LinkAnnotHandler extends BaseAnnotToolHandler {
    public static final String TAG = "LinkAnnotHandler";

    public boolean isHighlight;
    public final Paint paint = new Paint();

    public LinkAnnotHandler(Context context, OFDViewCtrl viewCtrl) {
        super(context, null, viewCtrl, Annot.e_annotLink);
        paint.setStyle(Paint.Style.FILL);
        // ARGB fill whose alpha byte 0x40 (64 of 255) makes the box about a quarter opaque, so the
        // link's text shows through.
        paint.setColor(0x40007AFF);
    }

    /** Whether the selected link's area is drawn highlighted. */
    public void setIsHighlight(boolean isHighlight) {
        this.isHighlight = isHighlight;
    }

    /** A link has no properties to change. */
    @Override
    public long getSupportedProperties() {
        return 0;
    }

    /** Drops the selection when it is a link. */
    public void deselect() {
        // Only a link selection is cleared; any other current annotation is left to its own
        // handler.
        if (DocumentManager.getInstance().getCurrentAnnot() instanceof Link) {
            DocumentManager.getInstance().setCurrentAnnot(viewCtrl, null);
        }
    }

    @Override
    public void onAnnotSelected(Annot annot, boolean reRender) {
        if (!(annot instanceof Link)) {
            return;
        }
        try {
            Link link = (Link) annot;
            Destination destination = link.getDestination();
            // A destination wins over a URI, so when a link has both, only the page jump happens.
            if (destination != null) {
                viewCtrl.gotoPage(destination.getPageIndex());
                return;
            }
            String uri = link.getURI();
            if (uri == null || uri.isEmpty()) {
                return;
            }
            if (!uri.toLowerCase().startsWith("http://") && !uri.toLowerCase().startsWith("https://")) {
                uri = "http://" + uri;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK; without it, Android throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (OFDException e) {
            LogUtil.e(TAG, "onAnnotSelected: " + e.getMessage());
        } catch (android.content.ActivityNotFoundException e) {
            LogUtil.e(TAG, "no browser: " + e.getMessage());
        }
    }

    /** A tap while a link is selected drops it, so that the tap can follow a link again. */
    @Override
    public boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent) {
        deselect();
        // The tap is reported as not handled after the link selection is dropped.
        return false;
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        Annot annot = DocumentManager.getInstance().getCurrentAnnot();
        if (!isHighlight || !(annot instanceof Link)) {
            return;
        }
        try {
            // onDraw is called for each page, and only the page that holds the link paints.
            if (annot.getPage().getIndex() != pageIndex) {
                return;
            }
            // The conversion writes its result into this separate copy.
            RectF rect = new RectF(annot.getRect());
            viewCtrl.convertPdfRectToPageViewRect(rect, rect, pageIndex);
            canvas.drawRect(rect, paint);
        } catch (OFDException e) {
            LogUtil.e(TAG, "onDraw: " + e.getMessage());
        }
    }
}
