/*
 * Shows a string map as a list of name and content rows sorted by key. The constructor copies
 * every entry into localmap and collects the keys, which it sorts once, so later changes to the
 * passed map do not reach the list. getView binds row i to the i-th sorted key and its value, and
 * reuses recycled rows through a ViewHolder tag.
 */
package app.viewer.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivabex.uiextensions.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MapListAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater myInflater;
    public HashMap<String, String> map;
    /**
     * Sorted keys; a row's position is its index in this list.
     */
    public List<String> keys = new ArrayList<String>();
    public HashMap<String, String> localmap = new HashMap<String, String>();

    public MapListAdapter(Context context,
                          HashMap<String, String> mymap) {
        this.context = context;
        this.map = mymap;
        myInflater = LayoutInflater.from(this.context);
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            keys.add((String) entry.getKey());
            localmap.put((String) entry.getKey(), (String) entry.getValue());
        }
        // Natural String order is case-sensitive, so "B" (code 66) sorts before "a" (code 97).
        Collections.sort(keys);
    }

    @Override
    public int getCount() {
        return keys.size();
    }

    @Override
    public String getItem(int arg0) {
        return keys.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int arg0, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        // On first use the row layout is inflated and its two TextViews are cached in the tag. A
        // recycled view skips those lookups but must still be re-bound, because it still shows
        // another row's text.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = myInflater.inflate(
                    R.layout.custom_listview_item, null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_custom_name_item);
            holder.nameView.setText(keys.get(arg0));
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.tv_custom_content_item);
            holder.contentView.setText(localmap.get(keys.get(arg0)));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.nameView.setText(keys.get(arg0));
            holder.contentView.setText(localmap.get(keys.get(arg0)));
        }
        return convertView;
    }

    static class ViewHolder {
        public TextView nameView;
        public TextView contentView;

        public ViewHolder() {}
    }
}
