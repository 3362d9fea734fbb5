/*
 * Fills the popup row with one text item per stroke width, labelled such as "8px". A tap records
 * the width as current and passes the tapped view and width to the listener, and init restores the
 * default.
 */
package tb.mtguiengine.mtgui.view.whiteboard.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * The whiteboard's stroke widths; the middle one is the default.
 */
public class AntPaintStrokeWidthSettingView extends AntPopSettingView {
    private static final int[] WIDTHS = {2, 4, 8};
    /**
     * 4, the middle entry of WIDTHS; it is the starting value and the one init restores.
     */
    private static final int DEFAULT_WIDTH = 4;

    public interface ItemClickListener {
        void onItemClick(View view, int strokeWidth);
    }

    private ItemClickListener mListener;
    private int mCurrentStrokeWidth = DEFAULT_WIDTH;

    public AntPaintStrokeWidthSettingView(Context context) {
        super(context);
        for (int width : WIDTHS) {
            TextView item = new TextView(context);
            item.setText(width + "px");
            // Padding values are pixels, not dp.
            item.setPadding(16, 8, 16, 8);
            item.setOnClickListener(v -> {
                // Recorded before the listener runs, so getmCurrentStrokeWidth already returns the
                // new width inside the callback.
                mCurrentStrokeWidth = width;
                if (mListener != null) {
                    mListener.onItemClick(v, width);
                }
            });
            mContentView.addView(item);
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }

    public void init() {
        mCurrentStrokeWidth = DEFAULT_WIDTH;
    }

    public int getmCurrentStrokeWidth() {
        return mCurrentStrokeWidth;
    }
}
