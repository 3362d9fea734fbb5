/*
 * Fills the popup row with one CircleButton per colour. A tap records that colour as current and
 * passes it to the listener, and init puts the current colour back to the first entry, red.
 */
package tb.mtguiengine.mtgui.view.whiteboard.ui.view;

import android.content.Context;
import android.graphics.Color;

/**
 * The whiteboard's colour choices; red is the default.
 */
public class AntPaintColorSettingView extends AntPopSettingView {
    /**
     * The first entry is the default that getDefaultColor and init return to.
     */
    private static final int[] COLORS = {Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.BLACK};

    public interface OnPaintChangeListener {
        void onColorSelected(int color);
    }

    private OnPaintChangeListener mListener;
    private int mCurrentColor = COLORS[0];

    public AntPaintColorSettingView(Context context) {
        super(context);
        for (int color : COLORS) {
            CircleButton button = new CircleButton(context);
            button.setColor(color);
            button.setOnClickListener(v -> {
                // The listener is read at tap time, so one set after construction still gets taps;
                // the buttons' selected state is not changed here.
                mCurrentColor = color;
                if (mListener != null) {
                    mListener.onColorSelected(color);
                }
            });
            mContentView.addView(button);
        }
    }

    public void setPaintChangeListener(OnPaintChangeListener listener) {
        mListener = listener;
    }

    public void init() {
        mCurrentColor = getDefaultColor();
    }

    public int getDefaultColor() {
        return COLORS[0];
    }

    public int getmCurrentColor() {
        return mCurrentColor;
    }
}
