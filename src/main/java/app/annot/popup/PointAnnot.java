/*
 * Describes a single page point as an annotation source with no appearance or metadata. Its bounds
 * are a zero-size rectangle at the point, and color, opacity and border width are zero. Date,
 * author, subject, contents and intent are null, the type is 1 and the icon is an empty string.
 */
package app.annot.popup;

import android.graphics.PointF;
import android.graphics.RectF;

import com.mivabex.sdk.common.DateTime;

import app.core.ui.annot.note.AnnotationModuleProvider;

public class PointAnnot implements AnnotationModuleProvider {

    public PointF point;
    public int pageIndex;

    public PointAnnot(PointF point, int pageIndex) {
        // The coordinates are copied into a new PointF, so later changes to the caller's point do
        // not move this one.
        this.point = new PointF();
        this.point.set(point.x, point.y);
        this.pageIndex = pageIndex;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public RectF getBounds() {
        // Left equals right and top equals bottom, giving a rectangle with no area.
        return new RectF(point.x, point.y, point.x, point.y);
    }

    @Override
    public int getColor() {
        return 0;
    }

    @Override
    public float getOpacity() {
        return 0;
    }

    @Override
    public int getBorderWidth() {
        return 0;
    }

    @Override
    public DateTime getModifiedDate() {
        return null;
    }

    @Override
    public String getAuthor() {
        return null;
    }

    @Override
    public String getSubject() {
        return null;
    }

    @Override
    public String getContents() {
        return null;
    }

    @Override
    public String getIntent() {
        return null;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String getModuleName() {
        return "TextSelect Module";
    }

    @Override
    public String getIcon() {
        return "";
    }
}
