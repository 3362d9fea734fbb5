/*
 * Opens the more menu for one list row. It clears the flag on the row whose menu was open, records
 * this row's position as the adapter's menu index, flags this item, shows its holder's menu view
 * and redraws the list.
 */
package app.attachment.ui;

import android.view.View;

import com.mivabex.uiextensions.modules.attachment.RD_AttachmentItem;

/**
 * Listener class for showing the specific "more" menu for an item.
 * 监听器，用于显示特定项目的“更多”菜单。
 */
public class ShowMoreMenuClickListener implements View.OnClickListener {

    public final AttachmentAdapter panel;
    public final int position;
    public final RD_AttachmentItem item;
    public final AttachmentAdapter.ViewHolder moreMenuView;

    public ShowMoreMenuClickListener(AttachmentAdapter panel, int position, RD_AttachmentItem item, AttachmentAdapter.ViewHolder moreMenuView) {
        this.panel = panel;
        this.position = position;
        this.item = item;
        this.moreMenuView = moreMenuView;
    }

    @Override
    public void onClick(View v) {
        // -1 means no menu is open; any other value is used directly as an index into the
        // adapter's items.
        if (AttachmentAdapter.getMoreMenuIndex(panel) != -1) {
            AttachmentAdapter.getItems(panel).get(AttachmentAdapter.getMoreMenuIndex(panel)).mbShowMoreMenu = false;
        }
        AttachmentAdapter.setMoreMenuIndex(panel, position);
        item.mbShowMoreMenu = true;
        moreMenuView.moreView.setVisibility(View.VISIBLE);
        panel.notifyDataSetChanged();
    }
}
