/*
 * Wraps a ListView whose ItemAdapter reads the delegate's data source afresh on every call, so the
 * delegate owns the items. setPath has the delegate refill that source and then refreshes the
 * list. Clicks go through onItemClick, and the checked state is stored on each FileItem's checked
 * flag in the data source, so getCheckedItems rebuilds the checked list from it.
 */
package com.mivabex.uiextensions.filebrowser.imp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.mivabex.uiextensions.filebrowser.FileDelegate;
import com.mivabex.uiextensions.filebrowser.MyStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * The file list of the browser: shows the delegate's data source, goes into a folder when the
 * delegate says so and keeps the checked files.
 */
public class FileBrowserImp {
    public final Context context;
    public final MyStyle style;
    public final FileDelegate<? extends FileItem> delegate;
    public final ListView listView;
    /**
     * Holds no copy of the items; count and rows come straight from the delegate.
     */
    public final ItemAdapter adapter = new ItemAdapter();
    public String displayPath;
    public boolean onlyOneSelect;
    public boolean editState;

    public FileBrowserImp(Context context, MyStyle style, FileDelegate<? extends FileItem> delegate) {
        this.context = context;
        this.style = style;
        this.delegate = delegate;
        listView = new ListView(context);
        // The divider and its height are set only when the style supplies a divider.
        if (style != null && style.getDivider() != null) {
            listView.setDivider(style.getDivider());
            listView.setDividerHeight(style.getDividerHeight());
        }
        listView.setAdapter(adapter);
        // The clicked position is turned into its item before onItemClick runs.
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(view, adapter.getItem(position)));
    }

    /** Opens a folder (null: the roots); the delegate fills the data source for it. */
    public void setPath(String path) {
        displayPath = path;
        // The delegate must refill the data source before the list is told to refresh, or the list
        // would show the old folder.
        delegate.onPathChanged(path);
        adapter.notifyDataSetChanged();
    }

    public String getDisplayPath() {
        return displayPath;
    }

    public void setOnlyOneSelect(boolean onlyOneSelect) {
        this.onlyOneSelect = onlyOneSelect;
    }

    public void setEditState(boolean editState) {
        this.editState = editState;
        // Rows are rebuilt so the new edit state shows.
        adapter.notifyDataSetChanged();
    }

    public View getContentView() {
        return listView;
    }

    public List<FileItem> getCheckedItems() {
        List<FileItem> checked = new ArrayList<>();
        List<? extends FileItem> items = delegate.getDataSource();
        // A null data source yields an empty list.
        if (items != null) {
            for (FileItem item : items) {
                if (item.checked) checked.add(item);
            }
        }
        return checked;
    }

    /** A folder goes to the delegate; a file is checked or unchecked in edit state. */
    public void onItemClick(View view, FileItem item) {
        if (item == null) return;
        // Folders always go to the delegate; files do too outside edit state.
        if (item.type == FileItem.TYPE_FOLDER || !editState) {
            delegate.onItemClicked(view, item);
            return;
        }
        boolean check = !item.checked;
        // In single-select mode, checking an item first unchecks all the others; unchecking leaves
        // the others alone.
        if (check && onlyOneSelect) {
            for (FileItem other : delegate.getDataSource()) other.checked = false;
        }
        item.checked = check;
        adapter.notifyDataSetChanged();
        // Reports the new state, the number of checked items and the total number of items.
        delegate.onItemsCheckedChanged(check, getCheckedItems().size(), delegate.getDataSource().size());
    }

    public class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            List<? extends FileItem> items = delegate.getDataSource();
            return items == null ? 0 : items.size();
        }

        @Override
        public FileItem getItem(int position) {
            return delegate.getDataSource().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when it is a CheckedTextView.
            CheckedTextView row = convertView instanceof CheckedTextView ? (CheckedTextView) convertView : new CheckedTextView(context);
            FileItem item = getItem(position);
            row.setPadding(32, 24, 32, 24);
            // Folder names are shown with a trailing slash.
            row.setText(item.type == FileItem.TYPE_FOLDER ? item.name + "/" : item.name);
            row.setChecked(item.checked);
            return row;
        }
    }
}
