package com.bellelin.imm;

import static com.bellelin.imm.IMChannelTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelin.imm.config.BAConfig;
import com.bellelin.imm.open.openview.callperson.BACallPersonAddActivity;
import com.bellelin.imm.open.openview.callperson.BACallPersonListActivity;
import com.bellelin.imm.open.openview.subscriptions.BASubscriptionsSettingActivity;
import com.bellelin.imm.ui.search.SearchFromFriendsActivity;
import com.bellelin.imm.ui.search.SearchFromSendToActivity;
import com.bellelin.imm.ui.search.SearchMassMsgActivity;
import com.bellelin.imm.ui.view.BAAboutActivity;
import com.bellelin.imm.ui.view.BAChatTextSizeSettingActivity;
import com.bellelin.imm.ui.view.BAContactFriendListActivity;
import com.bellelin.imm.ui.view.BACreateMeetingActivity;
import com.bellelin.imm.ui.view.BAGroupResourceActivity;
import com.bellelin.imm.ui.view.BAHandDrawActivity;
import com.bellelin.imm.ui.view.BALoginSettingActivity;
import com.bellelin.imm.ui.view.BAMainActivity;
import com.bellelin.imm.ui.view.BAMassMsgListActivity;
import com.bellelin.imm.ui.view.BAMeetingListActivity;
import com.bellelin.imm.ui.view.BAMeetingMembersActivity;
import com.bellelin.imm.ui.view.BAModifyGroupDescActivity;
import com.bellelin.imm.ui.view.BAPdfActivity;
import com.bellelin.imm.ui.view.BAScanCodeZxingActivity;
import com.bellelin.imm.ui.view.SendToActivity;

import net.quamebex.mdpznapp.Dart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import quamebex.framework.mdp_app_framework.MainActivity;

/**
 * The IM screens of the touch audit, opened as the app opens them after Dart's BAInit, with touches at
 * their controls' places. No server answers here (IM and gateway at a closed loopback port): none of these
 * controls waits for one.
 */
