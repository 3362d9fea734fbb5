/*
 * Hosts a tabbed panel inflated from panel_host: a top bar showing the current tab's toolbar, a
 * tab bar of icon cells and a ViewPager of tab content. Tabs are kept sorted by tag, and index i
 * in tabs, pageViews and the tab bar's children refers to the same tab, which addTab, removeTab
 * and showTab rely on. showTab is the only method that assigns currentTab; it also swaps the top
 * toolbar, moves the pager and highlights the matching cell, while selectTab wraps it with
 * onActivated and onDeactivated calls.
 */
package app.ui.dialog.listener;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.controls.panel.PanelContentViewAdapter;

import app.ofd.freetext.util.DimenUtil;
import app.ofd.freetext.util.DisplayUtils;
import app.ui.widget.dialog.tab.listener.TabSelectClickListener;
import app.ui.widget.dialog.tab.listener.AnnotationModuleProvider;

import ui.panel.content.PanelTabController;
import ui.panel.content.TabItem;

import java.util.ArrayList;
import java.util.List;

public class PanelTabHost implements PanelTabController {

    public Context context;

    public View hostView;

    // Host component
    public LinearLayout topbarLayout;
    public LinearLayout tabbarLayout;
    public LinearLayout contentLayout;
    public ViewPager contentPager;

    /**
     * Sorted ascending by tag; pageViews holds each tab's content view at the same index and is
     * the list the adapter pages through.
     */
    public ArrayList<TabItem> tabs;
    public TabItem currentTab;

    public PanelContentViewAdapter adapter;
    public List<View> pageViews;

