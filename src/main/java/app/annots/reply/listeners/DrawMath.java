package app.annots.reply.listeners;

import android.graphics.RectF;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.annots.Annot;

/**
 * Sizes and boxes that the annotation tools draw with on a page view: line widths given in page
 * (PDF) units turned to page-view pixels, and an annotation's box while it is dragged.
 */
public class DrawMath {
    /** Told of the result of an annotation operation: the page, the annotation and one extra. */
    public interface ResultCallback<T1, T2, T3> extends app.annots.reply.listeners.ResultCallback<T1, T2, T3> {
    }

    /** A width in PDF units as page-view pixels on the page. */
    public static float computeThickness(OFDViewCtrl viewCtrl, int pageIndex, float thickness) {
        RectF rect = new RectF(0, 0, thickness, thickness);
        viewCtrl.convertPdfRectToPageViewRect(rect, rect, pageIndex);
        return Math.abs(rect.width());
    }

    public static float getPageViewThickness(OFDViewCtrl viewCtrl, int pageIndex, float thickness) {
        return computeThickness(viewCtrl, pageIndex, thickness);
    }

    /**
     * The page-view box of an annotation while it is dragged by (dx, dy): moved whole when no
     * control point is held (ctl < 0), else with the held handle moved. Handles go round the box
     * from the top left: 0 top-left, 1 top, 2 top-right, 3 right, 4 bottom-right, 5 bottom,
     * 6 bottom-left, 7 left. With proportionalScaleOnly a corner keeps the box's aspect ratio.
     */
    public static RectF computeMovedRect(OFDViewCtrl viewCtrl, int pageIndex, Annot annot, int op, int ctl,
                                         float dx, float dy, boolean proportionalScaleOnly) throws OFDException {
        RectF rect = new RectF(annot.getRect());
        viewCtrl.convertPdfRectToPageViewRect(rect, rect, pageIndex);
        if (ctl < 0) {
            rect.offset(dx, dy);
            return rect;
        }
        boolean corner = ctl % 2 == 0;
        if (corner && proportionalScaleOnly && rect.width() > 0) {
            float ratio = rect.height() / rect.width();
            boolean sameSign = ctl == 0 || ctl == 4;
            dy = sameSign ? dx * ratio : -dx * ratio;
        }
        switch (ctl) {
            case 0: rect.left += dx; rect.top += dy; break;
            case 1: rect.top += dy; break;
            case 2: rect.right += dx; rect.top += dy; break;
            case 3: rect.right += dx; break;
            case 4: rect.right += dx; rect.bottom += dy; break;
            case 5: rect.bottom += dy; break;
            case 6: rect.left += dx; rect.bottom += dy; break;
            case 7: rect.left += dx; break;
            default: break;
        }
        rect.sort();
        return rect;
    }
}
