package app.attachment.ui;

import android.view.View;

import com.mivabex.uiextensions.modules.attachment.RD_AttachmentItem;

/**
 * Listener class for dismissing the current context "more" menu.
 * 监听器，用于关闭当前上下文的“更多”菜单。
 */
public class DismissMoreMenuClickListener implements View.OnClickListener {

    public final AttachmentAdapter panel;
    public final RD_AttachmentItem item;

    public DismissMoreMenuClickListener(AttachmentAdapter panel, RD_AttachmentItem item) {
        this.panel = panel;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The open menu's item and this item lose their flag, the adapter's menu index is reset to
        // none, and the list is redrawn so the menu goes.
        if (AttachmentAdapter.getMoreMenuIndex(panel) != -1) {
            AttachmentAdapter.getItems(panel).get(AttachmentAdapter.getMoreMenuIndex(panel)).mbShowMoreMenu = false;
        }
        item.mbShowMoreMenu = false;
        AttachmentAdapter.setMoreMenuIndex(panel, -1);
        panel.notifyDataSetChanged();
    }
}
