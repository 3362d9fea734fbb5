package app.reader.ui.controls.propertybar.impl;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivabex.uiextensions.controls.propertybar.PropertyBar;

/**
 * Rows of the property bar's icon lists: the note icons ("note", selected by icon type) and the
 * attachment icons ("attachfile", selected by row position). Each row shows the display name; the
 * selected row is highlighted and checked.
 */
public class IconListAdapter extends BaseAdapter {
    public final Context context;
    public final String[] iconNames;
    public final String[] displayNames;
    public final String kind;
    public int selectedType;

    public IconListAdapter(Context context, String[] iconNames, String[] displayNames, String kind) {
        this.context = context;
        this.iconNames = iconNames;
        this.displayNames = displayNames;
        this.kind = kind;
    }

    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
    }

    /** The bar closed; the rows hold nothing that must be released. */
    public void dismiss() {
    }

    public boolean isSelected(int position) {
        if ("note".equals(kind)) {
            return PropertyBar.ICONTYPES[position] == selectedType;
        }
        return position == selectedType;
    }

    @Override
    public int getCount() {
        return Math.min(iconNames.length, displayNames.length);
    }

    @Override
    public Object getItem(int position) {
        return iconNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTextColor(Color.BLACK);
        boolean selected = isSelected(position);
        row.setText(selected ? displayNames[position] + "  \u2713" : displayNames[position]);
        row.setBackgroundColor(selected ? 0xFFCCE0FF : Color.TRANSPARENT);
        return row;
    }
}
