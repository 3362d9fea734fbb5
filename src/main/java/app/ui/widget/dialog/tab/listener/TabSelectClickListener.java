/*
 * Click handler that selects, through the shared PanelTabHost, the tab whose tag belongs to the
 * TabItem bound at construction.
 */
package app.ui.widget.dialog.tab.listener;

import app.ui.dialog.listener.PanelTabHost;

import android.view.View;

import ui.panel.content.TabItem;

public class TabSelectClickListener implements  View.OnClickListener {

    public final PanelTabHost handler;
    public final TabItem module;

    public TabSelectClickListener(PanelTabHost handler, TabItem module) {
        this.handler = handler;
        this.module = module;
    }

    @Override
    public void onClick(View view) {
        // The tag is read at click time, so a later change to the item's tag takes effect.
        handler.selectTab(module.getTag());
    }
}
