/*
 * Provides a FrameLayout that fills its parent when created and can later be given a fixed pixel
 * size through resize.
 */
package app.signature;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The layout that holds the handwriting board, sized to the board.
 */
public class InkCanvas extends FrameLayout {

    public InkCanvas(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Reuses the layout params the constructor set and reassigns them so the new size takes
     * effect.
     */
    public void resize(int width, int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = width;
        lp.height = height;
        setLayoutParams(lp);
    }
}
