package ofd.app.ui.annots.freetext;

import android.graphics.Path;
import android.graphics.RectF;

import com.mivabex.sdk.OFDViewCtrl;

/**
 * Sizes and outlines that the callout tool draws on a page view.
 */
public class FreeTextUtil {

    /** dp in pixels on the view's screen. */
    public static float dpToPx(OFDViewCtrl ctrl, int pageIndex, float dp) {
        return dp * ctrl.getContext().getResources().getDisplayMetrics().density;
    }

    /** The outline of the text box, with corners rounded by radius (0: square corners). */
    public static Path rectPath(OFDViewCtrl ctrl, int pageIndex, RectF rect, int radius) {
        Path path = new Path();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        return path;
    }

    /** An open arrow head at (toX, toY), for a line coming from (fromX, fromY). */
    public static Path arrowPath(OFDViewCtrl ctrl, int pageIndex, float fromX, float fromY, float toX, float toY) {
        Path path = new Path();
        float length = dpToPx(ctrl, pageIndex, 8);
        double angle = Math.atan2(toY - fromY, toX - fromX);
        double spread = Math.toRadians(25);
        path.moveTo((float) (toX - length * Math.cos(angle - spread)), (float) (toY - length * Math.sin(angle - spread)));
        path.lineTo(toX, toY);
        path.lineTo((float) (toX - length * Math.cos(angle + spread)), (float) (toY - length * Math.sin(angle + spread)));
        return path;
    }
}
