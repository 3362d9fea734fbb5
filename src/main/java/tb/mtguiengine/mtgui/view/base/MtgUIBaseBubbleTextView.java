package tb.mtguiengine.mtgui.view.base;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A hint bubble placed above or below an anchor view inside the same parent.
 */
public class MtgUIBaseBubbleTextView extends AppCompatTextView {

    public MtgUIBaseBubbleTextView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setBubbleText(String text) {
        setText(text);
    }

    /** Places the bubble above the anchor, kept inside a parent of the given size. */
    public void showAtLocationTop(View anchor, int parentWidth, int parentHeight) {
        measure(0, 0);
        _place(anchor, anchor.getY() - getMeasuredHeight(), parentWidth, parentHeight);
    }

    public void showAtLocationBottom(View anchor, int parentWidth, int parentHeight) {
        measure(0, 0);
        _place(anchor, anchor.getY() + anchor.getHeight(), parentWidth, parentHeight);
    }

    private void _place(View anchor, float y, int parentWidth, int parentHeight) {
        float x = anchor.getX() + (anchor.getWidth() - getMeasuredWidth()) / 2f;
        setX(Math.max(0, Math.min(x, parentWidth - getMeasuredWidth())));
        setY(Math.max(0, Math.min(y, parentHeight - getMeasuredHeight())));
    }
}
