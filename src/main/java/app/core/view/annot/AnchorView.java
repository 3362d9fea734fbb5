/*
 * Declares a component that exposes a content view, attaches to a BarItem anchor at a Position2,
 * and takes gravity, margin, offset and background-color settings.
 */
package app.core.view.annot;

import android.view.View;

public interface AnchorView {
    View getContentView();

    void attachTo(BarItem anchor, Position2 position);

    boolean isAttachedTo(BarItem anchor);

    void setGravity(int gravity);

    void setMargin(int margin);

    void setOffset(int offset);

    void setBackgroundColor(int color);

    public enum Position2 {
        Position_LT,
        Position_CENTER,
        Position_RB
    }
}
