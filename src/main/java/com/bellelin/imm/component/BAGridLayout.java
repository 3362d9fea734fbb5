/*
 * Wraps a GridView whose adapter draws one cell per icon, with an optional label, plus an extra
 * delete cell on smiley panels. Taps on the grid call the listener set through
 * setOnGridItemClickListener. The grid starts hidden, so the owner has to show the view it gets
 * from getGridView.
 */
package com.bellelin.imm.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelin.imm.R;

import java.util.List;

/**
 * A panel under the chat input: smileys (type 0, last cell deletes), functions (type 2, icon and
 * name) or GIF stickers (type 3). Taps go to the listener with the panel's type.
 */
public class BAGridLayout {

    public interface GridItemClickListener {
        void onGridItemClickListener(int type, int position, boolean isDelete);
    }

    private final int type;
    private final GridView gridView;
    private GridItemClickListener listener;

    public BAGridLayout(Context context, int type, List<? extends Drawable> icons) {
        this(context, type, icons, null);
    }

    public BAGridLayout(Context context, int type, List<? extends Drawable> icons, List<String> names) {
        this.type = type;
        gridView = new GridView(context);
        // Smiley panels have 7 columns; every other type has 4.
        gridView.setNumColumns(type == 0 ? 7 : 4);
        gridView.setGravity(Gravity.CENTER);
        gridView.setVisibility(View.GONE);
        // For type 0 the adapter adds one cell after the icons, at index icons.size().
        final boolean withDelete = type == 0;
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // E.g. 20 smileys give 21 cells, the last one being the delete cell.
                return icons.size() + (withDelete ? 1 : 0);
            }

            @Override
            public Object getItem(int position) {
                return position < icons.size() ? icons.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new cell is built for every position; convertView is not reused.
                LinearLayout cell = new LinearLayout(context);
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER);
                ImageView icon = new ImageView(context);
                if (position < icons.size()) {
                    icon.setImageDrawable(icons.get(position));
                } else {
                    icon.setImageResource(R.drawable.im_smiley_delete);
                }
                cell.addView(icon);
                // Labels are matched to cells by position; a null list or a shorter one leaves the
                // remaining cells without text.
                if (names != null && position < names.size()) {
                    TextView name = new TextView(context);
                    name.setText(names.get(position));
                    cell.addView(name);
                }
                return cell;
            }
        });
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // The listener is read at tap time, so it can be set after construction; taps before
            // that are dropped.
            if (listener != null) {
                // isDelete is true only for the smiley panel's extra cell, e.g. position 20 when
                // there are 20 icons.
                listener.onGridItemClickListener(this.type, position, withDelete && position == icons.size());
            }
        });
    }

    public View getGridView() {
        return gridView;
    }

    public void setOnGridItemClickListener(GridItemClickListener listener) {
        this.listener = listener;
    }
}
