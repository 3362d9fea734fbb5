/*
 * Supplies the rows of a font-size list: each row shows a size truncated to whole pixels with a
 * "px" suffix, plus a check icon visible only where the matching flag in selected is true. Rows
 * are inflated once and then recycled through a ViewHolder kept in the view's tag. The flags are
 * read by reference on every getView, so a caller that changes the same array and calls
 * notifyDataSetChanged sees the new marks.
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

import app.ofd.freetext.util.DisplayUtils;

public class FontSizeAdapter extends BaseAdapter {

    public Context context;
    public float[] sizes;
    /**
     * Must be at least as long as sizes, since getView indexes it with every row position.
     */
    public boolean[] selected;

    public FontSizeAdapter(Context context, float[] sizes, boolean[] selected) {
        super();
        this.context = context;
        this.sizes = sizes;
        this.selected = selected;
    }

    private class ViewHolder {
        public TextView sizeText;
        public ImageView selectedIcon;
    }

    @Override
    public int getCount() {
        return sizes.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the size boxed as a Float.
        return sizes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the row gets explicit list layout params next: full
            // width, with a height from the tablet or phone dimension.
            convertView = LayoutInflater.from(context).inflate(R.layout.pro_bar_fontstyle_fontsizeitem, null, false);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height = DisplayUtils.isTablet(context) ? (int) (context.getResources().getDimension(R.dimen.ux_list_item_height_1l_pad)) : (int) (context.getResources().getDimension(R.dimen.ux_list_item_height_1l_phone));
            convertView.setLayoutParams(layoutParams);
            int padding = (int) (context.getResources().getDimension(R.dimen.ux_horz_left_margin_phone));
            convertView.setPadding(padding, 0, padding, 0);
            holder.sizeText = (TextView) convertView.findViewById(R.id.pb_tv_fontSizeItem);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.pb_iv_fontSizeItem_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cast drops the fraction: a size of 10.5 shows as "10px".
        holder.sizeText.setText((int) (sizes[position]) + "px");
        holder.selectedIcon.setImageResource(R.drawable.pb_selected);

        // Both branches set color and visibility because a recycled row may still carry the state
        // of another position.
        if (selected[position]) {
            holder.sizeText.setTextColor(context.getResources().getColor(R.color.ux_text_color_button_colour));
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.sizeText.setTextColor(context.getResources().getColor(R.color.ux_text_color_body1_gray));
            holder.selectedIcon.setVisibility(View.GONE);
        }
        return convertView;
    }
}