    public PanelTabHost(Context context) {
        this.context = context;
        hostView = View.inflate(context, R.layout.panel_host, null);

        topbarLayout = hostView.findViewById(R.id.panel_topbar_layout);
        tabbarLayout = hostView.findViewById(R.id.panel_tabbar_layout);
        contentLayout = hostView.findViewById(R.id.panel_content_layout);
        contentPager = hostView.findViewById(R.id.panel_content_viewpager);

        tabs = new ArrayList<TabItem>();

        pageViews = new ArrayList<>();

        adapter = new PanelContentViewAdapter(pageViews);
        contentPager.setAdapter(adapter);
        contentPager.setOnPageChangeListener(new AnnotationModuleProvider(this));

       topbarLayout.setBackgroundResource(R.color.ux_text_color_subhead_colour);
       // On tablets the top bar is fixed at 64 dp; the cast assumes its parent in panel_host is a
       // RelativeLayout.
       if(DisplayUtils.isTablet(PanelTabHost.this.context)){
           RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)topbarLayout.getLayoutParams();
           layoutParams.height = DisplayUtils.dpToPx(PanelTabHost.this.context,64);
           topbarLayout.setLayoutParams(layoutParams);
       }
        tabbarLayout.setBackgroundResource(R.color.ux_text_color_subhead_colour);
            if(DisplayUtils.isTablet(PanelTabHost.this.context)){
                ViewGroup.LayoutParams layoutParams = tabbarLayout.getLayoutParams();
                layoutParams.height = DimenUtil.getDimenPixels(PanelTabHost.this.context,R.dimen.ux_toolbar_height_pad);

        }
    }

    public static ArrayList<TabItem> getTabs(PanelTabHost host) {
        return host.tabs;
    }

    public static TabItem getCurrentTab(PanelTabHost host) {
        return host.currentTab;
    }

    @Override
    public View getContentView() {
        return hostView;
    }

    /**
     * Builds one tab cell and appends it to the end of the tab bar; child 0 is the icon and child
     * 1 the indicator, the order showTab reads them in. The Integer tag holds the item's tag so
     * removeTabView can find the cell.
     */
    public final void addTabView(TabItem item) {
        ImageView tabItem = new ImageView(context);
        tabItem.setId(R.id.rd_panel_tab_item);
        tabItem.setImageResource(item.getIcon());
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(-2, -2);
        iconParams.addRule(13, -1);
        iconParams.addRule(13, -1);

        ImageView indicator = new ImageView(context);
        indicator.setBackgroundColor(Color.WHITE);
        indicator.setImageResource(R.drawable.toolbar_shadow_top);
        indicator.setVisibility(View.INVISIBLE);
        // Full width (-1), 4 dp tall, and rule 12 pins it to the cell's bottom edge; it stays
        // invisible until showTab selects this cell.
        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(-1, DisplayUtils.dpToPx(context, 4));
        indicatorParams.addRule(12, -1);
        indicatorParams.setMargins(0, DisplayUtils.dpToPx(context, 0), 0, 0);

        RelativeLayout container = new RelativeLayout(context);
        container.addView(tabItem, iconParams);
        container.addView(indicator, indicatorParams);
        container.setTag(Integer.valueOf(item.getTag()));
        container.setOnClickListener(new TabSelectClickListener(this, item));
        // Full width with weight 1 makes all cells share the tab bar width equally.
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(-1, -2, 1.0F);
        tabbarLayout.addView(container, containerParams);
    }

    /**
     * Removes the first cell whose Integer tag equals the item's tag; every child is expected to
     * carry such a tag.
     */
    public void removeTabView(TabItem item) {
        int count = tabbarLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = tabbarLayout.getChildAt(i);
            if (((Integer) child.getTag()).intValue() == item.getTag()) {
                tabbarLayout.removeViewAt(i);
                break;
            }
        }
    }

    @Override
    public void addTab(TabItem item) {
        // A tab whose tag is already present is ignored, which keeps tags unique.
        TabItem duplicateItem = findTab(item.getTag());
        if (duplicateItem != null) {
            return;
        }
        // Finds the first tab with a larger tag: with tags 1, 3, 5, adding 4 gives insertIndex 2,
        // while -1 means append.
        int insertIndex = -1;
        for (int i = 0; i < tabs.size(); i++) {
            TabItem tab = tabs.get(i);
            if (tab.getTag() > item.getTag()) {
                insertIndex = i;
                break;
            }
        }
        if (insertIndex == -1) {
            tabs.add(item);
            pageViews.add(item.getContentView());
        } else {
            tabs.add(insertIndex, item);
            pageViews.add(insertIndex, item.getContentView());
        }
        adapter.notifyDataSetChanged();
        addTabView(item);
        // addTabView always appends, so the new cell is moved from the end to insertIndex to keep
        // the tab bar aligned with tabs.
        if (insertIndex != -1) {
            View cell = tabbarLayout.getChildAt(tabbarLayout.getChildCount() - 1);
            tabbarLayout.removeView(cell);
            tabbarLayout.addView(cell, insertIndex);
        }
        // The first tab added is shown at once.
        if (currentTab == null) {
            showTab(0);
        }
    }

    @Override
    public void removeTab(TabItem item) {
        int itemidx = tabs.indexOf(item);
        if (itemidx < 0) {
            return;
        }
        tabs.remove(itemidx);
        pageViews.remove(itemidx);

        adapter.notifyDataSetChanged();

        removeTabView(item);

        // The tab that slid into the removed slot is shown, or the last one if the removed tab was
        // last: removing index 2 of three shows index 1. Removing the only tab calls showTab(-1),
        // which ends with currentTab null.
        if (tabs.size() > itemidx) {
            showTab(itemidx);
        } else {
            showTab(tabs.size() - 1);
        }
    }

    @Override
    public void selectTab(int tabTag) {
        // Reselecting the current tag only calls onActivated again; otherwise the current tab is
        // deactivated before the match is shown and activated.
        if (currentTab != null) {
            if (currentTab.getTag() == tabTag) {
                currentTab.onActivated();
                return;
            }
            currentTab.onDeactivated();
        }
        for (int i = 0; i < tabs.size(); i++) {
            TabItem item = tabs.get(i);
            if (item.getTag() == tabTag) {
                showTab(i);
                tabs.get(i).onActivated();
            }
        }
    }

    public final void showTab(int postion) {
        // An out-of-range position falls back to 0, and an empty list then clears currentTab.
        if (postion < 0 || postion > tabs.size() - 1) {
            postion = 0;
        }
        if (tabs.size() == 0) {
            currentTab = null;
            return;
        }
        currentTab = tabs.get(postion);
        topbarLayout.removeAllViews();
        topbarLayout.addView(currentTab.getTopToolbar());

        contentPager.setCurrentItem(postion);

        int count = tabs.size();
        for (int i = 0; i < count; i++) {
            // Cell i is taken to belong to tabs[i]; the selected cell gets the pressed image state
            // and a visible indicator, and the rest are reset.
            RelativeLayout view = (RelativeLayout) tabbarLayout.getChildAt(i);
            if (i == postion) {
                ImageView imageView = (ImageView) view.getChildAt(0);
                imageView.setImageState(new int[]{android.R.attr.state_pressed}, true);
                view.getChildAt(1).setVisibility(View.VISIBLE);
            } else {
                ImageView imageView = (ImageView) view.getChildAt(0);
                imageView.setImageState(new int[]{}, true);
                view.getChildAt(1).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Linear search returning the first tab with the tag, or null if none has it.
     */
    public TabItem findTab(int tag) {
        for (TabItem tab : tabs) {
            if (tab.getTag() == tag) {
                return tab;
            }
        }
        return null;
    }
}
