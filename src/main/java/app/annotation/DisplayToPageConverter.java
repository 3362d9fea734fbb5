/*
 * Maps a point from display-view coordinates to unscaled page coordinates for one fixed page of
 * the owner's view, so PointConverter users receive page-space points.
 */
package app.annotation;

import android.graphics.PointF;

import app.annots.reply.geometry.AnnotPoint;
import app.annots.reply.geometry.transform.PointConverter;

/**
 * 显示坐标到页面坐标的转换器。
 *
 * <p>先将显示视图坐标转换为页面视图坐标，再除以当前缩放比例。</p>
 */
public class DisplayToPageConverter extends PointConverter {

    public final InkSignToolHandler owner;
    public final int pageIndex;

    public DisplayToPageConverter(InkSignToolHandler menu, int index) {
        this.owner = menu;
        this.pageIndex = index;
    }

    /**
     * The copy is converted in place, then divided by the owner's scale. For example, page-view
     * (200, 100) at scale 2 gives (100, 50). A zero scale gives infinite or NaN values.
     */
    @Override
    public PointF convertPoint(AnnotPoint point) {
        PointF pt = new PointF(point.x, point.y);
        InkSignToolHandler.getViewCtrl(owner).convertDisplayViewPtToPageViewPt(pt, pt, pageIndex);
        return new PointF(pt.x / InkSignToolHandler.getScale(owner), pt.y / InkSignToolHandler.getScale(owner));
    }
}
