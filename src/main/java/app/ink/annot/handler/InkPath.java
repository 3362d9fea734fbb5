package app.ink.annot.handler;

import android.graphics.Path;

/**
 * A drawn stroke: its path with the page it was drawn on and the pen it was drawn with (colour,
 * opacity in percent, line width).
 */
public class InkPath extends Path {
    private int page = -1;
    private int color;
    private int opacity = 100;
    private float thickness;

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setThickness(float thickness) {
        this.thickness = thickness;
    }

    public float getThickness() {
        return thickness;
    }
}
