/*
 * Builds drawable Android paths from an ink annotation on one page, and clamps page-view points to
 * a page's bounds. getInkPaths only delegates to buildInkPaths. buildInkPaths returns null when
 * the ink has no point list or the SDK throws, and an empty list when there are zero points.
 */
package app.annotation;

import android.graphics.Path;
import android.graphics.PointF;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.common.PDFPath;
import com.mivabex.sdk.pdf.annots.Ink;

import java.util.ArrayList;

/**
 * 墨水路径工具类，将墨水批注的路径点转换为页面视图坐标系中的 Android {@link Path} 列表。
 *
 * <p>算法策略：
 * <ul>
 *   <li>逐点转换为页面视图坐标系，构建 Android Path 对象</li>
 *   <li>相邻两点之间使用 quadTo 二次贝塞尔曲线连接，使线条平滑</li>
 *   <li>类型为 move-to 的点开始新的独立路径段，其余点继续当前段</li>
 *   <li>单点路径生成一个极小线段以使其可见</li>
 * </ul>
 */
public class InkPathUtils {

    public static ArrayList<Path> getInkPaths(OFDViewCtrl ctrl, int pageIndex, Ink ink) {
        return buildInkPaths(ctrl, pageIndex, ink);
    }

    /**
     * Get a list of Path from ink
     */
    public static ArrayList<Path> buildInkPaths(OFDViewCtrl ctrl, int pageIndex, Ink annot) {
        try {
            PDFPath path = annot.getInkList();
            if (path == null) {
                return null;
            }
            ArrayList<Path> paths = new ArrayList<Path>();
            PointF pointDevice = new PointF();
            int count = path.getPointCount();
            if (count == 1) {
                Path backLine = new Path();
                pointDevice.set(path.getPoint(0).x, path.getPoint(0).y);
                ctrl.convertPdfPtToPageViewPt(pointDevice, pointDevice, pageIndex);
                backLine.moveTo(pointDevice.x, pointDevice.y);
                // The offset is 0.1 page-view units on each axis.
                backLine.lineTo(pointDevice.x + 0.1f, pointDevice.y + 0.1f);
                paths.add(backLine);
                return paths;
            }
            // The previous values hold the last converted point. backLine is created only at a
            // move-to, so the first point must be of type 1.
            float previousX = 0, previousY = 0;
            Path backLine = null;
            for (int i = 0; i < count; ++i) {
                pointDevice.set(path.getPoint(i).x, path.getPoint(i).y);
                ctrl.convertPdfPtToPageViewPt(pointDevice, pointDevice, pageIndex);
                // point type 1: move-to, starts a new segment
                if (path.getPointType(i) == 1) {
                    backLine = new Path();
                    backLine.moveTo(pointDevice.x, pointDevice.y);
                    previousX = pointDevice.x;
                    previousY = pointDevice.y;
                } else {
                    // The previous point is the control and the midpoint is the end. For example,
                    // after move-to (0,0), point (10,0) adds a curve ending at (5,0), and then
                    // point (20,10) adds a curve via (10,0) to (15,5).
                    backLine.quadTo(previousX, previousY, (pointDevice.x + previousX) / 2, (pointDevice.y + previousY) / 2);
                    previousX = pointDevice.x;
                    previousY = pointDevice.y;
                    // A segment is stored when its point is the last one or the next point begins
                    // a new segment. The lineTo reaches the real last point, which the midpoint
                    // curves stop short of.
                    if (i == count - 1 || i + 1 < count && path.getPointType(i + 1) == 1) {
                        backLine.lineTo(pointDevice.x, pointDevice.y);
                        paths.add(backLine);
                    }
                }
            }
            return paths;
        } catch (OFDException e) {
            return null;
        }
    }


    /**
     * Clamp the point into the page view rect
     * Note: param pt will be changed
     */
    public static void clampToPage(OFDViewCtrl ctrl, int pageIndex, PointF pt) {
        pt.x = Math.max(0, pt.x);
        pt.y = Math.max(0, pt.y);
        pt.x = Math.min(ctrl.getPageViewWidth(pageIndex), pt.x);
        pt.y = Math.min(ctrl.getPageViewHeight(pageIndex), pt.y);
    }

    public long getVersion() {
        return 7;
    }
}
