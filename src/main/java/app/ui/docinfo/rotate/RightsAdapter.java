/*
 * Turns a map of name-value pairs into rows for a list view. The constructor copies the map's
 * entries into a list, so each position keeps one entry. getView then shows the entry at that
 * position as a two-column row, reusing a recycled row when the list passes one back.
 */
package app.ui.docinfo.rotate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Rows of a name and its value each: the rights of a protected document, in the order given.
 */
public class RightsAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<Map.Entry<String, String>> rows;

    public RightsAdapter(Context context, HashMap<String, String> data) {
        this.context = context;
        // Row order is the map's iteration order at this point; a LinkedHashMap, like the one
        // DocInfoAdapter passes, keeps its insertion order.
        this.rows = new ArrayList<>(data.entrySet());
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row was built here and already holds both text views. Only a null convertView
        // builds a new row, with name and value splitting the width 1:2, a third and two thirds.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(24, 16, 24, 16);
            row.addView(new TextView(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            row.addView(new TextView(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2f));
        }
        Map.Entry<String, String> item = rows.get(position);
        ((TextView) row.getChildAt(0)).setText(item.getKey());
        ((TextView) row.getChildAt(1)).setText(item.getValue());
        return row;
    }
}
