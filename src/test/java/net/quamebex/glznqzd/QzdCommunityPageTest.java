package net.quamebex.glznqzd;

import static net.quamebex.glznqzd.QzdHomeTouchTest.main;
import static net.quamebex.glznqzd.QzdHomeTouchTest.page;
import static net.quamebex.glznqzd.QzdHomeTouchTest.row;
import static net.quamebex.glznqzd.QzdHomeTouchTest.touch;
import static net.quamebex.glznqzd.QzdStartLoginTest.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.melvono.base.utils.MD5Utils;
import net.melvono.base.utils.sm3.SM3Utils;
import net.quamebex.glznqzd.activity.main.MainActivity;
import net.quamebex.glznqzd.app.MyApp;
import net.quamebex.glznqzd.fragment.happyo.HappyOFragment;
import net.quamebex.glznqzd.fragment.home.NewHomeFragment;
import net.quamebex.glznqzd.server.QzdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Issue 71.3-4: the home's 活动中心 cells and 社区's page, as a user of QzdMain meets them at a phone screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class, qualifiers = "w360dp-h740dp-xxhdpi")
public class QzdCommunityPageTest {

    private QzdServer server;

    @Before
    public void start() throws Exception {
        server = QzdStartLoginTest.startServer();
    }

    @After
    public void stop() {
        System.clearProperty("qzd.server");
        server.stop();
    }

    /** The view's box on the screen. */
    static Rect box(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    // 71.3: each 活动中心 cell of the home shows its picture and, apart from it, its whole name
    @Test
    public void activityCellsShowTheirPictureAndWholeName() throws Exception {
        for (int i = 1; i <= 3; i++) server.addService("3", "activity", "活动" + i, "https://h5.example/a" + i, "1");
        MainActivity main = main();
        View cell = row(page(main, NewHomeFragment.class, null).findViewById(R.id.rv_activity_center), "活动2");
        ImageView picture = cell.findViewById(R.id.iv_activity_center_background);
        TextView name = cell.findViewById(R.id.tv_center_title);
        await(() -> picture.getDrawable() != null && picture.getWidth() > 0);
        assertFalse("the picture covers the name", Rect.intersects(box(picture), box(name)));
        assertTrue("the name is cut", name.getPaint().measureText("活动2") <= name.getWidth() - name.getTotalPaddingLeft() - name.getTotalPaddingRight()
                && box(cell).contains(box(name)));
    }

    // 71.4: 社区's page reads the header, then each title with its 更多 over its own list; the 5th 建议 and 互助 open by touch
    @Test
    public void communityPageReadsInOrderAndEachRowTakesTouches() throws Exception {
        JSONObject community = new JSONObject();
        community.put("name", "三坊社区");
        community.put("parentName", "鼓楼街道");
        community.put("phone", "059187000000");
        JSONObject org = new JSONObject();
        org.put("orgAuthenticatedTotal", 1);
        org.put("commOrganization", community);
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
        touch(main, main.binding.tvMainNews);
        View page = page(main, HappyOFragment.class, null);
        row(page.findViewById(R.id.rv_community_activity), "兴趣圈1");
        row(page.findViewById(R.id.rv_happy_advice), "建议1");
        row(page.findViewById(R.id.rv_happy_help), "求助1");
        int[][] order = {{R.id.tv_name, R.id.tv_name2, R.id.tv_change_community}, {R.id.rv_top_cards},
                {R.id.tv_activity_more}, {R.id.rv_community_activity}, {R.id.tv_advice, R.id.tv_advice_more}, {R.id.rv_happy_advice},
                {R.id.tv_help, R.id.tv_help_more}, {R.id.rv_happy_help}};
        for (int i = 1; i < order.length; i++) {
            for (int above : order[i - 1]) {
                for (int below : order[i]) {
                    assertTrue(page.getResources().getResourceEntryName(above) + " not above " + page.getResources().getResourceEntryName(below),
                            box(page.findViewById(above)).bottom <= box(page.findViewById(below)).top);
                }
            }
        }
        QzdHomeTouchTest.opensWeb(main, row(page.findViewById(R.id.rv_happy_advice), "建议5"), "https://community.example/xfth5/#/SuggestDetail?id=5");
        QzdHomeTouchTest.opensWeb(main, row(page.findViewById(R.id.rv_happy_help), "求助5"), "https://community.example/xfth5/#/HelpDetail?id=5");
    }
}
