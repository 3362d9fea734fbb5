/*
 * Handles taps on the office-document tree list. A tapped leaf jumps the OFD view to the page in
 * its first item id, opens each matching document item and schedules the menu to hide. A leaf with
 * no item ids shows a toast instead. A non-leaf node goes to the fragment's selectItem. Tree nodes
 * come from the fragment and document items from the semantics loader.
 */
package app.reader.ofd;

import android.view.View;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.fragment.FunListFragment;
import com.mivabex.uiextensions.modules.officedoc.OfficeDocItem;

import app.ui.fragment.model.item.TextRangeNode;
import app.ui.fragment.adapter.TreeListAdapter;
import app.ofd.freetext.util.ToastUtil;

import java.util.ArrayList;

public class OfficeDocClickListener extends TreeListAdapter.OnItemClickListener3 {

    public final SemanticsLoader viewCtrl;

    public OfficeDocClickListener(SemanticsLoader viewCtrl) {
        this.viewCtrl = viewCtrl;
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        // This is set before branching, so the fragment becomes selectable whichever kind of node
        // was tapped.
        this.viewCtrl.owner.fragment.setSelectable(true);
        //获取树形结构拥有的文件信息
        TextRangeNode node = (TextRangeNode) view.getTag();
        if (FunListFragment.getTreeNodes(this.viewCtrl.owner.fragment).get(position).isLeaf()) {
            //点击叶子节点，页面跳转
            ArrayList itemIds = FunListFragment.getTreeNodes(this.viewCtrl.owner.fragment).get(position).getItemIds();
            if (itemIds != null && itemIds.size() > 0) {
                // Only the first id is used, as the page index; gotoPage gets 0, 0 offsets.
                int itemId = (int) itemIds.get(0);
                this.viewCtrl.owner.fragment.getUIFragment().getOfdViewCtrl().gotoPage(itemId, 0f, 0f);
                // Each item is checked against the tapped node, using mOfficeNode when present and
                // mTagNode otherwise. Every item whose getSwigCPtr equals the node's getTimestamp
                // value is opened, not just the first one.
                for (int i = 0; i < this.viewCtrl.items.size(); i++) {
                    if (this.viewCtrl.items.get(i).mOfficeNode != null) {
                        if (this.viewCtrl.items.get(i).mOfficeNode.getSwigCPtr() == node.getTimestamp()) {
                            FunListFragment.openOfficeDocItem(this.viewCtrl.owner.fragment, this.viewCtrl.items.get(i));
                        }
                    } else if (this.viewCtrl.items.get(i).mTagNode != null) {
                        if (this.viewCtrl.items.get(i).mTagNode.getSwigCPtr() == node.getTimestamp()) {
                            FunListFragment.openOfficeDocItem(this.viewCtrl.owner.fragment, this.viewCtrl.items.get(i));
                        }
                    }
                }
                this.viewCtrl.owner.fragment.menuHideDelay();
            } else {
                ToastUtil.showToastText(this.viewCtrl.owner.fragment.getActivity(), this.viewCtrl.owner.fragment.getString(R.string.fun_unfind_officedoc));
            }
        } else {
            //点击非叶子节点
            FunListFragment.selectItem(this.viewCtrl.owner.fragment, position);
        }
    }
}
