/*
 * Supplies a five-item list of stamp previews whose styles are offset by firstStyle. Cells are
 * built like those in the twelve-item grid: a new layout holds a preview with the owner's drawable
 * for the style. A cell is framed when that style equals the owner's current stamp type.
 */
package app.stamp.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.mivabex.uiextensions.R;

import app.stamp.ui.StampToolHandler.StampPreviewView;

import app.ofd.freetext.util.DisplayUtils;

/**
 * Lists five stamp styles from firstStyle on: 17 to 21 by default, so position 0 maps to style 17.
 */
public class StampSetAdapter extends BaseAdapter {
    public final StampToolHandler owner;
    /** The stamp style of the first item (17 dynamic stamps, 12 the "sign here" set). */
    public final int firstStyle;

    public StampSetAdapter(StampToolHandler owner) {
        // The one-argument form delegates, so the fields are assigned in one place only.
        this(owner, 17);
    }

    public StampSetAdapter(StampToolHandler owner, int firstStyle) {
        this.firstStyle = firstStyle;
        this.owner = owner;
    }

    @Override
    public int getCount() {
        // The count stays five whatever firstStyle is; with 12 the styles run 12 to 16.
        return 5;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No view recycling; each call builds a fresh cell.
        RelativeLayout layout = new RelativeLayout(owner.mContext);
        int width = DisplayUtils.dpToPx(owner.mContext, 75 * 2);
        int height = DisplayUtils.dpToPx(owner.mContext, 25 * 2);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(width, height);
        layout.setLayoutParams(layoutParams);
        layout.setGravity(Gravity.CENTER);

        StampPreviewView preview = owner.new StampPreviewView(owner.mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Same 7 dp inset as the grid, so cells in both lists look alike.
        int margin = DisplayUtils.dpToPx(owner.mContext, 3.5f * 2);
        params.setMargins(margin, margin, margin, margin);
        preview.setLayoutParams(params);

        // Items of this set start at stamp style index 17
        int resId = StampToolHandler.getStampStyleDrawableId(owner, position + firstStyle);
        preview.setBackgroundResource(resId);

        int mStampType = StampToolHandler.getStampType(owner);
        // The check uses the offset style, not the raw position, so the frame lands only when the
        // current type falls inside this adapter's range.
        if ((position + firstStyle) == mStampType) {
            layout.setBackgroundResource(R.drawable._feature_annot_stamp_selectrect);
        } else {
            layout.setBackgroundResource(0);
        }
        layout.addView(preview);
        return layout;
    }
}
