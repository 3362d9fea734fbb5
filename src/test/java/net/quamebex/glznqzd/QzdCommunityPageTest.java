/*
 * Robolectric tests start a local QzdServer before each test, seed it with accounts,
 * certifications, services, circles, help and advice items, log in, and then build the app's
 * screens at a 360×740 dp screen. They check where views lie relative to each other and what a
 * touch on them opens. Positions are compared through box, which gives each view's rectangle in
 * window coordinates. Rows are found by their text, and touches go through QzdHomeTouchTest's
 * helpers, which assert the started screen or its web address. firstCommunity holds the seeding,
 * login and tab touch that three tests share.
 */
package net.quamebex.glznqzd;

import static net.quamebex.glznqzd.QzdHomeTouchTest.main;
import static net.quamebex.glznqzd.QzdHomeTouchTest.page;
import static net.quamebex.glznqzd.QzdHomeTouchTest.row;
import static net.quamebex.glznqzd.QzdHomeTouchTest.touch;
import static net.quamebex.glznqzd.QzdStartLoginTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;

import net.melvono.base.myview.MyBanner;
import net.melvono.base.myview.MyTabLayout;
import net.melvono.base.utils.MD5Utils;
import net.melvono.base.utils.sm3.SM3Utils;
import net.quamebex.glznqzd.activity.community.CertifyCommunityActivity;
import net.quamebex.glznqzd.activity.launch.LaunchActivity;
import net.quamebex.glznqzd.activity.main.MainActivity;
import net.quamebex.glznqzd.activity.service.ServiceActivity;
import net.quamebex.glznqzd.app.MyApp;
import net.quamebex.glznqzd.fragment.happyo.HappyOFragment;
import net.quamebex.glznqzd.fragment.home.NewHomeFragment;
import net.quamebex.glznqzd.fragment.main.community.CommunityFragment;
import net.quamebex.glznqzd.fragment.main.community.child.InterestFragment;
import net.quamebex.glznqzd.fragment.main.home.HomeFragment;
import net.quamebex.glznqzd.server.QzdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The home's 活动中心 cells and 社区's page, as a user of QzdMain meets them at a phone screen;
 * 社区's 兴趣圈 list under its title, whose rows open their circle's page; the first-run home (LaunchActivity's
 * HomeFragment) reads in order; the first-run 社区 page's 更多 and its pictures; its banner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class, qualifiers = "w360dp-h740dp-xxhdpi")
public class QzdCommunityPageTest {

    /**
     * One server per test, created in start and stopped in stop; every seeding call must reach it
     * before the screen that reads it is built.
     */
    private QzdServer server;

    @Before
    public void start() throws Exception {
        server = QzdStartLoginTest.startServer();
    }

    @After
    public void stop() {
        // The property is cleared before the server stops, so the next test starts with no
        // qzd.server setting.
        System.clearProperty("qzd.server");
        server.stop();
    }

