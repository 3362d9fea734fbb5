/*
 * A text view whose one added behaviour puts an icon above the text.
 */
package tb.mtguiengine.mtgui.view.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A toolbar button: a text with its icon above it.
 */
public class MtgUIBaseImageTextView extends AppCompatTextView {

    public MtgUIBaseImageTextView(Context context) {
        super(context);
    }

    public MtgUIBaseImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableTop(int resId) {
        // Zero means no drawable on the other three sides; intrinsic bounds draw the icon at its
        // own size.
        setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }
}
