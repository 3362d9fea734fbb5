/*
 * ListView adapter that shows a flat list of tree nodes and indents each row by its node's level.
 * Rows are recycled through a view holder stored in the row's tag. On each bind, the label gets
 * the node's title, the node itself as its tag and a click listener for that position. The icon
 * gets its resource or is hidden, along with its own click listener. The node list is shared with
 * the caller, so changes to it, including clear(), show only after notifyDataSetChanged.
 */
package app.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.UIFragment;

import app.ui.fragment.model.item.TreeNode;

import java.util.LinkedList;

public class TreeListAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public LinkedList<TreeNode> items;
    public OFDViewCtrl ofdViewCtrl;
    public UIFragment fragment;
    public Context context;
    // 间距，主要是根据treenode中的level，来缩进节点
    public int indentPx;

    public TreeListAdapter(OFDViewCtrl ofdViewCtrl, Context context, UIFragment fragment, LinkedList<TreeNode> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.ofdViewCtrl = ofdViewCtrl;
        this.fragment = fragment;
        float density = context.getResources().getDisplayMetrics().density;
        // Converts 10 dp per level to pixels with rounding: at density 2.0, 10*2+0.5 = 20.5
        // truncates to 20, so a level-3 node is indented 60 px.
        indentPx = (int) (10 * density + 0.5f);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when nodes are inserted or removed above a
        // row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TreeViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the inflater applies no layout params from the row's
            // root element.
            convertView = inflater.inflate(R.layout.tree_listview_item, null);
            viewHolder = new TreeViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
            viewHolder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TreeViewHolder) convertView.getTag();
        }

        TreeNode node = items.get(position);
        viewHolder.label.setText(node.getTitle());
        // Tagging the label with its node lets code that holds only the label read back the node
        // it shows.
        viewHolder.label.setTag(node);
        // New listeners are created on every bind, so a recycled row always reports the position
        // it now shows.
        viewHolder.label.setOnClickListener(new ItemClickListener(this, viewHolder, position));

        // An icon resource of -1 means no icon. INVISIBLE rather than GONE keeps the icon's space,
        // so labels stay aligned across rows.
        if (node.getIconRes() == -1) {
            viewHolder.icon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(node.getIconRes());
        }
        viewHolder.icon.setOnClickListener( new SealItemClickListener(this, viewHolder, position) );
        // Only the left padding depends on level, so a level-0 node has no indent; the other three
        // sides are a fixed 5 px.
        convertView.setPadding(node.getLevel() * indentPx, 5, 5, 5);
        return convertView;
    }


    /**
     * Caches the row's icon and label so recycled rows skip findViewById.
     */
    static class TreeViewHolder {
        public ImageView icon;
        public TextView label;

        public TreeViewHolder() {}
    }

    /**
     * Empties the shared node list itself without notifying, so callers must call
     * notifyDataSetChanged to redraw.
     */
    public void clear() {
        items.clear();
    }

    //Item Click ----------------------------------
    public OnItemClickListener3 itemClickListener;

    /**
     * Subclasses override only what they need; the default onItemClick does nothing.
     */
    public static abstract class OnItemClickListener3 {
        public void onItemClick(View view, int position) { }
    }
    public void setOnItemClickListener(OnItemClickListener3 listener) {
        this.itemClickListener = listener;
    }
}
