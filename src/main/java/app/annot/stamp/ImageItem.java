/*
 * Pairs a rectangle with a path string, both public and mutable.
 */
package app.annot.stamp;

import android.graphics.RectF;

public class ImageItem {
    public RectF rect;
    public String path;
}
