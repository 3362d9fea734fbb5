/*
 * Fills the popup row with one image per shape and reports a tap to the listener as the shape's
 * drawable id and its type; unlike the colour and width panels it keeps no current choice.
 */
package tb.mtguiengine.mtgui.view.whiteboard.ui.view;

import android.content.Context;
import android.widget.ImageView;

import tb.mtguiengine.mtgui.R;

/**
 * The whiteboard's shapes: square and circle (type 1, shapes), line (type 2).
 */
public class AntPaintGraphSettingView extends AntPopSettingView {
    /**
     * Each entry is {drawable id, type}; the drawable id doubles as the shape id in
     * onGraphSelected, so square and circle, both type 1, differ only by it.
     */
    private static final int[][] GRAPHS = {
            {R.drawable.selector_wb_square, 1},
            {R.drawable.selector_wb_circle, 1},
            {R.drawable.selector_wb_line, 2},
    };

    public interface OnPaintGraphChangeListener {
        void onGraphSelected(int graphId, int type);
    }

    private OnPaintGraphChangeListener mListener;

    public AntPaintGraphSettingView(Context context) {
        super(context);
        for (int[] graph : GRAPHS) {
            ImageView item = new ImageView(context);
            item.setImageResource(graph[0]);
            item.setOnClickListener(v -> {
                if (mListener != null) {
                    // No listener set means taps are ignored.
                    mListener.onGraphSelected(graph[0], graph[1]);
                }
            });
            mContentView.addView(item);
        }
    }

    public void setPaintChangeListener(OnPaintGraphChangeListener listener) {
        mListener = listener;
    }
}
