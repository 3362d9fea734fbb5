package app.ink.annot.handler;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.common.PDFPath;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.annots.Ink;

import java.util.ArrayList;

/**
 * Helpers converting ink lines between page view and PDF coordinates.
 */
public class AddLineCallback {
  /**
   * Returns the screen-coordinate paths of an Ink.
   */
  public static ArrayList<Path> getInkPaths(OFDViewCtrl ctrl, int pageIndex, Ink ink) {
    return convertInkToPaths(ctrl, pageIndex, ink);
  }

  /**
   * Converts a screen-point list to PDF coordinate pairs.
   *
   * <p>Points are scaled, the bounding rect is accumulated locally and written
   * to {@code dirtyRect} in PDF coordinates.
   */
  public ArrayList<ArrayList<PointF>> convertPointLists(OFDViewCtrl ctrl, int pageIndex,
                                                        ArrayList<ArrayList<PointF>> lines,
                                                        RectF dirtyRect, float scale) {
    ArrayList<ArrayList<PointF>> pageLines = new ArrayList<>();
    LogUtil.d("jucf", "lines.size()==" + lines.size());
    RectF rectAccum = null;
    for (int i = 0; i < lines.size(); i++) {
      ArrayList<PointF> srcPts = lines.get(i);
      ArrayList<PointF> destPts = new ArrayList<>();
      for (int j = 0; j < srcPts.size(); j++) {
        PointF pt = new PointF();
        // Scaling happens before the rect is accumulated. For example, (10,20) with scale 2
        // becomes (20,40).
        pt.set(srcPts.get(j).x * scale, srcPts.get(j).y * scale);
        if (rectAccum == null) {
          // The first point seeds a zero-size rect, and later points grow it.
          rectAccum = new RectF(pt.x, pt.y, pt.x, pt.y);
        } else {
          rectAccum.union(pt.x, pt.y);
        }
        // The conversion runs in place after the point has joined the rect. rectAccum stays in
        // view coordinates until it is converted once below.
        ctrl.convertPageViewPtToPdfPt(pt, pt, pageIndex);
        destPts.add(pt);
      }
      pageLines.add(destPts);
    }
    // If lines is empty or every line has no points, dirtyRect is left unchanged.
    if (rectAccum != null) {
      ctrl.convertPageViewRectToPdfRect(rectAccum, rectAccum, pageIndex);
      // Fill caller's rect
      dirtyRect.set(rectAccum.left, rectAccum.top, rectAccum.right, rectAccum.bottom);
    }
    return pageLines;
  }

  /**
   * Converts an Ink to a list of screen-coordinate paths. Quadratic bezier
   * smoothing is applied between consecutive points.
   *
   * <p>Point type 1 starts a new stroke; other types continue it.
   */
  public static ArrayList<Path> convertInkToPaths(OFDViewCtrl ctrl, int pageIndex, Ink ink) {
    try {
      PDFPath segments = ink.getInkList();
      // Both a null ink list and an OFDException return null, not an empty list, so callers must
      // check for null.
      if (segments == null) {
        return null;
      }
      ArrayList<Path> outPaths = new ArrayList<>();
      PointF temp = new PointF();
      int pointCount = segments.getPointCount();
      Path curPath = null;

      // When the ink has exactly one point (a tap), draw a tiny 0.1px line so it's
      // visible
      if (pointCount == 1) {
        Path single = new Path();
        temp.set(segments.getPoint(0).x, segments.getPoint(0).y);
        ctrl.convertPdfPtToPageViewPt(temp, temp, pageIndex);
        single.moveTo(temp.x, temp.y);
        single.lineTo(temp.x + 0.1f, temp.y + 0.1f);
        outPaths.add(single);
        return outPaths;
      }

      // Apply quadratic bezier smoothing
      float prevX = 0f;
      float prevY = 0f;
      for (int i = 0; i < pointCount; i++) {
        temp.set(segments.getPoint(i).x, segments.getPoint(i).y);
        ctrl.convertPdfPtToPageViewPt(temp, temp, pageIndex);
        // Type 1 starts a new stroke. Any other type extends the current one.
        if (segments.getPointType(i) == 1) {
          // New stroke start
          curPath = new Path();
          curPath.moveTo(temp.x, temp.y);
          prevX = temp.x;
          prevY = temp.y;
        } else {
          // Continue stroke (appends to current path)
          float ctrlX = prevX;
          float ctrlY = prevY;
          // The curve ends at the midpoint, with the previous point as control. For example, prev
          // (0,0) and current (10,4) curve to (5,2).
          float dstX = (temp.x + prevX) / 2f;
          float dstY = (temp.y + prevY) / 2f;
          curPath.quadTo(ctrlX, ctrlY, dstX, dstY);
          prevX = temp.x;
          prevY = temp.y;
          // If it's the end of the stroke, commit
          if (i == pointCount - 1 || segments.getPointType(i + 1) == 1) {
            curPath.lineTo(temp.x, temp.y);
            outPaths.add(curPath);
          }
        }
      }
      return outPaths;
    } catch (OFDException e) {
      return null;
    }
  }

  /**
   * Clamps a point to the page view bounds.
   */
  public static void clampToPage(OFDViewCtrl ctrl, int pageIndex, PointF pt) {
    // The point is clamped to [0,width] by [0,height]. For example, (-5,900) on a 600x800 view
    // becomes (0,800).
    pt.x = Math.max(0f, pt.x);
    pt.y = Math.max(0f, pt.y);
    pt.x = Math.min(ctrl.getPageViewWidth(pageIndex), pt.x);
    pt.y = Math.min(ctrl.getPageViewHeight(pageIndex), pt.y);
  }

  public long getVersion() {
    return 7L;
  }
}
