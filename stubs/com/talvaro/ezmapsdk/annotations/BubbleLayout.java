/* Stand-in for the vector-map SDK com.talvaro.ezmapsdk (a renamed map engine, not served): only the
 * members the project calls, with no rendering; see EZMapEngine. */
package com.talvaro.ezmapsdk.annotations;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A callout box; the arrow position is kept for drawing, which this stand-in leaves plain. */
public class BubbleLayout extends LinearLayout {
    private float arrowPosition;

    public BubbleLayout(Context context) {
        super(context);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleLayout setArrowPosition(float arrowPosition) {
        this.arrowPosition = arrowPosition;
        return this;
    }
}
