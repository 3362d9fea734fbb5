/*
 * List adapter that shows one row for each entry of a String-to-String map. Each row shows the
 * entry's value as its text. Rows whose flag in a caller-supplied boolean array is true get a
 * highlight colour and a visible check image. The constructor turns the map into TypewriterData
 * items, and getView reuses recycled rows through a ViewHolder kept in the row's tag. The flag
 * array is stored as given, so changes the caller makes later show up the next time rows are
 * bound.
 */
package annot.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivabex.uiextensions.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import annot.freetext.callout.TypewriterData;
import app.ofd.freetext.util.DisplayUtils;

public class FontListAdapter extends BaseAdapter {
    /**
     * Filled once by the constructor; an item's index in this list is its row position.
     */
    public List<TypewriterData> fontItems;
    public Context context;
    /**
     * Indexed by row position, so it must have at least as many entries as fontItems or getView
     * throws ArrayIndexOutOfBoundsException.
     */
    public boolean[] selectedFlags;
    /**
     * Keeps a row's text and check views so a recycled row does not look them up again.
     */
    private class ViewHolder{
        public TextView textView;
        public ImageView imageView;

        /**
         * Returns the value it just stored.
         */
        public static TextView setTextView(ViewHolder viewHolder, TextView textView) {
            viewHolder.textView = textView;
            return textView;
        }

        public static TextView getTextView(ViewHolder viewHolder) {
            return viewHolder.textView;
        }

        public static ImageView getImageView(ViewHolder viewHolder) {
            return viewHolder.imageView;
        }

        public static ImageView setImageView(ViewHolder viewHolder, ImageView imageView) {
            viewHolder.imageView = imageView;
            return imageView;
        }
    }

    public FontListAdapter(Context context, HashMap<String, String> hashMap, boolean[] selectedFlags) {
        this.context = context;
        this.selectedFlags = selectedFlags;
        this.fontItems = new ArrayList<>();
        int i = 0;
        // HashMap iteration order is not defined, so row order and stored positions follow
        // whatever order the map gives; selectedFlags has to match that same order.
        for (Map.Entry<String, String> next : hashMap.entrySet()) {
            TypewriterData typewriterData = new TypewriterData();
            typewriterData.setContent(next.getValue());
            typewriterData.setLabel(next.getKey());
            // Position is the zero-based index in iteration order; for example, the third entry
            // gets 2.
            typewriterData.setPosition(i);
            this.fontItems.add(typewriterData);
            i++;
        }
    }

    @Override
    public int getCount() {
        return this.fontItems.size();
    }

    @Override
    public String getItem(int i) {
        // Returns the map value shown in the row, not the key stored as the label.
        return this.fontItems.get(i).getContent();
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position.
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        View inflate;
        // A new row is inflated only when there is no recycled view to reuse.
        if (view == null) {
            ViewHolder holder = new ViewHolder();
            inflate = LayoutInflater.from(this.context).inflate(R.layout.pro_bar_fontstyle_fontitem, null, false);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The height is then replaced with a
            // fixed dimension that depends on whether DisplayUtils.isTablet reports a tablet.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(-1, -2);
            if (DisplayUtils.isTablet(this.context)) {
                layoutParams.height = (int) this.context.getResources().getDimension(R.dimen.ux_list_item_height_1l_pad);
            } else {
                layoutParams.height = (int) this.context.getResources().getDimension(R.dimen.ux_list_item_height_1l_phone);
            }
            inflate.setLayoutParams(layoutParams);
            int dimension = (int) this.context.getResources().getDimension(R.dimen.ux_horz_left_margin_phone);
            // Applies the same margin on the left and right, with no vertical padding.
            inflate.setPadding(dimension, 0, dimension, 0);
            ViewHolder.setTextView(holder, (TextView) inflate.findViewById(R.id_2.pb_tv_fontItem));
            ViewHolder.setImageView(holder, (ImageView) inflate.findViewById(R.id_2.pb_iv_fontItem_selected));
            // The holder is saved as the tag so the reuse branch can read it back.
            inflate.setTag(holder);
            viewHolder = holder;
        } else {
            viewHolder = (ViewHolder) view.getTag();
            inflate = view;
        }
        ViewHolder.getTextView(viewHolder).setText(this.fontItems.get(i).getContent());
        // The image is set on every bind; only its visibility changes with the selection.
        ViewHolder.getImageView(viewHolder).setImageResource(R.drawable.pb_selected);
        // Both branches set the colour and the visibility, so a recycled row never keeps the look
        // of the row it last showed.
        if (this.selectedFlags[i]) {
            ViewHolder.getTextView(viewHolder).setTextColor(this.context.getResources().getColor(R.color.ux_text_color_button_colour));
            ViewHolder.getImageView(viewHolder).setVisibility(View.VISIBLE);
        } else {
            ViewHolder.getTextView(viewHolder).setTextColor(this.context.getResources().getColor(R.color.ux_text_color_body1_gray));
            ViewHolder.getImageView(viewHolder).setVisibility(View.GONE);
        }
        return inflate;
    }
}
