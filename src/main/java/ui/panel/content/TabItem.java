package ui.panel.content;

import android.view.View;

/**
 * One tab of the panel host: its icon in the tab bar, its top toolbar and its page.
 */
public interface TabItem {
    /** Orders the tabs and identifies one; PanelTabHost keeps tags unique. */
    int getTag();

    /** Drawable resource of the tab bar icon. */
    int getIcon();

    View getTopToolbar();

    View getContentView();

    void onActivated();

    void onDeactivated();
}