@RunWith(RobolectricTestRunner.class)
public class IMScreensTouchTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        IMChannelTest.resetIM();
        app = RuntimeEnvironment.getApplication();
        Dart dart = new Dart(Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine(), "ba_im_channel");
        dart.call("BAInit", new HashMap<>(Map.of("ssid", "examplecorp", "address", "127.0.0.1", "port", "9")));
        dart.call("BASetupApiUrl", "http://127.0.0.1:9");
    }

    /** the screen of the intent, started as the system starts it */
    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** the screen that a touch on the view of the screen starts */
    private static Intent touchOpens(Activity screen, int view, Class<?> next) {
        touch(screen, screen.findViewById(view));
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(next.getName(), started == null ? null : started.getComponent().getClassName());
        return started;
    }

    /** the friends list (Dart's BAGotoFriends), the mass messages and "send to": a touch on the search bar opens the search, whose 取消 closes it; 返回 closes the list */
    @Test
    public void searchBarsOpenTheirSearchWhoseCancelClosesIt() throws Exception {
        Object[][] lists = {{new Intent(app, BAContactFriendListActivity.class).putExtra("contactType", 7), R.id.rl_search_view, SearchFromFriendsActivity.class},
                {new Intent(app, BAMassMsgListActivity.class), R.id.rl_search_view, SearchMassMsgActivity.class},
                {new Intent(app, SendToActivity.class), R.id.view_contacts_search_bar, SearchFromSendToActivity.class}};
        for (Object[] list : lists) {
            Activity screen = start((Intent) list[0]);
            Activity search = start(touchOpens(screen, (int) list[1], (Class<?>) list[2]));
            touch(search, search.findViewById(R.id.tv_search_esc));
            assertTrue(search.isFinishing());
            if (screen.findViewById(R.id.tv_title_back).isShown()) {
                touch(screen, screen.findViewById(R.id.tv_title_back));
                assertTrue(screen.isFinishing());
            }
        }
    }

    /** the group files (from the group settings): the search bar above the list opens the search row, 取消 brings the bar back */
    @Test
    public void groupFilesSearchBarOpensTheSearchRow() throws Exception {
        Activity files = start(new Intent(app, BAGroupResourceActivity.class).putExtra("contactID", "g1"));
        View bar = files.findViewById(R.id.view_search_bar);
        touch(files, bar);
        assertFalse(bar.isShown());
        assertTrue(files.findViewById(R.id.rl_search).isShown());
        touch(files, files.findViewById(R.id.tv_search_esc));
        assertTrue(bar.isShown());
    }

    /** the group description (from the group settings): its counter shows the length of the text typed */
    @Test
    public void groupDescriptionCounterCountsTheTextTyped() throws Exception {
        Activity desc = start(new Intent(app, BAModifyGroupDescActivity.class).putExtra("contactID", "g1"));
        ((TextView) desc.findViewById(R.id.et_group_desc)).setText("项目组");
        assertEquals("3" + desc.getString(R.string.im_change_group_desc), ((TextView) desc.findViewById(R.id.tv_group_desc_text_counts)).getText().toString());
    }

    /** the settings' text size rows each take their size and show its check; the about screen shows its logo and version, and the logo shares the log folder */
    @Test
    public void textSizeRowsAndTheAboutLogoTakeTheirTouches() throws Exception {
        Activity sizes = start(new Intent(app, BAChatTextSizeSettingActivity.class));
        int[][] rows = {{R.id.ll_text_size_small, R.id.iv_text_size_small, 1}, {R.id.ll_text_size_big, R.id.iv_text_size_big, 2},
                {R.id.ll_text_size_normal, R.id.iv_text_size_normal, 0}};
        for (int[] row : rows) {
            touch(sizes, sizes.findViewById(row[0]));
            assertTrue(sizes.findViewById(row[1]).isShown());
            assertEquals(row[2], BAConfig.getInstance().getChatTextSize());
        }
        new File(app.getExternalFilesDir(null), "BigAntLog").mkdirs(); // the IM log folder, as the IM's logger makes it
        Activity about = start(new Intent(app, BAAboutActivity.class));
        assertTrue(((TextView) about.findViewById(R.id.tv_app_version)).getText().length() > 0 && about.findViewById(R.id.ll_current_version).getHeight() > 0);
        touch(about, about.findViewById(R.id.iv_logo));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(about).getNextStartedActivity().getAction());
    }

    /** icons: a subscription's switches, the network settings' scan, @一下's "+" and the new notice's SMS switch and attachment */
    @Test
    public void iconsShowTheirPictureAndTakeTheirTouches() throws Exception {
        // a subscription's switches show (off) while their state is asked (IMChannelTest's J4/J5 touches one, its state given)
        Activity subscription = start(new Intent(app, BASubscriptionsSettingActivity.class).putExtra("subs_name", "测试订阅号").putExtra("subs_type", "t1"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        for (int id : new int[]{R.id.ivDisturb, R.id.ivSubscriptions}) {
            assertTrue(subscription.findViewById(id).getWidth() > 0 && subscription.findViewById(id).getHeight() > 0);
        }
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        touchOpens(start(new Intent(app, BALoginSettingActivity.class)), R.id.iv_scan, BAScanCodeZxingActivity.class);
        Activity notice = start(touchOpens(start(new Intent(app, BACallPersonListActivity.class)), R.id.ivAdd, BACallPersonAddActivity.class));
        ImageView sms = notice.findViewById(R.id.ivCheckMsg);
        touch(notice, sms);
        assertEquals(R.drawable.im_switcher_open, shadowOf(sms.getDrawable()).getCreatedFromResId());
        touch(notice, notice.findViewById(R.id.ivAddAttach));
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    /** a new meeting (from the meetings list): once members are picked, a touch on their row opens them */
    @Test
    public void newMeetingsMembersRowOpensThePickedMembers() throws Exception {
        Activity meeting = start(new Intent(app, BACreateMeetingActivity.class).putExtra(BAMeetingListActivity.ISMEETING, true)
                .putExtra(BAMeetingListActivity.ISGROUPCREATE, false));
        touch(meeting, meeting.findViewById(R.id.tv_meeting_select));
        shadowOf(meeting).receiveResult(shadowOf(meeting).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("selectResult", "102,103"));
        Intent members = touchOpens(meeting, R.id.tv_meeting_members, BAMeetingMembersActivity.class);
        assertEquals("102,103", members.getStringExtra("memberIDs"));
    }

    /** the hand drawing over a picture: pen, 保存, 发送 and 撤销 lie below the canvas; the pen opens and closes its colours, 发送 returns the drawing */
    @Test
    public void handDrawingsButtonsLieBelowTheCanvasAndTakeTheirTouches() throws Exception {
        File picture = new File(app.getCacheDir(), "p.png");
        try (java.io.OutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity draw = start(new Intent(app, BAHandDrawActivity.class).putExtra("image_path", picture.getPath()));
        View colours = draw.findViewById(R.id.layout);
        for (int shown = 0; shown < 2; shown++) {
            touch(draw, draw.findViewById(R.id.pen));
            assertEquals(shown == 1, colours.isShown());
        }
        for (int button : new int[]{R.id.save_result, R.id.undo_path}) {
            assertTrue(draw.findViewById(button).getHeight() > 0 && draw.findViewById(button).getGlobalVisibleRect(new android.graphics.Rect()));
        }
        touch(draw, draw.findViewById(R.id.send_result));
        assertTrue(draw.isFinishing());
        assertTrue(new File(shadowOf(draw).getResultIntent().getStringExtra(BAHandDrawActivity.HAND_IMAGE_PATH)).exists());
    }

    /** the hand drawing, left by 发送, lets go of its line-touch receiver when it is destroyed */
    @Test
    public void aHandDrawingLeftBySendingLetsGoOfItsReceiver() throws Exception {
        File picture = new File(app.getCacheDir(), "p.png");
        try (java.io.OutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        org.robolectric.android.controller.ActivityController<BAHandDrawActivity> draw = Robolectric.buildActivity(BAHandDrawActivity.class,
                new Intent(app, BAHandDrawActivity.class).putExtra("image_path", picture.getPath())).setup();
        touch(draw.get(), draw.get().findViewById(R.id.send_result));
        draw.pause().stop().destroy();
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(BAHandDrawActivity.ACTION_LINE_TOUCH)).isEmpty());
    }

    /** the message tab shows no empty row (the PC bar stays hidden, as the code keeps it); a PDF (from a web page's download) takes the room below its title */
    @Test
    public void theMessageTabHasNoEmptyRowAndAPdfFillsItsScreen() throws Exception {
        Activity main = start(new Intent(app, BAMainActivity.class));
        assertFalse(main.findViewById(R.id.tv_pc_offline_setting).isShown());
        Activity pdf = start(new Intent(app, BAPdfActivity.class).putExtra("path", new File(app.getCacheDir(), "a.pdf").getPath()));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View page = pdf.findViewById(R.id.pdfView);
        assertEquals(((View) page.getParent()).getHeight(), page.getBottom());
        assertTrue(page.getHeight() > page.getTop());
    }
}
