package app.ui.widget.dialog.tab.listener;

import app.ui.dialog.listener.PanelTabHost;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the tab selection in step with page changes made in the ViewPager.
 */
public class AnnotationModuleProvider implements ViewPager.OnPageChangeListener {

    public final PanelTabHost viewCtrl;

    public AnnotationModuleProvider(PanelTabHost dialogHandler) {
        viewCtrl = dialogHandler;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Nothing happens while no tab is current, and position i must be a valid index into the pages
     * list.
     */
    @Override
    public void onPageSelected(int i) {
        // Follow the pager: select the tab of the new page unless it is already the current one
        if (PanelTabHost.getCurrentTab(viewCtrl) != null &&
            PanelTabHost.getCurrentTab(viewCtrl).getTag() != PanelTabHost.getTabs(viewCtrl).get(i).getTag()) {
            viewCtrl.selectTab(PanelTabHost.getTabs(viewCtrl).get(i).getTag());
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
