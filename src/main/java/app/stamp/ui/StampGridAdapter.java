/*
 * Supplies a grid of twelve stamp previews. Each cell is a new layout wrapping a preview whose
 * background is the drawable the owning tool handler returns for that position's style. The cell
 * whose position equals the handler's current stamp type gets a selection frame.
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

public class StampGridAdapter extends BaseAdapter {
    public final StampToolHandler owner;

    public StampGridAdapter(StampToolHandler owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        // The count is fixed, and positions map straight to style indexes 0 to 11 with no offset.
        return 12;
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
        // convertView is never reused, so every call builds a fresh cell.
        RelativeLayout layout = new RelativeLayout(owner.mContext);
        // Cells are 150 by 50 dp, converted to pixels for the device density.
        int width = DisplayUtils.dpToPx(owner.mContext, 75 * 2);
        int height = DisplayUtils.dpToPx(owner.mContext, 25 * 2);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(width, height);
        layout.setLayoutParams(layoutParams);
        layout.setGravity(Gravity.CENTER);

        StampPreviewView preview = owner.new StampPreviewView(owner.mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A 7 dp inset on every side leaves a band of the cell's own background visible around the
        // preview, which is where the selection frame shows.
        int margin = DisplayUtils.dpToPx(owner.mContext, 3.5f * 2);
        params.setMargins(margin, margin, margin, margin);
        preview.setLayoutParams(params);
        preview.setBackgroundResource(StampToolHandler.getStampStyleDrawableId(owner, position));

        int mStampType = StampToolHandler.getStampType(owner);
        if (position == mStampType) {
            layout.setBackgroundResource(R.drawable._feature_annot_stamp_selectrect);
        } else {
            // Resource 0 clears the background, so a recycled look never carries the frame to an
            // unselected cell.
            layout.setBackgroundResource(0);
        }
        layout.addView(preview);
        return layout;
    }
}
