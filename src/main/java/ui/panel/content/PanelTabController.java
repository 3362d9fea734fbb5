/*
 * Contract for a tabbed panel: supply its root view, and add, remove or select tabs, the last by
 * tag.
 */
package ui.panel.content;

import android.view.View;

public interface PanelTabController {

    public View getContentView();

    public void addTab(final TabItem item);

    public void removeTab(final TabItem item);

    public void selectTab(int tabTag);



}
