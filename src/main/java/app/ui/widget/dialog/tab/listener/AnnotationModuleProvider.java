package app.ui.widget.dialog.tab.listener;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the tab selection in step with page changes made in the ViewPager.
 */
public class AnnotationModuleProvider implements ViewPager.OnPageChangeListener {

    public final TabController viewCtrl;

    public AnnotationModuleProvider(TabController dialogHandler) {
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
        if (TabController.getCurrentTab(viewCtrl) != null &&
            TabController.getCurrentTab(viewCtrl).getTag() != TabController.getPages(viewCtrl).get(i).getTag()) {
            viewCtrl.selectTab(TabController.getPages(viewCtrl).get(i).getTag());
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
