// Stand-in for the document engine's quadrilateral of a text markup (outside renderer library):
// the four corners of one marked run of text, in page space.
package com.mivabex.sdk.pdf.annots;

import android.graphics.PointF;
import android.graphics.RectF;

public class QuadPoints {
    private final PointF first = new PointF();
    private final PointF second = new PointF();
    private final PointF third = new PointF();
    private final PointF fourth = new PointF();

    public QuadPoints() {
    }

    /** The corners of a rectangle: top left, top right, bottom left, bottom right. */
    public QuadPoints(RectF rect) {
        first.set(rect.left, rect.top);
        second.set(rect.right, rect.top);
        third.set(rect.left, rect.bottom);
        fourth.set(rect.right, rect.bottom);
    }

    public PointF getFirst() {
        return new PointF(first.x, first.y);
    }

    public PointF getSecond() {
        return new PointF(second.x, second.y);
    }

    public PointF getThird() {
        return new PointF(third.x, third.y);
    }

    public PointF getFourth() {
        return new PointF(fourth.x, fourth.y);
    }
}