    /** The view's box on the screen. */
    static Rect box(View view) {
        // getLocationInWindow fills at with the view's top-left x and y in the window.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A view at (30, 200) that is 100×48 px gives Rect(30, 200, 130, 248); boxes compare only
        // views in the same window.
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** Fails unless the view shows 更多 with a size. */
    private static void showsMore(TextView more) {
        assertEquals("更多", more.getText().toString());
        // isShown needs the view and all its ancestors visible, and a zero width or height means
        // it was laid out with no room; the resource name in the message points a failure at the
        // layout id.
        assertTrue(more.getResources().getResourceEntryName(more.getId()) + " not shown", more.isShown() && more.getWidth() > 0 && more.getHeight() > 0);
    }

    /** The first-run home of a user certified in a community, on its 社区 tab. */
    private LaunchActivity firstCommunity() throws Exception {
        // The stored password is the SM3 of the lowercased MD5 of the password followed by a fixed
        // suffix, the form the account is seeded with in QzdHomeTouchTest too.
        server.addAccount(QzdHomeTouchTest.PHONE, SM3Utils.encrypt(MD5Utils.toMd5Lower(QzdHomeTouchTest.PASSWORD) + "ScP"));
        server.certify(QzdHomeTouchTest.PHONE, "80", "鼓楼街道", "三坊社区");
        QzdHomeTouchTest.login();
        // setup runs create, start and resume, so the tabs' fragments exist before the touch.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // touch first scrolls the tab into the window and then taps it; callers then look up
        // CommunityFragment or InterestFragment in this activity.
        touch(launch, launch.binding.tvMainCommunity);
        return launch;
    }

    // each 活动中心 cell of the home shows its picture and, apart from it, its whole name
    @Test
    public void activityCellsShowTheirPictureAndWholeName() throws Exception {
        // Three services differ only in name and address, so 活动2 is a cell with a neighbour on
        // each side.
        for (int i = 1; i <= 3; i++) server.addService("3", "activity", "活动" + i, "https://h5.example/a" + i, "1");
        MainActivity main = main();
        View cell = row(page(main, NewHomeFragment.class, null).findViewById(R.id.rv_activity_center), "活动2");
        ImageView picture = cell.findViewById(R.id.iv_activity_center_background);
        TextView name = cell.findViewById(R.id.tv_center_title);
        // Until the picture has loaded and been laid out its box is empty, and the overlap check
        // below would pass for nothing.
        await(() -> picture.getDrawable() != null && picture.getWidth() > 0);
        // Rect.intersects does not count boxes that only share an edge, so a picture ending
        // exactly where the name begins passes.
        assertFalse("the picture covers the name", Rect.intersects(box(picture), box(name)));
        // The text's measured width must fit the width left after both compound paddings: a 120 px
        // view with 10 px each side leaves 100, so text measuring 96 fits. The name's box must
        // also lie inside the cell.
        assertTrue("the name is cut", name.getPaint().measureText("活动2") <= name.getWidth() - name.getTotalPaddingLeft() - name.getTotalPaddingRight()
                && box(cell).contains(box(name)));
    }

    // 社区's page reads the header, then each title with its 更多 over its own list; the 5th 建议 and 互助 open by touch
    @Test
    public void communityPageReadsInOrderAndEachRowTakesTouches() throws Exception {
        JSONObject community = new JSONObject();
        community.put("name", "三坊社区");
        community.put("parentName", "鼓楼街道");
        community.put("phone", "059187000000");
        JSONObject org = new JSONObject();
        org.put("orgAuthenticatedTotal", 1);
        org.put("commOrganization", community);
        // orgInfo with orgAuthenticatedTotal 1 marks the user as certified, so the 社区 tab shows
        // the community page rather than asking for a community.
        server.addAccount(QzdHomeTouchTest.PHONE, SM3Utils.encrypt(MD5Utils.toMd5Lower(QzdHomeTouchTest.PASSWORD) + "ScP")).orgInfo = org;
        // with three cards and two circles the 建议 list begins within the first screen and runs past its foot
        for (int i = 1; i <= 3; i++) server.addService("4", "top_cards", "卡片" + i, "https://h5.example/c" + i, "1");
        for (int i = 1; i <= 2; i++) server.addCircle("兴趣圈" + i);
        for (int i = 1; i <= 5; i++) {
            server.addHelp("求助" + i, 1);
            server.addAdvise("建议" + i);
        }
        QzdHomeTouchTest.login();
        MainActivity main = main();
        // Once logged in, the news tab holds HappyOFragment, the 社区 page.
        touch(main, main.binding.tvMainNews);
        View page = page(main, HappyOFragment.class, null);
        // Waiting for the first row of each list means every list has data and its height before
        // the positions are compared.
        row(page.findViewById(R.id.rv_community_activity), "兴趣圈1");
        row(page.findViewById(R.id.rv_happy_advice), "建议1");
        row(page.findViewById(R.id.rv_happy_help), "求助1");
        // Each inner array is one band. Every view of a band must end at or above the top of every
        // view of the next band; views in the same band are not compared with each other.
        int[][] order = {{R.id.tv_name, R.id.tv_name2, R.id.tv_change_community}, {R.id.rv_top_cards},
                {R.id.tv_activity_more}, {R.id.rv_community_activity}, {R.id.tv_advice, R.id.tv_advice_more}, {R.id.rv_happy_advice},
                {R.id.tv_help, R.id.tv_help_more}, {R.id.rv_happy_help}};
        // With eight bands, i runs from 1 to 7, checking seven adjacent pairs; for example, both
        // tv_advice and tv_advice_more must end above rv_happy_advice.
        for (int i = 1; i < order.length; i++) {
            for (int above : order[i - 1]) {
                for (int below : order[i]) {
                    assertTrue(page.getResources().getResourceEntryName(above) + " not above " + page.getResources().getResourceEntryName(below),
                            box(page.findViewById(above)).bottom <= box(page.findViewById(below)).top);
                }
            }
        }
        // The fifth row lies past the screen's foot, so touch scrolls it into the window before
        // the tap. opensWeb then checks for WebViewActivity and its web_url extra.
        QzdHomeTouchTest.opensWeb(main, row(page.findViewById(R.id.rv_happy_advice), "建议5"), "https://community.example/xfth5/#/SuggestDetail?id=5");
        QzdHomeTouchTest.opensWeb(main, row(page.findViewById(R.id.rv_happy_help), "求助5"), "https://community.example/xfth5/#/HelpDetail?id=5");
    }

    // a row of 社区's 兴趣圈 list touched at its centre opens its circle's page, and the list has its title beside its 更多
    @Test
    public void interestRowTouchedOpensItsCircle() throws Exception {
        server.addAccount(QzdHomeTouchTest.PHONE, SM3Utils.encrypt(MD5Utils.toMd5Lower(QzdHomeTouchTest.PASSWORD) + "ScP"));
        // This certify call also passes a phone number and an address.
        server.certify(QzdHomeTouchTest.PHONE, "76", "鼓楼街道", "三坊社区", "0591-87110076", "南后街76号");
        server.addCircle("兴趣圈1");
        server.addCircle("兴趣圈2");
        QzdHomeTouchTest.login();
        MainActivity main = main();
        touch(main, main.binding.tvMainNews);
        View page = page(main, HappyOFragment.class, null);
        // The second circle added is expected to open under id 2.
        QzdHomeTouchTest.opensWeb(main, row(page.findViewById(R.id.rv_community_activity), "兴趣圈2"),
                "https://community.example/xfth5/#/interest/interest-detail?id=2");
        // The title is read as the first child of the 更多's parent, so the check also asserts that
        // the two share one row.
        TextView title = (TextView) ((ViewGroup) page.findViewById(R.id.tv_activity_more).getParent()).getChildAt(0);
        assertEquals("兴趣圈", title.getText().toString());
        assertTrue(title.isShown() && title.getWidth() > 0);
    }

    // street, community and 搜索 show at the top, above the services, unscrolled; each 更多 stands by its list;
    // the community opens 切换社区
    @Test
    public void firstHomeReadsInOrder() throws Exception {
        server.addAccount(QzdHomeTouchTest.PHONE, SM3Utils.encrypt(MD5Utils.toMd5Lower(QzdHomeTouchTest.PASSWORD) + "ScP"));
        server.certify(QzdHomeTouchTest.PHONE, "76", "安泰街道", "朱紫坊社区");
        for (int i = 1; i <= 3; i++) server.addService("3", "home", "便民" + i, "https://h5.example/s" + i, "1");
        QzdHomeTouchTest.login();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        View home = page(launch, HomeFragment.class, null);
        TextView community = home.findViewById(R.id.tv_sqmz);
        // The community name arrives after loading, with a trailing >, so positions are read only
        // once it shows.
        await(() -> "朱紫坊社区>".equals(community.getText().toString()));
        row(home.findViewById(R.id.rv_home_service), "便民3");
        // sv_main's box stands for the visible column, and nothing is scrolled before these
        // checks.
        Rect screen = box(home.findViewById(R.id.sv_main)), services = box(home.findViewById(R.id.rv_home_service));
        for (int id : new int[]{R.id.tv_jdmz, R.id.tv_sqmz, R.id.tv_home_search, R.id.iv_scan}) {
            Rect at = box(home.findViewById(id));
            // Each top view must start inside the column, end within its upper quarter, and end
            // above the services. With a column top of 0 and a height of 2000 px, the bottom must
            // be at most 500.
            assertTrue(home.getResources().getResourceEntryName(id) + " not at the top " + at,
                    at.top >= screen.top && at.bottom <= screen.top + screen.height() / 4 && at.bottom <= services.top);
        }
        Rect homeMore = box(home.findViewById(R.id.tv_home_more)), tabs = box(home.findViewById(R.id.news_tabs));
        // The gap between 更多 and the services must be smaller than 更多's own height: for a 144 px
        // 更多, less than 144 px.
        assertTrue("tv_home_more not over the services", homeMore.bottom <= services.top && services.top - homeMore.bottom < homeMore.height());
        Rect newsMore = box(home.findViewById(R.id.tv_news_more));
        // The two vertical spans overlap, so 更多 sits level with the tabs somewhere along their
        // height.
        assertTrue("tv_news_more not by the news tabs", newsMore.top < tabs.bottom && newsMore.bottom > tabs.top);
        QzdScreensTest.textsApart(home.findViewById(R.id.ll_title_bar));
        assertNotNull("80.4: the logo shows nothing", ((ImageView) home.findViewById(R.id.iv_home_logo)).getDrawable());
        // The community name must start CertifyCommunityActivity, which open then builds.
        QzdHomeTouchTest.open(launch, community, CertifyCommunityActivity.class);
    }

    // the first-run 社区 page's 更多 beside its tabs opens the shown tab's list; its 更多 over the services opens them all
    @Test
    public void firstCommunityMoreOpensTheShownTabsListAndAllServices() throws Exception {
        LaunchActivity launch = firstCommunity();
        View page = page(launch, CommunityFragment.class, null);
        MyTabLayout tabs = page.findViewById(R.id.community_tabs);
        TextView more = page.findViewById(R.id.tv_community_more), serviceMore = page.findViewById(R.id.tv_service_more);
        showsMore(more);
        showsMore(serviceMore);
        QzdScreensTest.textsApart((View) tabs.getParent());
        Rect at = box(more), tabsAt = box(tabs), services = box(page.findViewById(R.id.rv_community_service));
        // Beside means the vertical spans overlap and 更多's left edge is at or right of the tabs'
        // right edge.
        assertTrue("tv_community_more not beside the tabs", at.top < tabsAt.bottom && at.bottom > tabsAt.top && at.left >= tabsAt.right);
        assertTrue("tv_service_more not over the services", box(serviceMore).bottom <= services.top);
        // With no tab touched, the first tab is shown, and its 更多 leads to the circles' list.
        QzdHomeTouchTest.opensWeb(launch, more, "https://portal.example/xfth5/#/interest/interest-circle");
        touch(launch, tabs.getTabAt(2).view);
        // After tab 2 is touched, the same view opens the advice list, so the address follows the
        // selected tab.
        QzdHomeTouchTest.opensWeb(launch, more, "https://portal.example/xfth5/#/advise-list");
        QzdHomeTouchTest.open(launch, serviceMore, ServiceActivity.class);
    }

    // the first-run 社区 page shows its banner's page at the home's middle banner's height; a touch on it opens its address
    @Test
    public void firstCommunityBannerShowsAndOpensItsPage() throws Exception {
        // The banner is seeded before firstCommunity builds the screen, so the page loads it when
        // it is created.
        server.addBanner("5", "zssq", "https://h5.example/zs1");
        LaunchActivity launch = firstCommunity();
        MyBanner banner = page(launch, CommunityFragment.class, null).findViewById(R.id.banner_middle);
        ViewPager pager = banner.getViewPager();
        // Heights are read only after the pager has a page and no layout is pending, so they are
        // final.
        await(() -> pager.getChildCount() > 0 && !banner.isLayoutRequested());
        View shown = pager.getChildAt(0);
        assertTrue("the banner's page is " + shown.getHeight() + " px high", shown.isShown() && shown.getHeight() > 0);
        // The home's banner_middle layout height is compared as an exact pixel value with the
        // community banner's measured height.
        assertEquals(page(launch, HomeFragment.class, null).findViewById(R.id.banner_middle).getLayoutParams().height, banner.getHeight());
        // The page's first child is cast to ImageView, and the test waits for its picture to load
        // before touching.
        await(() -> ((ImageView) ((ViewGroup) shown).getChildAt(0)).getDrawable() != null);
        QzdHomeTouchTest.opensWeb(launch, shown, "https://h5.example/zs1");
    }

    // the 兴趣圈子 tab's 更多 stands in the title over all circles and opens them all; a user in no circle sees its picture
    @Test
    public void interestMoreOverAllCirclesOpensThem() throws Exception {
        // One circle exists on the server, but the user is not in it: the all-circles list shows
        // it while the user's own list stays empty.
        server.addCircle("兴趣圈1");
        LaunchActivity launch = firstCommunity();
        View interest = page(launch, InterestFragment.class, null);
        RecyclerView all = interest.findViewById(R.id.rv_all_interest);
        row(all, "兴趣圈1");
        ImageView noData = interest.findViewById(R.id.iv_no_data);
        await(noData::isShown);
        assertNotNull("the empty state shows nothing", noData.getDrawable());
        TextView more = interest.findViewById(R.id.tv_interest_more);
        showsMore(more);
        // 更多 must end at or above the top of the all-circles list.
        assertTrue("tv_interest_more not over all circles", box(more).bottom <= box(all).top);
        QzdHomeTouchTest.opensWeb(launch, more, "https://service.example/xfth5/#/interest/interest-circle");
    }
}
