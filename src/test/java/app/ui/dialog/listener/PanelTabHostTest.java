/*
 * Robolectric tests that drive PanelTabHost through its tab bar views and its ViewPager, then
 * check the current tab, the pager position, the toolbar in the top bar and the tabs' activation
 * counts. Each test builds its own activity and host.
 */
package app.ui.dialog.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mivabex.uiextensions.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ui.panel.content.TabItem;

/** The panel host: one tab per tag, a tap on the tab bar or a page swipe selects the tab. */
@RunWith(RobolectricTestRunner.class)
public class PanelTabHostTest {

    /**
     * Minimal tab that counts onActivated and onDeactivated calls so a test can see how often the
     * host switched it; its page and toolbar are plain TextViews.
     */
    static class Tab implements TabItem {
        final int tag;
        final View page;
        final View toolbar;
        int activated;
        int deactivated;

        Tab(Activity activity, int tag) {
            this.tag = tag;
            page = new TextView(activity);
            toolbar = new TextView(activity);
        }

        public int getTag() { return tag; }
        /**
         * Any existing drawable serves, since no test looks at the icon.
         */
        public int getIcon() { return R.drawable.toolbar_shadow_top; }
        public View getTopToolbar() { return toolbar; }
        public View getContentView() { return page; }
        public void onActivated() { activated++; }
        public void onDeactivated() { deactivated++; }
    }

    @Test
    public void aTabAddedBeforeAnotherHasItsCellInItsPlace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PanelTabHost host = new PanelTabHost(activity);
        // Tag 2 is added before tag 1, so the assertions check that cells are placed by tag rather
        // than by insertion order: bookmarks, with tag 1, ends at cell and page 0.
        Tab outline = new Tab(activity, 2);
        Tab bookmarks = new Tab(activity, 1);
        host.addTab(outline);
        host.addTab(bookmarks);

        ((ViewGroup) host.tabbarLayout).getChildAt(0).performClick();
        assertSame(bookmarks, PanelTabHost.getCurrentTab(host));
        assertEquals(0, host.contentPager.getCurrentItem());
    }

    @Test
    public void aTabAddedAfterAllWereRemovedIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PanelTabHost host = new PanelTabHost(activity);
        Tab bookmarks = new Tab(activity, 1);
        host.addTab(bookmarks);
        // Removing the only tab leaves the host empty; the next added tab must become current and
        // put its toolbar in the top bar.
        host.removeTab(bookmarks);
        Tab outline = new Tab(activity, 2);
        host.addTab(outline);

        assertSame(outline, PanelTabHost.getCurrentTab(host));
        assertSame(outline.toolbar, host.topbarLayout.getChildAt(0));
    }

    @Test
    public void tabBarAndPagerSelectTheTab() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PanelTabHost host = new PanelTabHost(activity);
        // Unlike the other tests, the host is attached to the activity's window here.
        activity.setContentView(host.getContentView());
        Tab bookmarks = new Tab(activity, 1);
        Tab outline = new Tab(activity, 2);
        host.addTab(bookmarks);
        host.addTab(outline);
        host.addTab(new Tab(activity, 2)); // a tag already present is not added again
        assertEquals(2, PanelTabHost.getTabs(host).size());
        assertSame(bookmarks, PanelTabHost.getCurrentTab(host));

        ((ViewGroup) host.tabbarLayout).getChildAt(1).performClick();
        assertSame(outline, PanelTabHost.getCurrentTab(host));
        assertEquals(1, host.contentPager.getCurrentItem());
        // Switching through the tab bar activates the new tab exactly once.
        assertEquals(1, outline.activated);
        assertSame(outline.toolbar, host.topbarLayout.getChildAt(0));

        ViewPager pager = host.contentPager;
        // A pager move alone, with no tab bar click, must switch the current tab back and
        // deactivate the tab it left.
        pager.setCurrentItem(0);
        assertSame(bookmarks, PanelTabHost.getCurrentTab(host));
        assertEquals(1, outline.deactivated);
    }
}
