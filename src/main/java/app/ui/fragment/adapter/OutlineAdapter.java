/*
 * List adapter that shows document outline bookmarks as an indented, expandable tree. The
 * constructor flattens the given outline items into tree nodes and appends them to the shared
 * visible list `items`. `getView` binds one visible node per row. `toggle` and `collapse` edit
 * that same flat list in place, inserting or removing child rows directly after a parent, and then
 * refresh the list.
 */
package app.ui.fragment.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.UIFragment;
import com.mivabex.uiextensions.modules.OutlineItem;
import com.mivabex.uiextensions.utils.AppUtil;

import app.ui.fragment.model.item.AnnotationListUtil;
import app.ui.fragment.model.item.TextRangeNode;
import app.ui.fragment.model.item.TreeNode;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class OutlineAdapter extends BaseAdapter {
    public LayoutInflater inflater;

    public int indent;

    public LinkedList<TreeNode> items;
    public ArrayList<OutlineItem> outlineItems;

    public OFDViewCtrl viewCtrl;
    public UIFragment fragment;
    public Context context;

    public OutlineAdapter(OFDViewCtrl viewCtrl, Context context, UIFragment fragment, LinkedList<TreeNode> items, ArrayList<OutlineItem> outlineItems) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.outlineItems = outlineItems;
        this.viewCtrl = viewCtrl;
        this.fragment = fragment;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Indent is 10 dp rounded to whole pixels; at density 2.0 this gives (int) 20.5 = 20 px
        // per tree level.
        indent = (int) (10 * dm.density + 0.5f);
        // Appends to the caller's `items` list, so nodes already in it stay ahead of the new
        // outline nodes.
        addOutlines(outlineItems);
    }

    public static OFDViewCtrl getViewCtrl(OutlineAdapter adapter) {
        return adapter.viewCtrl;
    }

    public static UIFragment getFragment(OutlineAdapter adapter) {
        return adapter.fragment;
    }

    public static ArrayList getOutlineItems(OutlineAdapter adapter) {
        return adapter.outlineItems;
    }

    public static LinkedList getItems(OutlineAdapter adapter) {
        return adapter.items;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tree_listview_item, null);
            holder = new ViewHolder();
            holder.iconView = convertView.findViewById(R.id.id_treenode_icon);
            holder.labelView = convertView.findViewById(R.id.id_treenode_label);
            holder.pageNumberView = convertView.findViewById(R.id.id_treenode_index);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TreeNode node = items.get(position);
        holder.labelView.setText(node.getTitle());
        // New listeners are made on every bind, so a recycled row always carries the position it
        // currently shows.
        holder.labelView.setOnClickListener(new OutlineTitleClickListener(this, position));
        // An icon resource of -1 marks a node with no icon; `INVISIBLE` keeps the icon's space so
        // labels at the same level stay aligned.
        if (node.getIconRes() == -1) {
            holder.iconView.setVisibility(View.INVISIBLE);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(node.getIconRes());
        }
        holder.iconView.setOnClickListener(new PositionClickListener(this, position));
        // Left padding grows with depth: a level-2 node with a 20 px indent is padded 40 px.
        convertView.setPadding(node.getLevel() * indent, 5, 5, 5);

        // Shown value is the node position plus one, so position 0 displays "1".
        holder.pageNumberView.setText(node.getPosition() + 1 + "");

        return convertView;
    }

    static class ViewHolder {
        public ImageView iconView;

        public TextView labelView;

        public TextView pageNumberView;
    }

    public static void toggleItem(OutlineAdapter adapter, int position) {
        adapter.toggle(position);
    }

    /**
     * Toggle the tree item when user intend to expand or collapse an tree
     * item.
     *
     * @param position the position of the item in the tree list.
     */
    public final void toggle(int position) {
        // `LinkedList.get` throws for an out-of-range position, so the null check only catches a
        // null element stored in the list.
        TreeNode item = items.get(position);
        if (item == null) {
            return;
        }
        if (item.isLeaf()) {
            return;
        }

        boolean flag = item.isExpanded();
        // Children sit directly after the parent, so removing at position + 1 repeatedly pulls
        // each next child into that slot. An expanded child's own rows are removed first by
        // `collapse`. Example: the list is A, B, C, D, where A is expanded and B is expanded with
        // child C. Collapsing B removes C, leaving A, B, D. Two more removals at index 1 then
        // leave just A.
        if (flag) {
            List<TreeNode> nodes = item.getChildren();
            for (int i = 0, l = nodes.size(); i < l; i++) {
                TreeNode node = nodes.get(i);
                if (node.isExpanded()) {
                    collapse(node, position + 1);
                }
                items.remove(position + 1);
            }
        } else {
            // Expanding inserts only the direct children. Deeper rows reappear later only when
            // those children are toggled.
            items.addAll(position + 1, item.getChildren());
        }
        item.setExpanded(!flag);
        item.setItemIds(items.get(position).getItemIds());
        notifyDataSetChanged();
    }

    /**
     * Collapse a tree item. This method is a branch of
     * {@link #toggle(int)}.
     *
     * @param item     the tree item
     * @param position the position of the tree item.
     */
    public final void collapse(TreeNode item, int position) {
        // `position` must be this node's own index, because its visible descendants are removed
        // one by one from position + 1.
        item.setExpanded(false);
        item.setItemIds(items.get(position).getItemIds());
        List<TreeNode> right = item.getChildren();

        for (int i = 0, l = right.size(); i < l; i++) {
            TreeNode ri = right.get(i);
            if (ri.isExpanded()) {
                // recursively collapse its children
                collapse(ri, position + 1);
            }
            items.remove(position + 1);
        }
    }

    public void clear() {
        items.clear();
    }


    /**
     * Nodes are built in a temporary list, passed through `AnnotationListUtil.groupOverlapping`,
     * and only the result is appended and shown.
     */
    public final void addOutlines(ArrayList<OutlineItem> outlineItems) {

        List<TreeNode> root = new ArrayList<>();
        flatten(root, outlineItems);

        items.addAll(AnnotationListUtil.groupOverlapping(root));
        notifyDataSetChanged();
    }

    /**
     * Makes one `TextRangeNode` per outline item, in input order. The native pointers of the
     * bookmark and of its parent serve as the node and parent ids.
     */
    public final void flatten(List<TreeNode> root, ArrayList<OutlineItem> outlineItems) {

        for (int i = 0; i < outlineItems.size(); i++) {
            // Values not read before an `OFDException` stay 0, and the node is still added with
            // them.
            long mNodeSelfId = 0;
            long mNodeParentId = 0;
            int mPosition = 0;
            try {
                mNodeParentId = com.mivabex.sdk.pdf.Bookmark.getCPtr(outlineItems.get(i).mBookmark.getParent());
                mNodeSelfId = com.mivabex.sdk.pdf.Bookmark.getCPtr(outlineItems.get(i).mBookmark);
                mPosition = outlineItems.get(i).mPageIndex;
            } catch (OFDException e) {
                e.printStackTrace();
            }
            // Blank characters in the title are replaced through `AppUtil.replaceBlank` before the
            // title is shown.
            TextRangeNode mBookmark = new TextRangeNode(mNodeSelfId, mNodeParentId, AppUtil.replaceBlank(outlineItems.get(i).mTitle));
            mBookmark.setPagePosition(mPosition);
            root.add(mBookmark);
        }

    }

    // ----- pdffrag: a tap on an entry's arrow opens or closes its branch
    public static void toggleAt(OutlineAdapter adapter, int position) {
        adapter.toggle(position);
    }
}
