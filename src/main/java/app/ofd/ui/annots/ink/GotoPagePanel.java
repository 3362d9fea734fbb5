/*
 * An android.graphics.Path that also carries the attributes it is drawn with: stroke width, alpha,
 * color, style and page index. The fields are public and the setters do no checks, so any value is
 * accepted.
 */
package app.ofd.ui.annots.ink;

import android.graphics.Path;

public class GotoPagePanel extends Path {
    public float width;
    public int alpha;
    public int color;
    public int style;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getStyle() {
        return style;
    }

    public int getAlpha() {
        return alpha;
    }

    public float getWidth() {
        return width;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    /** The page the stroke was drawn on. */
    public int pageIndex = -1;

    /**
     * pageIndex stays -1 until this setter is called, so -1 means that no page has been assigned.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
