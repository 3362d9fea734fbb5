package app.ui.fragment.adapter;

import android.view.View;

import com.mivabex.uiextensions.UIFragment;

import app.ui.fragment.model.item.TreeNode;

/**
 * A tap on an outline entry's title: the reader goes to the entry's page and shows the document
 * again (the entry's arrow opens or closes its branch, PositionClickListener).
 */
public class OutlineTitleClickListener implements View.OnClickListener {
    public final OutlineAdapter owner;
    public final int position;

    public OutlineTitleClickListener(OutlineAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        TreeNode node = (TreeNode) OutlineAdapter.getItems(owner).get(position);
        UIFragment fragment = OutlineAdapter.getFragment(owner);
        fragment.gotoPage(node.getPosition());
        fragment.onBack();
    }
}
