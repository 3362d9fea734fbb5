// Compiled once com/bellelin/imm is in the build (see the pom notes of the IM commits): then this file moves to src/test/java.
package com.bellelin.imm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BALoginParams;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.service.BAMainService;
import com.bellelin.imm.av.kit.NewCallActivity;
import com.bellelin.imm.ui.fragment.BASendToFragment;
import com.bellelin.imm.ui.view.BAFriendInviteActivity;
import com.bellelin.imm.ui.view.BAGroupMembersActivity;
import com.bellelin.imm.ui.view.BAModifyGroupNameActivity;
import com.bellelin.imm.ui.view.BAUserDetailActivity;
import com.bellelin.imm.ui.view.BAWebActivity;
import com.bellelin.imm.ui.view.SendToActivity;
import com.bellelin.imm.ui.view.BAChatToPersonActivity;
import com.bellelin.imm.ui.view.BAContactOrgListActivity;
import com.bellelin.imm.ui.view.BAMeetingListActivity;
import com.bellelin.imm.ui.view.BAMeetingMembersActivity;
import com.bellelin.imm.ui.view.BAOfficialAllListActivity;
import com.bellelin.imm.ui.view.BAOfficialDetailActivity;
import com.bellelin.imm.ui.view.BAOfficialListActivity;
import com.bellelin.imm.ui.view.BASendLocationInfoActivity;
import com.bellelin.imm.ui.view.BASettingsActivity;
import org.robolectric.shadows.ShadowActivity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.bellelin.server.BAIMServer;
import com.bellelin.server.BAMeetingServer;
import com.bellelin.server.BAGatewayServer;
import com.bellelin.imm.open.openview.callperson.BAAttachmentListActivity;
import com.bellelin.imm.open.openview.callperson.BACallPersonAddActivity;
import com.bellelin.imm.open.openview.callperson.BACallPersonListActivity;
import com.bellelin.imm.open.openview.subscriptions.BASubscriptionsActivity;
import com.bellelin.imm.open.openview.subscriptions.BASubscriptionsSettingActivity;
import com.bellelin.basdk.data.BAAVCmd;
import com.bellelin.imm.application.IMLibsUtils;
import com.bellelin.imm.av.kit.MeetingKit;
import tb.mtguiengine.mtgui.MtgUISDK;
import tb.mtguiengine.mtgui.activity.MtgUIMeetingActivity;

import net.quamebex.mdpznapp.Dart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import quamebex.framework.mdp_app_framework.MainActivity;

/**
 * The IM jobs Dart reaches through the channel ba_im_channel of BAIMPlugin, against the IM server
 * stand-in on a loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public class IMChannelTest {

    BAIMServer server;
    private int port;
    private Application app;
    MainActivity host;
    Dart dart;

    /** the IM's statics as a new process has them */
    static void resetIM() throws Exception {
        // the Application's start made a BAIM before the service was bound for the test: it lets go of
        // its receiver (a BAIM left from an earlier test lost its receiver with that test's application)
        try {
            BAIM.getInstance().exit();
        } catch (IllegalArgumentException leftFromAnEarlierTest) {
        }
        for (Object[] f : new Object[][]{{BAIM.class, "instance"}, {BADataHelper.class, "helper"}, {com.bellelin.imm.open.LoginInstance.class, "INSTANCE"}}) {
            java.lang.reflect.Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // the video SDK's receiver was registered with an earlier test's application
        java.lang.reflect.Field tbsdk = IMLibsUtils.class.getDeclaredField("ISTBSDKINIT");
        tbsdk.setAccessible(true);
        tbsdk.set(null, false);
        // the "in a call / in a meeting" flags are static: a call screen an earlier test left open keeps them set, and no call rings
        com.bellelin.imm.application.IMLibsUtils.setInCalling(false);
        com.bellelin.imm.av.kit.SccControl.isInCall = false;
        com.bellelin.imm.av.kit.MeetingKitImpl.isInMeeting = false;
        // the file providers' roots, kept from an earlier test's folders
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @Before
    public void setUp() throws Exception {
        resetIM();
        server = BAIMServer.demo();
        port = server.start(0);
        app = RuntimeEnvironment.getApplication();
        BAMainService service = Robolectric.setupService(BAMainService.class);
        Intent bind = new Intent(app, BAMainService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, BAMainService.class), service.onBind(bind));
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = new Dart(host.getFlutterEngine(), "ba_im_channel");
        init(port);
    }

    /** Dart's BAInit call: the IM server at that loopback port */
    private void init(int imPort) {
        Map<String, String> init = new HashMap<>();
        init.put("ssid", "examplecorp");
        init.put("address", "127.0.0.1");
        init.put("port", String.valueOf(imPort));
        dart.call("BAInit", init);
    }

    @After
    public void tearDown() throws Exception {
        BAIM.getInstance().logout();
        idle();
        server.stop();
        if (gateway != null) {
            gateway.stop();
        }
        if (meetings != null) {
            meetings.stop();
        }
    }

    private BAGatewayServer gateway;

    /** the gateway stand-in: Dart names it and hands the user's token over (after login) */
    private void startGateway(String token) throws Exception {
        gateway = new BAGatewayServer();
        gateway.addUser("tok-zs", "张三", "101");
        gateway.addUser("tok-ls", "李四", "102");
        gateway.addUser("tok-ww", "王五", "103");
        dart.call("BASetupApiUrl", gateway.start(0));
        giveToken(token);
    }

    private void giveToken(String accessToken) {
        Map<String, Object> token = new HashMap<>();
        token.put("access_token", accessToken);
        token.put("refresh_token", "r");
        token.put("token_type", "bearer");
        token.put("expires_in", 7200);
        dart.call("BroadFlagRefreshToken", token);
    }

    static void await(String what, java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            idle();
            assertTrue(what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** a view laid out on a phone-sized screen, for its rows to exist */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The broadcasts sent so far, read from a copy: the IM service's thread still adds to the list. */
    private java.util.stream.Stream<Intent> broadcasts() {
        return new java.util.ArrayList<>(shadowOf(app).getBroadcastIntents()).stream().filter(java.util.Objects::nonNull);
    }

    private void awaitDart(String method) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (dart.received.stream().noneMatch(r -> r.startsWith(method + " "))) {
            idle();
            assertTrue("Dart got no " + method + ", got " + dart.received, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    void login(String account) throws InterruptedException {
        callLogin(account);
        awaitDart("com.bellelin.imm.loginOKII");
        awaitDart("com.bellelin.imm.getEntireOrgDone");
    }

    /** Dart's BALogin call */
    private void callLogin(String account) {
        Map<String, String> args = new HashMap<>();
        args.put("loginUser", account);
        args.put("loginPwd", "123456");
        dart.call("BALogin", args);
    }

    @Test
    public void loginThroughTheChannelReachesTheServerAndTellsDart() throws Exception {
        login("zhangsan");
        assertTrue(BAIM.getInstance().isOnline());
        assertEquals("张三", BAIM.getInstance().getLoginInfo().getUserName());
        assertEquals("李四", BADataHelper.getUserByID(app, "102").getName());
    }

    /** The password a login keeps for the next start is kept encrypted, and the next start reads it back */
    @Test
    public void theKeptPasswordIsEncryptedAndTheNextStartReadsItBack() throws Exception {
        login("zhangsan");
        com.bellelin.imm.config.BALoginInfos infos = com.bellelin.imm.config.BALoginInfos.getInstance();
        String kept = infos.getContext().getSharedPreferences("com_bellelin_im5", android.content.Context.MODE_PRIVATE).getString("PASSWORD", "");
        assertFalse("the preferences keep " + kept, kept.isEmpty() || kept.equals("123456"));
        infos.setPassword(null);
        infos.initData();
        assertEquals("123456", infos.getPassword());
        // and in the users' table of the IM's configuration database
        com.bellelin.imm.config.BAConfig config = com.bellelin.imm.config.BAConfig.getInstance();
        config.init(app);
        config.saveUserInfoToDB();
        java.lang.reflect.Field db = com.bellelin.imm.config.BAConfig.class.getDeclaredField("db");
        db.setAccessible(true);
        try (android.database.Cursor c = ((android.database.sqlite.SQLiteDatabase) db.get(config)).query("Users", new String[]{"PASSWORD"}, "USERNAME=?", new String[]{"zhangsan"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertFalse("the database keeps " + c.getString(0), c.getString(0).isEmpty() || c.getString(0).equals("123456"));
        }
    }

    /** A5, A6: the IM shell's login screen, its user asked for an SMS code: the code sent lets the login in, a wrong one not; the main screen has a tab a page */
    @Test
    public void loginScreenLogsInWithTheSmsCodeSentAndOpensTheTabbedMainScreen() throws Exception {
        server.requireSmsLogin("101", "13800000001");
        callLogin("zhangsan");
        await("the login is not refused", () -> broadcasts().anyMatch(i -> i.getAction().endsWith(".loginFailed")));
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        com.bellelin.imm.ui.view.BALoginActivity screen = Robolectric.buildActivity(com.bellelin.imm.ui.view.BALoginActivity.class).setup().get();
        screen.findViewById(R.id.btn_login).performClick();
        await("no SMS code asked for", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent ask = shadowOf(screen).getNextStartedActivity();
        assertEquals("13800000001", ask.getStringExtra("mobile"));
        com.bellelin.imm.ui.view.BAMessageConfirmationActivity sms = Robolectric.buildActivity(com.bellelin.imm.ui.view.BAMessageConfirmationActivity.class, ask).setup().get();
        sms.findViewById(R.id.mc_timer).performClick();
        await("no SMS sent", () -> server.smsSent("13800000001").size() == 1);
        String[][] tries = {{"x", ".loginFailed"}, {server.smsSent("13800000001").get(0), ".loginOKII"}};
        for (String[] t : tries) {
            shadowOf(app).clearBroadcastIntents();
            ((TextView) sms.findViewById(R.id.mc_code)).setText(t[0]);
            idle(); // the screen's buttons take a tap again once the last tap's turn of the main thread is over
            sms.findViewById(R.id.btn_sure).performClick();
            await("code " + t[0] + ": no " + t[1], () -> broadcasts().anyMatch(i -> i.getAction().endsWith(t[1])));
        }
        Intent main;
        do {
            main = shadowOf(screen).getNextStartedActivity(); // after the code screens asked for again
        } while (!main.getComponent().getClassName().equals(com.bellelin.imm.ui.view.BAMainActivity.class.getName()));
        com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx tabs = Robolectric.buildActivity(com.bellelin.imm.ui.view.BAMainActivity.class, main)
                .setup().get().findViewById(R.id.bottomNavigationView);
        assertEquals(4, tabs.getMenu().size());
        assertEquals(app.getString(R.string.im_navigation_self), tabs.getMenu().getItem(3).getTitle().toString());
    }

    /** A login from the SMS code screen that fails for another reason than the code (a wrong password) takes the screen's waiting dialog down */
    @Test
    public void aLoginFromTheSmsCodeScreenRefusedForItsPasswordTakesTheWaitDown() throws Exception {
        Map<String, String> wrong = new HashMap<>();
        wrong.put("loginUser", "zhangsan");
        wrong.put("loginPwd", "654321");
        dart.call("BALogin", wrong);
        awaitDart("com.bellelin.imm.loginFailed");
        Intent ask = new Intent(app, com.bellelin.imm.ui.view.BAMessageConfirmationActivity.class).putExtra("mobile", "13800000001");
        com.bellelin.imm.ui.view.BAMessageConfirmationActivity sms = Robolectric.buildActivity(com.bellelin.imm.ui.view.BAMessageConfirmationActivity.class, ask).setup().get();
        ((TextView) sms.findViewById(R.id.mc_code)).setText("1234");
        shadowOf(app).clearBroadcastIntents();
        sms.findViewById(R.id.btn_sure).performClick();
        await("the login is not refused", () -> broadcasts().anyMatch(i -> i.getAction().endsWith(".loginFailed")));
        idle();
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /** A login after a failed one tells Dart each event once: the failed login's receiver is let go. */
    @Test
    public void aLoginAfterAFailedOneTellsDartEachEventOnce() throws Exception {
        Map<String, String> wrong = new HashMap<>();
        wrong.put("loginUser", "zhangsan");
        wrong.put("loginPwd", "654321");
        dart.call("BALogin", wrong);
        awaitDart("com.bellelin.imm.loginFailed");
        login("zhangsan");
        assertEquals(1, dart.received.stream().filter(r -> r.startsWith("com.bellelin.imm.loginOKII ")).count());
    }

    /** lisi (102) logged in straight through BAIM, as another phone would be */
    private void loginLisi() throws InterruptedException {
        BAIM.getInstance().init(app);
        BALoginParams p = new BALoginParams();
        p.setDomainName("examplecorp");
        p.setServerIP("127.0.0.1");
        p.setServerPort(port);
        p.setAccount("lisi");
        p.setPassword("123456", 0);
        assertEquals(BAIM.NO_ERR, BAIM.getInstance().login(p));
        await("lisi not logged in", () -> BAIM.getInstance().getLoginInfo() != null && "102".equals(BAIM.getInstance().getLoginInfo().getUserID()));
    }

    @Test
    public void unreadCountCountsMessagesWaitingForTheUser() throws Exception {
        // lisi writes to zhangsan while zhangsan is away
        loginLisi();
        com.bellelin.basdk.data.BAUser zhangsan = new com.bellelin.basdk.data.BAUser();
        zhangsan.setID("101");
        zhangsan.setName("张三");
        String first = BAIM.getInstance().sendNormalMessage("在吗", zhangsan, false, false, null).getId();
        String second = BAIM.getInstance().sendNormalMessage("明天见", zhangsan, false, false, null).getId();
        // the server has both when it has acknowledged them (stored status 0)
        long end = System.currentTimeMillis() + 60000;
        while (BADataHelper.getNormalMsgByID(app, first).getStatus() != 0 || BADataHelper.getNormalMsgByID(app, second).getStatus() != 0) {
            idle();
            assertTrue("messages not acknowledged", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        BAIM.getInstance().logout();
        idle();

        login("zhangsan");
        awaitDart("BroadFlagRefreshUnread");
        end = System.currentTimeMillis() + 60000;
        while (BADataHelper.getUnreadNormalMsgCount(app, "102") < 2) {
            idle();
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        assertEquals(2, dart.call("BAGetUnreadCount", null));
    }

    @Test
    public void friendsAndGroupingsComeBackToDart() throws Exception {
        login("zhangsan");
        awaitDart("com.bellelin.imm.getAllFriendDone");
        Object friends = dart.call("BAGetFriends", null);
        assertTrue(String.valueOf(friends), String.valueOf(friends).contains("李四"));
        assertEquals("我的好友", dart.call("BAGetGroupName", "102"));
    }

    /** a grouping made on the grouping picker of a user in no grouping yet is listed there */
    @Test
    public void aGroupingMadeOnThePickerOfAUserInNoGroupingIsListed() throws Exception {
        login("zhangsan");
        awaitDart("com.bellelin.imm.getAllFriendDone");
        Intent pick = new Intent(app, com.bellelin.imm.ui.view.BAFriendGroupingsActivity.class).putExtra("mode", 1).putExtra("userID", "103");
        android.app.Activity screen = Robolectric.buildActivity(com.bellelin.imm.ui.view.BAFriendGroupingsActivity.class, pick).setup().get();
        RecyclerView list = screen.findViewById(R.id.lv_friend_grouping_list);
        int before = list.getAdapter().getItemCount();
        // as the picker's 添加到新分组 dialog asks
        BAIM.getInstance().createFriendGrouping("同事");
        await("the new grouping is not listed", () -> list.getAdapter().getItemCount() == before + 1);
    }

    /** C: zhangsan's invitation is listed on wangwu's invitations screen; accepting it makes them friends. */
    @Test
    public void aFriendInvitationIsListedAndAccepted() throws Exception {
        login("zhangsan");
        BAIM.getInstance().inviteFriend("103", "王五", "", "我是张三");
        // the login asks for the organisation twice: the second answer comes before zhangsan leaves his database
        await("no second organisation", () -> dart.received.stream().filter(r -> r.startsWith("com.bellelin.imm.getEntireOrgDone ")).count() == 2);
        BAIM.getInstance().logout();
        idle();
        dart.received.clear();
        login("wangwu");
        await("no unread invitation", () -> com.bellelin.imm.ui.presenter.BARecentPresenter.getUnreadInviteFriend(app) == 1);
        // as the conversation list's invitations row opens it
        BAFriendInviteActivity screen = Robolectric.buildActivity(BAFriendInviteActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.swipeRecyclerView);
        layOut(list);
        View row = list.getChildAt(0);
        assertEquals("张三", ((TextView) row.findViewById(R.id.invite_name)).getText().toString());
        assertEquals("验证信息: 我是张三", ((TextView) row.findViewById(R.id.invite_info)).getText().toString());
        row.findViewById(R.id.invite_btn).performClick();
        await("not friends", () -> String.valueOf(dart.call("BAGetFriends", null)).contains("张三"));
        await("not shown as added", () -> {
            layOut(list);
            return "已添加".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.invite_btn)).getText());
        });
    }

    @Test
    public void openingAChatStartsTheChatWithTheContact() throws Exception {
        server.setLoginConfig("VerType", "2"); // a server that offers sign messages
        login("zhangsan");
        BAIM.getInstance().sendNormalMessage("在吗", BADataHelper.getUserByID(app, "102"), false, false, null);
        dart.call("BAGotoChat", "102");
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(BAChatToPersonActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("102", chat.getStringExtra("contactID"));
        // the chat shows (its pull-to-refresh list attached to the window) and sends a typed text to lisi
        BAChatToPersonActivity screen = Robolectric.buildActivity(BAChatToPersonActivity.class, chat).setup().get();
        assertTrue(screen.getWindow().getDecorView().isShown());
        // on a phone-sized screen the earlier message and the input box have room; a new message joins the list
        RecyclerView messages = screen.findViewById(R.id.chat_recyclerView);
        idle();
        layOut(screen.getWindow().getDecorView());
        assertEquals(1, messages.getChildCount());
        assertTrue(screen.findViewById(R.id.et_chat_input).getHeight() > 0);
        // the input row: the smiley and "+" buttons show, and the input takes the rest of the row
        for (int button : new int[]{R.id.iv_smiley_btn, R.id.vi_chat_fun_btn}) {
            assertTrue(screen.findViewById(button).getWidth() > 0 && screen.findViewById(button).getHeight() > 0);
        }
        assertTrue(screen.findViewById(R.id.et_chat_input).getWidth() > 1080 / 2);
        screen.onGridItemClickListener(2, 0, false); // the function panel's first item: a sign message
        ((TextView) screen.findViewById(R.id.et_chat_input)).setText("下午好");
        screen.findViewById(R.id.btn_chat_send).performClick();
        idle();
        layOut(screen.getWindow().getDecorView());
        assertEquals(2, messages.getChildCount());
        // its menu opens on a long-press only
        assertEquals(null, shadowOf(app).getLatestPopupWindow());
        java.util.ArrayList<View> sent = new java.util.ArrayList<>();
        messages.findViewsWithText(sent, "下午好", View.FIND_VIEWS_WITH_TEXT);
        sent.get(0).performLongClick();
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        long end = System.currentTimeMillis() + 60000;
        while (com.bellelin.imm.ui.presenter.BARecentPresenter.getLastNormalMsg(app, "101", "102").getStatus() != 0) {
            idle();
            assertTrue("message not acknowledged", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        BAIM.getInstance().logout();
        idle();
        dart.received.clear();
        login("lisi");
        end = System.currentTimeMillis() + 60000;
        while (BADataHelper.getUnreadNormalMsgCount(app, "101") < 2) { // both messages, the sign message last
            idle();
            assertTrue("lisi got no message", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        assertEquals("[签收消息]", com.bellelin.imm.ui.presenter.BARecentPresenter.getLastNormalMsg(app, "102", "101").getSubject());
    }

    /** a chat with a contact not stored on the phone opens, under client flag 0x800 too, and outlives a login and a message */
    @Test
    public void aChatWithAContactNotStoredOpensAndTakesBroadcasts() throws Exception {
        server.setLoginConfig("cflag", "2048");
        login("zhangsan");
        Intent chat = new Intent(app, BAChatToPersonActivity.class).putExtra("contactID", "999");
        BAChatToPersonActivity screen = Robolectric.buildActivity(BAChatToPersonActivity.class, chat).setup().get();
        app.sendBroadcast(new Intent("com.bellelin.imm.loginOKII"));
        com.bellelin.basdk.data.BANormalMsg msg = new com.bellelin.basdk.data.BANormalMsg();
        msg.setFromID("999");
        app.sendBroadcast(new Intent("com.bellelin.imm.msgReceived").putExtra("msg", msg));
        idle();
        assertFalse(screen.isFinishing());
    }

    /** a message taken back by a colleague not stored on the phone (added after the login) reads withdrawn in the chat with them */
    @Test
    public void aMessageTakenBackByAUserNotStoredReadsWithdrawnInTheirChat() throws Exception {
        login("zhangsan");
        // the login downloads the organisation twice (IMLibsUtils.onLoginOK and LoginReceiver): zhaoliu comes after both
        await("the login's second organisation download", () -> broadcasts().filter(i -> i.getAction().endsWith(".getEntireOrgDone")).count() == 2);
        server.addUser("104", "zhaoliu", "123456", "赵六", "3");
        Phone zhaoliu = new Phone("zhaoliu");
        sendText(zhaoliu, "msg", "toID", "101", "m-zl");
        zhaoliu.send(new org.json.JSONObject().put("cmd", "revoke").put("msgID", "m-zl").put("normal", true).put("receivers", "101"));
        // told once the revoke and who made it are stored
        await("the revoke not received", () -> broadcasts().anyMatch(i -> i.getAction().endsWith(".OnRevokeNotice")));
        android.app.Activity chat = Robolectric.buildActivity(BAChatToPersonActivity.class, new Intent(app, BAChatToPersonActivity.class).putExtra("contactID", "104")).setup().get();
        awaitShown(chat, chat.getString(R.string.im_message_withdrawn));
    }

    /** zhangsan's chat sends the text, which the server acknowledges, and takes it back from the message's menu: its id */
    private String sendAndRevoke(android.app.Activity chat, String text) throws InterruptedException {
        ((TextView) chat.findViewById(R.id.et_chat_input)).setText(text);
        chat.findViewById(R.id.btn_chat_send).performClick();
        await("message not acknowledged", () -> com.bellelin.imm.ui.presenter.BARecentPresenter.getLastNormalMsg(app, "101", "102").getStatus() == 0);
        View screen = chat.getWindow().getDecorView();
        layOut(screen);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        screen.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performLongClick();
        found.clear();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewsWithText(found, chat.getString(R.string.im_msg_revoke), View.FIND_VIEWS_WITH_TEXT);
        touchInPopup(found.get(0));
        return com.bellelin.imm.ui.presenter.BARecentPresenter.getLastNormalMsg(app, "101", "102").getId();
    }

    /** A message lisi takes back shows revoked in zhangsan's open chat and conversation list; zhangsan's own revoke shows in his chat at once */
    @Test
    public void revokesShowInTheOpenChatAndTheConversationList() throws Exception {
        login("zhangsan");
        Phone lisi = new Phone("lisi");
        sendText(lisi, "msg", "toID", "101", "m-ls");
        // its broadcast is handed on before the chat opens, which would show it twice
        await("lisi's message not received", () -> broadcasts().anyMatch(i -> i.getAction().endsWith(".msgReceived")));
        idle();
        RecyclerView list = openConversationList().findViewById(R.id.recent_list_view);
        dart.call("BAGotoChat", "102");
        BAChatToPersonActivity chat = Robolectric.buildActivity(BAChatToPersonActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        awaitShown(chat, "发错了");
        revokesShowIn(chat, lisi);
        layOut(list);
        assertEquals(chat.getString(R.string.im_msg_subject_msg_withdrawn), ((TextView) list.getChildAt(0).findViewById(R.id.tv_recent_sub_name)).getText().toString());
    }

    /** the messages cleared from the settings while a chat shows them leave it when the next one comes, which shows alone */
    @Test
    public void messagesClearedWhileAChatShowsThemLeaveItWhenTheNextComes() throws Exception {
        login("zhangsan");
        Phone lisi = new Phone("lisi");
        dart.call("BAGotoChat", "102");
        BAChatToPersonActivity chat = Robolectric.buildActivity(BAChatToPersonActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        sendText(lisi, "msg", "toID", "101", "m-ls");
        awaitShown(chat, "发错了");
        // the settings' 清空聊天记录
        BADataHelper.clearAllMsgHistory(app);
        sendText(lisi, "msg", "toID", "101", "m-ls2");
        com.bellelin.imm.ui.adapter.BAChatAdapter rows = (com.bellelin.imm.ui.adapter.BAChatAdapter) ((RecyclerView) chat.findViewById(R.id.chat_recyclerView)).getAdapter();
        await("the cleared message stays", () -> {
            layOut(chat.getWindow().getDecorView());
            return rows.getMsg("m-ls2") != null && rows.getMsg("m-ls") == null;
        });
        awaitShown(chat, "发错了");
    }

    /** a chat emptied by the clear of another chat's history shows its messages again when it reloads them (as at a call's end) */
    @Test
    public void aChatEmptiedByAnotherChatsClearShowsItsMessagesAgainOnItsReload() throws Exception {
        login("zhangsan");
        Phone lisi = new Phone("lisi");
        dart.call("BAGotoChat", "102");
        BAChatToPersonActivity chat = Robolectric.buildActivity(BAChatToPersonActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        sendText(lisi, "msg", "toID", "101", "m-ls");
        awaitShown(chat, "发错了");
        app.sendBroadcast(new Intent("com.bellelin.imm.clearMsgHistory"));
        idle();
        app.sendBroadcast(new Intent("com.bellelin.imm.onAVCallEnd"));
        idle();
        layOut(chat.getWindow().getDecorView());
        assertEquals(1, shownTexts(chat.getWindow().getDecorView(), "发错了"));
    }

    /** A 1:1 message zhangsan takes back from his chat shows revoked in lisi's chat */
    @Test
    public void aMessageRevokedInTheChatShowsRevokedInThePeersChat() throws Exception {
        login("zhangsan");
        dart.call("BAGotoChat", "102");
        String msgID = sendAndRevoke(Robolectric.buildActivity(BAChatToPersonActivity.class, shadowOf(host).getNextStartedActivity()).setup().get(), "说错了");
        // the server confirms the revoke once it has passed it on
        await("the revoke is not confirmed", () -> BADataHelper.getNormalMsgByID(app, msgID).getStatus() == 100);
        BAIM.getInstance().logout();
        idle();
        dart.received.clear();
        login("lisi");
        await("lisi got no revoke", () -> BADataHelper.getNormalMsgByID(app, msgID) != null && BADataHelper.getNormalMsgByID(app, msgID).getStatus() == 100);
        dart.call("BAGotoChat", "101");
        android.app.Activity chat = Robolectric.buildActivity(BAChatToPersonActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        layOut(chat.getWindow().getDecorView());
        assertEquals(1, shownTexts(chat.getWindow().getDecorView(), "张三" + chat.getString(R.string.im_msg_revoke_friend)));
        assertEquals(0, shownTexts(chat.getWindow().getDecorView(), "说错了"));
    }

    /** A file sent from the chat's "+" panel reads sent in its row once the server has passed it on */
    @Test
    public void aFileSentFromTheChatReadsSentOnceThePeerHasIt() throws Exception {
        // the app uploads to port 6667 of the IM server's address (BAIMTest, in another JVM, may hold it a while)
        await("file server port 6667 stays busy", () -> {
            try {
                server.startFileStore(6667);
                return true;
            } catch (java.io.IOException busy) {
                return false;
            }
        });
        login("zhangsan");
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dart.call("BAGotoChat", "102");
        BAChatToPersonActivity chat = Robolectric.buildActivity(BAChatToPersonActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        tapChatFunction(chat, chat.getString(R.string.im_chat_func_file));
        java.io.File file = new java.io.File(app.getCacheDir(), "周报.txt");
        java.nio.file.Files.write(file.toPath(), "周报".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(file)));
        View screen = chat.getWindow().getDecorView();
        layOut(screen);
        await("file not passed on", () -> com.bellelin.imm.ui.presenter.BARecentPresenter.getLastNormalMsg(app, "101", "102").getStatus() == 0);
        await("the row does not read sent", () -> {
            layOut(screen);
            return shownTexts(screen, chat.getString(R.string.im_text_sent)) == 1;
        });
    }

    @Test
    public void meetingsListOpens() throws Exception {
        login("zhangsan");
        dart.call("BAGotoMeetingList", null);
        Intent meetings = shadowOf(host).getNextStartedActivity();
        assertEquals(BAMeetingListActivity.class.getName(), meetings.getComponent().getClassName());
        BAMeetingListActivity screen = Robolectric.buildActivity(BAMeetingListActivity.class, meetings).setup().get();
        assertTrue(screen.getWindow().getDecorView().isShown());
    }

    @Test
    public void meetingMembersOpenFromANewMeetingBeforeItIsCreated() throws Exception {
        login("zhangsan");
        // as the create-meeting screen opens it: no meeting yet, the picked members, managed by their creator
        Intent members = new Intent(app, BAMeetingMembersActivity.class).putExtra("memberIDs", "102,103").putExtra("isManager", true);
        BAMeetingMembersActivity screen = Robolectric.buildActivity(BAMeetingMembersActivity.class, members).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_title_right_fun1).getVisibility());
    }

    /** a live broadcast made on its new-meeting screen is created, and the screen closes */
    @Test
    public void aLiveBroadcastMadeOnItsNewMeetingScreenIsCreated() throws Exception {
        loginWithMeetingService();
        Intent live = new Intent(app, com.bellelin.imm.ui.view.BACreateMeetingActivity.class).putExtra("isMeeting", false).putExtra("isGroupCreate", false);
        android.app.Activity screen = Robolectric.buildActivity(com.bellelin.imm.ui.view.BACreateMeetingActivity.class, live).setup().get();
        ((TextView) screen.findViewById(R.id.et_meeting_topic)).setText("直播");
        screen.findViewById(R.id.tv_meeting_select).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("selectResult", "102"));
        screen.findViewById(R.id.btn_meeting_create).performClick();
        await("the live broadcast is not created", screen::isFinishing);
    }

    @Test
    public void contactsShowTheOrganisation() throws Exception {
        login("zhangsan");
        dart.call("BAGotoContactOrgList", null);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(BAContactOrgListActivity.class.getName(), intent.getComponent().getClassName());
        BAContactOrgListActivity screen = Robolectric.buildActivity(BAContactOrgListActivity.class, intent).setup().get();
        idle();
        RecyclerView list = screen.findViewById(R.id.swipe_contacts_recyclerView);
        assertTrue("departments listed", list.getAdapter().getItemCount() > 0);
        assertNoIdTexts(screen);
    }

    /** the contact picker counts a user as selected when his department is */
    @Test
    public void aUserOfASelectedDepartmentCountsAsSelected() throws Exception {
        login("zhangsan");
        com.bellelin.imm.ui.presenter.BAContactListPresenter picker = new com.bellelin.imm.ui.presenter.BAContactListPresenter(app);
        // lisi is in 技术部 (3) of 示例单位 (1)
        assertTrue(picker.isUserSelect("102", java.util.List.of("3"), new java.util.ArrayList<>()));
        assertTrue(picker.isUserSelect("102", java.util.List.of("1"), new java.util.ArrayList<>()));
        assertFalse(picker.isUserSelect("102", java.util.List.of("2"), new java.util.ArrayList<>()));
    }

    @Test
    public void searchFindsGroupsAndMessages() throws Exception {
        login("zhangsan");
        createProjectGroup();
        awaitDart("com.bellelin.imm.getEntireOrgDone");
        // the first search builds the Han-Latin transliterator for the pinyin match: seconds on a loaded machine
        dart.call("BAGetSearchResult", "项目");
        long end = System.currentTimeMillis() + 60000;
        while (dart.outcome.equals("no reply")) {
            idle();
            assertTrue("no search answer", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        assertTrue(String.valueOf(dart.reply), String.valueOf(dart.reply).contains("项目组"));
    }

    /** the search from the conversation list lists the messages of a group zhangsan has left, under no group name */
    @Test
    public void theSearchListsTheMessagesOfAGroupThatWasLeft() throws Exception {
        login("zhangsan");
        String groupID = createProjectGroup();
        Phone lisi = new Phone("lisi");
        sendText(lisi, "gmsg", "groupID", groupID, "g-ls");
        await("lisi's group message not stored", () -> BADataHelper.getGMsgByID(app, "g-ls") != null);
        BAIM.getInstance().exitGroup(groupID);
        await("the group is still stored", () -> BADataHelper.getGroupByID(app, groupID) == null);
        android.app.Activity search = Robolectric.buildActivity(com.bellelin.imm.ui.search.SearchFromRecentActivity.class).setup().get();
        ((TextView) search.findViewById(R.id.et_search_name)).setText("发错了");
        // the search runs 200 ms after the last key
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        RecyclerView results = search.findViewById(R.id.rv_search_contact_list);
        await("the group's message is not listed", () -> {
            layOut(results);
            return shownTexts(results, search.getString(R.string.im_text_group_msg)) == 1 && results.getChildCount() == 2;
        });
        // its row opens the group's records
        results.getChildAt(1).performClick();
        Intent records = shadowOf(search).getNextStartedActivity();
        RecyclerView list = Robolectric.buildActivity(com.bellelin.imm.ui.view.BASearchMsgActivity.class, records).setup().get().findViewById(R.id.rv_meg_list);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** G: a group's files screen, as its settings open it: an upload is listed, and its uploader deletes it */
    @Test
    public void groupFilesListAnUploadThatItsUploaderDeletes() throws Exception {
        login("zhangsan");
        Intent files = new Intent(app, com.bellelin.imm.ui.view.BAGroupResourceActivity.class).putExtra("contactID", createProjectGroup());
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        android.app.Activity screen = Robolectric.buildActivity(com.bellelin.imm.ui.view.BAGroupResourceActivity.class, files).setup().get();
        screen.findViewById(R.id.tv_title_right_fun1).performClick();
        java.io.File file = new java.io.File(app.getCacheDir(), "方案.txt");
        java.nio.file.Files.write(file.toPath(), "方案".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(file)));
        RecyclerView list = screen.findViewById(R.id.view_group_resource_list);
        await("upload not listed", () -> list.getAdapter().getItemCount() == 1);
        layOut(list);
        assertEquals("方案.txt", ((TextView) list.getChildAt(0).findViewById(R.id.view_group_resource_file_name)).getText().toString());
        String date = ((TextView) list.getChildAt(0).findViewById(R.id.view_group_resource_data)).getText().toString();
        assertFalse("uploaded today, shown " + date, date.startsWith("1970"));
        // the row's swipe menu: delete
        ((android.view.ViewGroup) list.getChildAt(0).findViewById(com.yanzhenjie.recyclerview.x.R.id.swipe_right)).getChildAt(0).performClick();
        await("not deleted", () -> list.getAdapter().getItemCount() == 0);
    }

    /** G: a swipe delete on the one file a search shows deletes that file, not the newer one above it in the whole list */
    @Test
    public void theDeleteOfAFileFoundBySearchDeletesThatFile() throws Exception {
        login("zhangsan");
        Intent files = new Intent(app, com.bellelin.imm.ui.view.BAGroupResourceActivity.class).putExtra("contactID", createProjectGroup());
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        android.app.Activity screen = Robolectric.buildActivity(com.bellelin.imm.ui.view.BAGroupResourceActivity.class, files).setup().get();
        RecyclerView list = screen.findViewById(R.id.view_group_resource_list);
        for (String name : new String[]{"方案.txt", "预算.txt"}) {
            int count = list.getAdapter().getItemCount();
            screen.findViewById(R.id.tv_title_right_fun1).performClick();
            java.io.File file = new java.io.File(app.getCacheDir(), name);
            java.nio.file.Files.write(file.toPath(), name.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                    new Intent().setData(android.net.Uri.fromFile(file)));
            await("upload not listed", () -> list.getAdapter().getItemCount() == count + 1);
            Thread.sleep(500); // the upload button drops a second tap within 500 ms
        }
        ((TextView) screen.findViewById(R.id.et_search_name)).setText("方案");
        layOut(list);
        ((android.view.ViewGroup) list.getChildAt(0).findViewById(com.yanzhenjie.recyclerview.x.R.id.swipe_right)).getChildAt(0).performClick();
        await("the file left is not the one the search did not show", () -> {
            layOut(list);
            return list.getAdapter().getItemCount() == 1
                    && "预算.txt".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.view_group_resource_file_name)).getText());
        });
    }

    /** the conversation list as Dart shows it (a platform view), once it lists a conversation */
    private View openConversationList() throws InterruptedException {
        // a device has been up for a while: the list refuses to reload within 500 ms of boot
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Map<String, Object> create = new HashMap<>();
        create.put("id", 7);
        create.put("viewType", "plugins.flutter.io/custom_platform_view");
        Dart flutter = new Dart(host.getFlutterEngine(), "flutter/platform_views");
        flutter.call("create", create);
        assertEquals("success", flutter.outcome);
        View view = host.getFlutterEngine().getPlatformViewsController().getPlatformViewById(7).getView();
        idle();
        RecyclerView list = view.findViewById(R.id.recent_list_view);
        long end = System.currentTimeMillis() + 60000;
        while (list.getAdapter().getItemCount() == 0) {
            // the list reloads 500 ms after the view resumes
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
            assertTrue("conversation list stays empty", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        return view;
    }

    @Test
    public void conversationListViewShowsTheUnreadConversation() throws Exception {
        unreadCountCountsMessagesWaitingForTheUser();
        View view = openConversationList();
        RecyclerView list = view.findViewById(R.id.recent_list_view);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView point = list.getChildAt(0).findViewById(R.id.tv_recent_point);
        assertEquals("2", point.getText().toString());
        assertNoIdTexts("conversation list", view);
    }

    /** K3: the user's PC logging in (its operator's step) reaches the app; the PC screen ends that login at the server */
    @Test
    public void aPcLoginReachesTheAppUntilThePcScreenEndsIt() throws Exception {
        login("zhangsan");
        server.pcLogin("101");
        await("the PC login does not reach the app", () -> com.bellelin.basdk.config.BASDKConfig.getInstance().isPcOnline());
        android.app.Activity screen = Robolectric.buildActivity(com.bellelin.imm.ui.view.PcOfflineSettingActivity.class).setup().get();
        screen.findViewById(R.id.tv_logout_pc).performClick();
        tapBottomMenuItem(1);
        await("the PC login is not ended", screen::isFinishing);
        assertFalse(com.bellelin.basdk.config.BASDKConfig.getInstance().isPcOnline());
    }

    /** taps an item of the bottom menu (BABottomMenuDialog) shown last */
    private static void tapBottomMenuItem(int position) {
        RecyclerView menu = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        layOut(menu);
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private BAMeetingServer meetings;

    /** The login's settings that turn the video service on, its meeting API at the given address. */
    private void videoServiceAt(String meetingApi) {
        server.setLoginConfig("video_use", "1");
        server.setLoginConfig("VerType", "2");
        server.setLoginConfig("video_tq_key", meetingApi);
        server.setLoginConfig("video_tq_pwd", "site-secret");
    }

    /** The logged-in user's new group with lisi and wangwu: its id. */
    String createProjectGroup() throws InterruptedException {
        BAIM.getInstance().createGroup(java.util.Arrays.asList("102", "103"), "项目组", "");
        await("no group", () -> !BADataHelper.getGroups(app).isEmpty());
        return BADataHelper.getGroups(app).get(0).getID();
    }

    /** The meeting service on a loopback port, set in the login config; zhangsan logs in. */
    private void loginWithMeetingService() throws Exception {
        meetings = new BAMeetingServer("site-secret");
        int meetingPort = meetings.start(0);
        videoServiceAt("http://127.0.0.1:" + meetingPort);
        login("zhangsan");
        assertNotNull("the meeting kit is set up after login", IMLibsUtils.mMeetingKit);
    }

    /** A meeting created on the meeting service and joined through the meeting kit: its open screen. */
    private ActivityController<MtgUIMeetingActivity> createAndJoinMeeting() throws Exception {
        String[] created = new String[1];
        IMLibsUtils.mMeetingKit.creatMeeting("zhangsan", "张三", "周会", "1234", new MeetingKit.CreatMeetingListener() {
            @Override
            public void onSucssess(String meetingId, String roomId) {
                created[0] = meetingId;
            }

            @Override
            public void onFailure(String msg) {
                created[0] = "failed " + msg;
            }
        });
        long end = System.currentTimeMillis() + 60000;
        while (created[0] == null) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        String[] joined = new String[1];
        IMLibsUtils.mMeetingKit.joinMeeting(new BAAVCmd(), created[0], "1234", "lisi", "李四", 0, new MeetingKit.JoinMeetingListener() {
            @Override
            public void onSucssess() {
                joined[0] = "ok";
            }

            @Override
            public void onFailure(String msg) {
                joined[0] = msg;
            }
        });
        end = System.currentTimeMillis() + 60000;
        while (joined[0] == null) {
            idle();
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        assertEquals("ok", joined[0]);
        idle();
        Intent meeting = shadowOf(app).getNextStartedActivity();
        assertEquals(MtgUIMeetingActivity.class.getName(), meeting.getComponent().getClassName());
        assertEquals(Long.parseLong(created[0]), meeting.getLongExtra("meetingID", 0));
        ActivityController<MtgUIMeetingActivity> screen = Robolectric.buildActivity(MtgUIMeetingActivity.class, meeting).setup();
        assertTrue(com.bellelin.imm.av.kit.MeetingKitImpl.isInMeeting);
        return screen;
    }

    @Test
    public void aMeetingCreatedOnTheMeetingServiceCanBeJoined() throws Exception {
        loginWithMeetingService();
        MtgUIMeetingActivity screen = createAndJoinMeeting().get();
        assertEquals(1, meetings.meetingCount());
        // "Leave" (a tap within 500 ms of opening counts as a double tap)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        screen.findViewById(tb.mtguiengine.mtgui.R.id.ll_toolbar_exit).performClick();
        idle();
        assertTrue(screen.isFinishing());
        assertFalse("still in the meeting after leaving", com.bellelin.imm.av.kit.MeetingKitImpl.isInMeeting);
    }

    @Test
    public void aMeetingEndedOnTheMeetingServiceClosesItsScreenAndAllowsANewMeeting() throws Exception {
        loginWithMeetingService();
        ActivityController<MtgUIMeetingActivity> screen = createAndJoinMeeting();
        meetings.end(MtgUISDK.getInstance().getMeetingId());
        idle();
        assertTrue(screen.get().isFinishing());
        assertFalse("still in the meeting after it ended", com.bellelin.imm.av.kit.MeetingKitImpl.isInMeeting);
        screen.close();
        createAndJoinMeeting().close();
    }

    @Test
    public void atNoticesInboxShowsTheNoticesSentToTheUser() throws Exception {
        login("zhangsan");
        startGateway("tok-zs");
        gateway.addNotice("tok-ls", "下午三点开会", "101");
        dart.call("BAGotoCallPerson", null);
        Intent inbox = shadowOf(host).getNextStartedActivity();
        BACallPersonListActivity screen = Robolectric.buildActivity(BACallPersonListActivity.class, inbox).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycleView);
        await("no notice listed", () -> {
            layOut(list);
            return list.getChildCount() > 1;
        });
        assertEquals("下午三点开会", ((TextView) list.getChildAt(0).findViewById(R.id.tvDesc)).getText().toString());
        assertEquals("李四", ((TextView) list.getChildAt(0).findViewById(R.id.tvUserName)).getText().toString());
    }

    /** an app downloaded under file protection stays on the phone when the user goes back */
    @Test
    public void anAppDownloadedUnderFileProtectionIsKeptOnBack() throws Exception {
        server.setLoginConfig("fileprotect", "1");
        login("zhangsan");
        com.sun.net.httpserver.HttpServer web = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/app.apk", x -> {
            x.sendResponseHeaders(200, 100000);
            x.getResponseBody().write(new byte[100000]);
            x.close();
        });
        web.start();
        com.bellelin.basdk.data.BAAttach apk = new com.bellelin.basdk.data.BAAttach();
        apk.setId("ID_APP");
        apk.setName("app.apk");
        apk.setPath(new java.io.File(app.getCacheDir(), "app.apk").getPath());
        apk.setExtraData("http://127.0.0.1:" + web.getAddress().getPort() + "/app.apk");
        android.app.Activity detail = Robolectric.buildActivity(com.bellelin.imm.ui.view.BAAttachDetailActivity.class,
                new Intent(app, com.bellelin.imm.ui.view.BAAttachDetailActivity.class).putExtra("attach", apk)).setup().get();
        detail.findViewById(R.id.tv_attach_status).performClick();
        await("not downloaded", () -> detail.getString(R.string.fileEncryptionVerifiedSuccessfully).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        web.stop(0);
        detail.onBackPressed();
        assertTrue(apk.isFileExist());
    }

    /** J2, J3: a notice with a file and a text message; its receiver downloads the file from the inbox. */
    @Test
    public void aNoticeWithAFileReachesItsReceiverWhoOpensTheFile() throws Exception {
        login("zhangsan");
        startGateway("tok-zs");
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        BACallPersonAddActivity compose = Robolectric.buildActivity(BACallPersonAddActivity.class,
                new Intent(app, BACallPersonAddActivity.class).putExtra("subs_type", "10")).setup().get();
        View post = compose.findViewById(R.id.tvPost);
        View sms = compose.findViewById(R.id.ivCheckMsg);
        compose.findViewById(R.id.llCallPerson).performClick();
        shadowOf(compose).receiveResult(shadowOf(compose).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("selectResult", "102,103"));
        assertEquals("李四、王五", ((TextView) compose.findViewById(R.id.tvCallPerson)).getText().toString());
        java.io.File file = new java.io.File(app.getCacheDir(), "纪要.txt");
        java.nio.file.Files.write(file.toPath(), "会议纪要".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        compose.findViewById(R.id.ivAddAttach).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_operation_item3).performClick();
        shadowOf(compose).receiveResult(shadowOf(compose).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(file)));
        android.widget.LinearLayout files = compose.findViewById(R.id.llFileContent);
        await("file not uploaded", () -> files.getChildCount() > 0);
        assertEquals("the file row repeats the screen's buttons", 1, shownTexts(compose.getWindow().getDecorView(), "发送"));
        ((android.widget.EditText) compose.findViewById(R.id.etContent)).setText("请看纪要");
        sms.performClick();
        post.performClick();
        await("notice not sent", compose::isFinishing);
        assertEquals(212, shadowOf(compose).getResultCode());
        assertTrue(gateway.smsTo("102").get(0).contains("请看纪要"));
        assertTrue(gateway.smsTo("103").get(0).contains("请看纪要"));
        // wangwu finds it in his inbox; lisi too, and opens its file
        giveToken("tok-ww");
        RecyclerView wangwus = Robolectric.buildActivity(BACallPersonListActivity.class).setup().get().findViewById(R.id.recycleView);
        await("no notice for wangwu", () -> {
            layOut(wangwus);
            return wangwus.getChildCount() > 1;
        });
        assertEquals("请看纪要", ((TextView) wangwus.getChildAt(0).findViewById(R.id.tvDesc)).getText().toString());

        giveToken("tok-ls");
        BACallPersonListActivity inbox = Robolectric.buildActivity(BACallPersonListActivity.class).setup().get();
        RecyclerView list = inbox.findViewById(R.id.recycleView);
        await("no notice listed", () -> {
            layOut(list);
            return list.getChildCount() > 1;
        });
        list.getChildAt(0).findViewById(R.id.llFileContent).performClick();
        Intent attachments = shadowOf(inbox).getNextStartedActivity();
        BAAttachmentListActivity screen = Robolectric.buildActivity(BAAttachmentListActivity.class, attachments).setup().get();
        android.widget.LinearLayout rows = screen.findViewById(R.id.llContent);
        assertEquals("纪要.txt", ((TextView) rows.getChildAt(0)).getText().toString());
        rows.getChildAt(0).performClick();
        java.io.File got = new java.io.File(screen.getExternalCacheDir(), "纪要.txt");
        // opened once downloaded whole (the started screens before it are passed over)
        await("file not downloaded and opened", () -> {
            Intent next = shadowOf(screen).getNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        assertEquals("会议纪要", new String(java.nio.file.Files.readAllBytes(got.toPath()), java.nio.charset.StandardCharsets.UTF_8));
    }

    /** J4, J5: the subscription feed lists its messages; its settings turn do-not-disturb on at the gateway. */
    @Test
    public void subscriptionFeedListsItsMessagesAndItsSettingsKeepDoNotDisturb() throws Exception {
        login("zhangsan");
        startGateway("tok-zs");
        gateway.addSubscriptionMsg("16210f19c1e25b3f1d5eb38355006820", "测试订阅号", false, "停水通知", "明天停水");
        BASubscriptionsActivity feed = Robolectric.buildActivity(BASubscriptionsActivity.class).setup().get();
        RecyclerView list = feed.findViewById(R.id.chat_recyclerView);
        await("no subscription message", () -> list.getAdapter().getItemCount() == 1);
        feed.findViewById(R.id.iv_title_right_fun1).performClick();
        Intent settingsIntent = shadowOf(feed).getNextStartedActivity();
        // the gateway keeps the switch: the second visit shows it on, and a tap turns it off
        for (int open = 0; open < 2; open++) {
            BASubscriptionsSettingActivity settings = Robolectric.buildActivity(BASubscriptionsSettingActivity.class, settingsIntent).setup().get();
            android.widget.ImageView disturb = settings.findViewById(R.id.ivDisturb);
            int expected = open == 0 ? R.drawable.im_switcher_close : R.drawable.im_switcher_open;
            // the switch shows off until the gateway's state arrives (the waiting dialog closes)
            await("do-not-disturb state not shown", () -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                    && shadowOf(disturb.getDrawable()).getCreatedFromResId() == expected);
            touch(settings, disturb);
            await("do-not-disturb not changed", () -> shadowOf(disturb.getDrawable()).getCreatedFromResId() != expected);
        }
    }

    /** D3, D5: a group call lisi started rings zhangsan (its first notice) and tells the group chat of the running call */
    @Test
    public void aGroupCallRingsTheMembersAndAnnouncesItsBanner() throws Exception {
        videoServiceAt("http://127.0.0.1:1");
        login("zhangsan");
        String groupID = createProjectGroup();
        BAIM.getInstance().logout();
        idle();
        dart.received.clear();
        loginLisi();
        assertEquals(BAIM.NO_ERR, BAIM.getInstance().createGroupAVCall("102", groupID, "room-1", "项目组", "101,103"));
        BAIM.getInstance().logout();
        idle();

        login("zhangsan");
        await("the call does not ring", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(com.bellelin.imm.av.kit.MultiplayerNewCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("room-1", call.getStringExtra("ROOM_ID"));
        assertEquals("INVITED", call.getStringExtra("CALL_STATUS"));

        // zhangsan accepts: the call site lists lisi in the room, zhangsan joins it (its avatars, loading, show)
        com.bellelin.imm.av.kit.MultiplayerNewCallActivity screen = Robolectric.buildActivity(com.bellelin.imm.av.kit.MultiplayerNewCallActivity.class, call).setup().get();
        RecyclerView invited = screen.findViewById(R.id.rv_avatar);
        layOut(invited);
        assertEquals("an invitee's avatar shows a join button", 0, shownTexts(invited, "加入"));
        screen.findViewById(R.id.iv_av_agree_icon).performClick();
        RecyclerView avatars = screen.findViewById(R.id.nine_avatar);
        await("the room is not joined", () -> {
            layOut(avatars);
            return avatars.getChildCount() > 0;
        });
        String site = BAIM.getInstance().getLoginInfo().getConfig("scc_key") + "/api/v1/getRoomOnlineUserList?appKey="
                + BAIM.getInstance().getLoginInfo().getConfig("scc_secret") + "&roomId=room-1";
        await("zhangsan not in the room", () -> get(site).contains("{\"userId\":101}"));
        // the group chat, which asks for the group's running calls, counts both in the room
        android.app.Activity chat = Robolectric.buildActivity(com.bellelin.imm.ui.view.BAChatToGroupActivity.class,
                new Intent(app, com.bellelin.imm.ui.view.BAChatToGroupActivity.class).putExtra("contactID", groupID)).setup().get();
        await("the banner does not count the room's users", () -> bannerCounts(chat, "2人"));
        assertEquals("the banner's join button shows once", 1, shownTexts(chat.findViewById(R.id.callBanner), "加入"));
        // zhangsan hangs up: the site no longer lists him
        screen.findViewById(R.id.iv_hangup_icon).performClick();
        await("zhangsan still in the room", () -> !get(site).contains("{\"userId\":101}") && get(site).contains("{\"userId\":102}"));
    }

    /** the group chat's call banner shows one room, with that count of users */
    private static boolean bannerCounts(android.app.Activity chat, String count) {
        RecyclerView banner = chat.findViewById(R.id.callBanner);
        layOut(banner);
        return banner.getChildCount() == 1 && count.contentEquals(((TextView) banner.getChildAt(0).findViewById(R.id.tv_currentNum)).getText());
    }

    /** zhangsan logged in, in a new project group, with no group call held and the video service out of reach */
    private String zhangsanInANewProjectGroup() throws Exception {
        com.bellelin.imm.av.kit.SccGroupControl.getInstance().clear();
        videoServiceAt("http://127.0.0.1:1");
        login("zhangsan");
        return createProjectGroup();
    }

    /** the group chat as Dart opens it (after a call screen the ringing started) */
    android.app.Activity openGroupChat(String groupID) {
        dart.call("BAGotoChatToGroup", groupID);
        Intent chat;
        do {
            chat = shadowOf(host).getNextStartedActivity();
        } while (!chat.getComponent().getClassName().equals(com.bellelin.imm.ui.view.BAChatToGroupActivity.class.getName()));
        return Robolectric.buildActivity(com.bellelin.imm.ui.view.BAChatToGroupActivity.class, chat).setup().get();
    }

    /** lisi's phone starts a call in the group, room "room-1" */
    private void lisiCalls(Phone lisi, String groupID) throws Exception {
        lisi.send(new org.json.JSONObject().put("cmd", "av").put("kind", "groupCall").put("guid", "g-1").put("cmdName", "GroupCall")
                .put("groupID", groupID).put("roomID", "room-1").put("roomName", "项目组").put("receiverID", "101,103"));
    }

    /** a group chat opened for a group not stored on the phone closes */
    @Test
    public void aGroupChatOfAGroupNotStoredCloses() throws Exception {
        login("zhangsan");
        Intent chat = new Intent(app, com.bellelin.imm.ui.view.BAChatToGroupActivity.class).putExtra("contactID", "999");
        assertTrue(Robolectric.buildActivity(com.bellelin.imm.ui.view.BAChatToGroupActivity.class, chat).setup().get().isFinishing());
    }

    /** D6: a group chat opened while its call runs shows the call's banner */
    @Test
    public void aGroupChatOpenedWhileItsCallRunsShowsItsBanner() throws Exception {
        videoServiceAt("http://127.0.0.1:1");
        login("zhangsan");
        String groupID = createProjectGroup();
        lisiCalls(new Phone("lisi"), groupID);
        await("the call does not ring", () -> broadcasts().anyMatch(i -> i.getAction().endsWith(".onGroupAVCallReceived")));
        android.app.Activity chat = openGroupChat(groupID);
        await("no banner of the running call", () -> bannerCounts(chat, "1人"));
    }

    /** D7: the open group chat's banner counts a member who joins the call, and again when he leaves */
    @Test
    public void theGroupChatsBannerCountsWhoJoinsAndLeavesTheCall() throws Exception {
        videoServiceAt("http://127.0.0.1:1");
        login("zhangsan");
        String groupID = createProjectGroup();
        android.app.Activity chat = openGroupChat(groupID);
        lisiCalls(new Phone("lisi"), groupID);
        await("no banner of the call", () -> bannerCounts(chat, "1人"));
        Phone wangwu = new Phone("wangwu");
        for (String[] step : new String[][]{{"joinCall", "2人"}, {"exitCall", "1人"}}) {
            wangwu.send(new org.json.JSONObject().put("cmd", "groupOp").put("op", step[0]).put("groupID", groupID).put("arg", "room-1"));
            await(step[0] + ": the banner does not count " + step[1], () -> bannerCounts(chat, step[1]));
        }
    }

    /** taps the function of the chat's "+" panel that shows the given name */
    private static void tapChatFunction(android.app.Activity chat, String name) {
        android.view.ViewGroup panels = chat.findViewById(R.id.ll_smiley_and_function);
        android.widget.GridView panel = null;
        for (int tap = 0; panel == null; tap++) {
            assertTrue("the \"+\" panel does not open", tap < 2);
            // the "+" button opens the panel (a tap that closed it is followed by one more)
            chat.findViewById(R.id.vi_chat_fun_btn).performClick();
            for (int i = 0; i < panels.getChildCount(); i++) {
                View grid = panels.getChildAt(i);
                panel = grid.getVisibility() == View.VISIBLE && grid instanceof android.widget.GridView ? (android.widget.GridView) grid : panel;
            }
        }
        for (int p = 0; p < panel.getAdapter().getCount(); p++) {
            View cell = panel.getAdapter().getView(p, null, panel);
            if (shownTexts(cell, name) == 1) {
                panel.performItemClick(cell, p, p);
            }
        }
    }

    /** the body of a GET */
    private static String get(String url) {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** the shown text views under a view that show the given text */
    static int shownTexts(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        int n = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            n += shownTexts(((android.view.ViewGroup) view).getChildAt(i), text);
        }
        return n;
    }

    /** lisi's phone: the IM client's login and the commands the server sends it, one JSON object a line */
    final class Phone {
        private final java.net.Socket socket = new java.net.Socket("127.0.0.1", port);
        final java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(socket.getInputStream(), java.nio.charset.StandardCharsets.UTF_8));

        Phone(String account) throws Exception {
            socket.setSoTimeout(60000);
            send(new org.json.JSONObject().put("cmd", "login").put("ssid", "examplecorp").put("account", account).put("password", "123456"));
        }

        void send(org.json.JSONObject json) throws java.io.IOException {
            socket.getOutputStream().write((json + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }

        /** the next call command of that name that reaches the phone */
        org.json.JSONObject next(String cmdName) throws Exception {
            org.json.JSONObject json;
            do {
                json = new org.json.JSONObject(in.readLine());
            } while (!cmdName.equals(json.optString("cmdName")));
            return json;
        }
    }

    /** zhangsan logged in for calls (their video service unreachable, the permissions granted), lisi online on his phone */
    private Phone lisiOnlineForCalls() throws Exception {
        videoServiceAt("http://127.0.0.1:9");
        login("zhangsan");
        Phone lisi = new Phone("lisi");
        await("lisi not online", () -> BAIM.getInstance().getUserStatus("102") != 0);
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return lisi;
    }

    /** 1:1 audio and video calls from the chat's "+" panel ring lisi, who accepts; a hang-up ends the call on both sides */
    @Test
    public void callsFromTheChatRingTheOtherUserWhoAcceptsAndAHangUpEndsThemOnBothSides() throws Exception {
        Phone lisi = lisiOnlineForCalls();
        dart.call("BAGotoChat", "102");
        BAChatToPersonActivity chat = Robolectric.buildActivity(BAChatToPersonActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        for (String kind : new String[]{"Audio", "Video"}) {
            tapChatFunction(chat, chat.getString(kind.equals("Audio") ? R.string.im_chat_func_voice : R.string.im_chat_func_video));
            ActivityController<NewCallActivity> call = Robolectric.buildActivity(NewCallActivity.class, shadowOf(chat).getNextStartedActivity()).setup();
            // the caller rings once the engine has joined the room
            await("the call is not placed", () -> com.bellelin.imm.av.kit.SccControl.AVOriginalCmd != null);
            org.json.JSONObject ring = lisi.next(kind + "Req");
            assertEquals("101", ring.getString("sendID"));
            shadowOf(app).clearBroadcastIntents();
            lisi.send(new org.json.JSONObject(ring.toString()).put("kind", "response").put("nReturn", 1).put("receiverID", "101"));
            await("the accept does not reach the caller", () -> broadcasts()
                    .anyMatch(i -> i.getAction().endsWith(".OnAVCallReplied")));
            idle();
            if (kind.equals("Audio")) {
                call.get().findViewById(R.id.iv_av_refuse_icon).performClick();
                assertEquals(ring.getString("guid"), lisi.next("AudioEnd").getString("guid"));
            } else {
                // the minimise button asks for the overlay permission first
                call.get().findViewById(R.id.bt_float_window_show).performClick();
                assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(call.get()).getNextStartedActivity().getAction());
                lisi.send(new org.json.JSONObject(ring.toString()).put("cmdName", "VideoEnd").put("receiverID", "101"));
                await("lisi's hang-up does not reach the caller", call.get()::isFinishing);
            }
            assertTrue(call.get().isFinishing());
            call.pause().stop().destroy();
        }
    }

    /** K1: the own profile reloads on a user-info notice; the user and the database stay */
    @Test
    public void ownProfileReloadsOnAUserInfoNotice() throws Exception {
        login("zhangsan");
        com.bellelin.imm.ui.view.BASelfDetailActivity screen = Robolectric.buildActivity(com.bellelin.imm.ui.view.BASelfDetailActivity.class).setup().get();
        app.sendBroadcast(new Intent("com.bellelin.imm.onUserInfosChanged").setPackage(app.getPackageName()));
        idle();
        assertTrue(screen.getWindow().getDecorView().isShown());
        assertEquals("张三", BADataHelper.getUserByID(app, "101").getName());
        assertEquals("李四", BADataHelper.getUserByID(app, "102").getName());
    }

    /** K2: the sex chosen on the own profile is kept by the server, whose user info then carries it */
    @Test
    public void ownProfileSexIsKeptByTheServer() throws Exception {
        login("zhangsan");
        Robolectric.buildActivity(com.bellelin.imm.ui.view.BASelfDetailActivity.class).setup().get().findViewById(R.id.view_user_sex_item).performClick();
        tapBottomMenuItem(1);
        await("the sex is not kept", () -> "2".equals(BADataHelper.getUserByID(app, "101").getSex()));
    }

    /** H2, H3: an official account followed from the full list shows in the user's list, and its detail shows it followed */
    @Test
    public void anOfficialAccountFollowedFromTheFullListShowsInTheUsersList() throws Exception {
        login("zhangsan");
        BAOfficialListActivity mine = Robolectric.buildActivity(BAOfficialListActivity.class).setup().get();
        mine.findViewById(R.id.tv_title_right_fun1).performClick();
        BAOfficialAllListActivity all = Robolectric.buildActivity(BAOfficialAllListActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        RecyclerView allList = all.findViewById(R.id.im_official_list);
        // a header for the followed accounts, one for the others, then the account
        await("accounts not listed", () -> allList.getAdapter().getItemCount() == 3);
        allList.scrollToPosition(2);
        layOut(allList);
        View row = allList.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("办公室通知", ((TextView) row.findViewById(R.id.official_list_text)).getText().toString());
        row.findViewById(R.id.official_list_img).performClick();
        await("not followed", () -> server.web.follows("1", "101"));

        BAOfficialListActivity again = Robolectric.buildActivity(BAOfficialListActivity.class).setup().get();
        RecyclerView myList = again.findViewById(R.id.im_official_list);
        await("followed account not listed", () -> {
            layOut(myList);
            // the list's empty placeholder is a row too: wait for the account's own row
            TextView name = myList.getChildCount() == 1 ? myList.getChildAt(0).findViewById(R.id.official_list_text) : null;
            return name != null && "办公室通知".contentEquals(name.getText());
        });
        myList.getChildAt(0).performClick();
        Intent detail = shadowOf(again).getNextStartedActivity();
        assertEquals("1", detail.getStringExtra("account_id"));
        BAOfficialDetailActivity screen = Robolectric.buildActivity(BAOfficialDetailActivity.class, detail).setup().get();
        TextView follow = screen.findViewById(R.id.official_detail_btn1);
        await("follow state not shown", () -> screen.getString(R.string.im_official_in).contentEquals(follow.getText()));
        // its history: the account, then the pushed article with its date
        screen.findViewById(R.id.view_official_msg_history).performClick();
        RecyclerView history = Robolectric.buildActivity(com.bellelin.imm.ui.view.BAOfficialHistoryActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get().findViewById(R.id.recyclerView);
        await("history not listed", () -> history.getAdapter().getItemCount() == 2);
        layOut(history);
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()),
                ((TextView) history.getChildAt(1).findViewById(R.id.official_history_date)).getText().toString());
    }

    @Test
    public void settingsOpenForTheLoggedInUser() throws Exception {
        login("zhangsan");
        BASettingsActivity screen = Robolectric.buildActivity(BASettingsActivity.class).setup().get();
        assertTrue(screen.getWindow().getDecorView().isShown());
        assertNoIdTexts(screen);
    }

    /** a logout from the settings that the user leaves (home key) within its second goes on to the login when he comes back */
    @Test
    public void aLogoutLeftWithinItsSecondGoesOnToTheLoginOnReturn() throws Exception {
        login("zhangsan");
        ActivityController<BASettingsActivity> settings = Robolectric.buildActivity(BASettingsActivity.class).setup();
        settings.get().findViewById(R.id.tv_logout).performClick();
        settings.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        settings.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Intent next = shadowOf(settings.get()).getNextStartedActivity();
        assertNotNull("the login does not open", next);
        assertEquals(com.bellelin.imm.ui.view.BALoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.get().isFinishing());
    }

    /** L2: the about screen (from the settings) zips the log folder at a tap on its logo and shares the zip it wrote: the log of a login that found no server */
    @Test
    public void aboutScreenSharesTheLogZipItWrote() throws Exception {
        int closed;
        try (java.net.ServerSocket none = new java.net.ServerSocket(0)) {
            closed = none.getLocalPort();
        }
        init(closed);
        callLogin("zhangsan");
        awaitDart("com.bellelin.imm.loginFailed");
        init(port);
        login("zhangsan");
        assertTrue(sharedLog().contains("connect"));
    }

    /** the about screen shares its log zip as a content URI of the IM's file provider, which the app it goes to is granted to read */
    @Test
    public void aboutScreenSharesTheLogZipThroughTheFileProvider() throws Exception {
        new java.io.File(app.getExternalFilesDir(null), "BigAntLog").mkdirs(); // the IM log folder, as the IM's logger makes it
        android.app.Activity about = Robolectric.buildActivity(com.bellelin.imm.ui.view.BAAboutActivity.class).setup().get();
        about.findViewById(R.id.iv_logo).performClick();
        Intent share = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getPackageName() + ".im.fileprovider", ((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** B11: BAGoSelectLocation opens the map picker for Dart; its confirm answers Dart through MainActivity (no fix yet: "null"). */
    @Test
    public void locationPickerAnswersDart() throws Exception {
        dart.call("BAGoSelectLocation", null);
        ShadowActivity.IntentForResult picker = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(BASendLocationInfoActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(2000, picker.requestCode);
        BASendLocationInfoActivity screen = Robolectric.buildActivity(BASendLocationInfoActivity.class, picker.intent).setup().get();
        TextView confirm = screen.findViewById(R.id.tv_title_right_fun1);
        assertEquals("确定", confirm.getText().toString());
        confirm.performClick();
        assertTrue(screen.isFinishing());
        shadowOf(host).receiveResult(picker.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
        assertEquals("success", dart.outcome);
        assertEquals("null", dart.reply);
    }

    /** Fails on a shown text or hint that only repeats a view id ("tv title back", "tv_item_name"). */
    private static void assertNoIdTexts(android.app.Activity screen) {
        assertNoIdTexts(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
    }

    private static void assertNoIdTexts(String screen, View root) {
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (java.lang.reflect.Field f : R.id.class.getFields()) {
            ids.add(f.getName().toLowerCase());
            ids.add(f.getName().replace('_', ' ').toLowerCase());
        }
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(root);
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
            if (v instanceof TextView) {
                for (CharSequence t : new CharSequence[]{((TextView) v).getText(), ((TextView) v).getHint()}) {
                    assertTrue(screen + " shows \"" + t + "\"",
                            t == null || !ids.contains(t.toString().trim().toLowerCase()));
                }
            }
        }
    }

    /** the details of a user not yet in this phone's contacts (a scanned card of another unit) open */
    @Test
    public void theDetailsOfAUserNotYetInThePhonesContactsOpen() throws Exception {
        login("zhangsan");
        Intent user = new Intent(app, BAUserDetailActivity.class).putExtra("contactID", "999");
        BAUserDetailActivity detail = Robolectric.buildActivity(BAUserDetailActivity.class, user).setup().get();
        idle();
        assertTrue(detail.getWindow().getDecorView().isShown());
    }

    /** The IM screens open as their callers start them, on the mended layouts. */
    @Test
    public void screensOnMendedLayoutsOpenWithoutIdTexts() throws Exception {
        // calls with the video service on (its meeting API unreachable)
        videoServiceAt("http://127.0.0.1:9");
        server.setLoginConfig("scc_key", "scc-key");
        server.setLoginConfig("scc_secret", "scc-secret");
        login("zhangsan");
        String group = createProjectGroup();
        Intent user = new Intent(app, BAUserDetailActivity.class).putExtra("contactID", "102");
        BAUserDetailActivity detail = Robolectric.buildActivity(BAUserDetailActivity.class, user).setup().get();
        TextView more = detail.findViewById(R.id.view_user_more_info_item).findViewById(R.id.tv_item_name);
        assertTrue(more.getText().length() > 0);
        Intent members = new Intent(app, BAGroupMembersActivity.class).putExtra("contactID", group);
        BAGroupMembersActivity memberList = Robolectric.buildActivity(BAGroupMembersActivity.class, members).setup().get();
        idle();
        TextView title = memberList.findViewById(R.id.view_group_member_title).findViewById(R.id.tv_title_name);
        assertTrue(title.getText().length() > 0);
        RecyclerView memberRows = memberList.findViewById(R.id.rv_member_list);
        assertEquals("the owner and the two members", 3, memberRows.getAdapter().getItemCount());
        Intent rename = new Intent(app, BAModifyGroupNameActivity.class).putExtra("contactID", group);
        Intent share = new Intent(app, SendToActivity.class).putExtra(BASendToFragment.SHARD_CONTENT, "你好");
        Intent web = new Intent(app, BAWebActivity.class).putExtra("HomeUrl", "about:blank").putExtra("Title", "网页");
        Intent call = new Intent(app, NewCallActivity.class).putExtra("contactID", "102")
                .putExtra(NewCallActivity.INTENT_EXTRA_IS_AUDIO_ONLY, true).putExtra(NewCallActivity.INTENT_EXTRA_IS_OUT_CALL, true);
        // a chat
        Intent chat = new Intent(app, BAChatToPersonActivity.class).putExtra("contactID", "102");
        assertNoIdTexts(Robolectric.buildActivity(BAChatToPersonActivity.class, chat).setup().get());
        for (android.app.Activity screen : new android.app.Activity[]{detail, memberList,
                Robolectric.buildActivity(BAFriendInviteActivity.class).setup().get(),
                Robolectric.buildActivity(BAModifyGroupNameActivity.class, rename).setup().get(),
                Robolectric.buildActivity(SendToActivity.class, share).setup().get(),
                Robolectric.buildActivity(BAWebActivity.class, web).setup().get(),
                Robolectric.buildActivity(NewCallActivity.class, call).setup().get()}) {
            idle();
            assertTrue(screen.getClass().getSimpleName(), screen.getWindow().getDecorView().isShown());
            assertNoIdTexts(screen);
        }
    }

    // ---- the log of a normal session, the company in the 通讯录 tab, a chat's call under the start command

    /** the log that the about screen (from the settings) zips at a tap on its logo and shares */
    private String sharedLog() throws Exception {
        BASettingsActivity settings = Robolectric.buildActivity(BASettingsActivity.class).setup().get();
        settings.findViewById(R.id.view_about_im_item).performClick();
        android.app.Activity about = Robolectric.buildActivity(com.bellelin.imm.ui.view.BAAboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        about.findViewById(R.id.iv_logo).performClick();
        Intent share = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        android.net.Uri zip = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // read as the app it is shared to reads it
        try (java.util.zip.ZipInputStream file = new java.util.zip.ZipInputStream(app.getContentResolver().openInputStream(zip))) {
            for (java.util.zip.ZipEntry log; (log = file.getNextEntry()) != null; ) {
                if (log.getName().matches("BigAntLog/\\d{4}-\\d\\d-\\d\\d\\.log")) {
                    return new String(file.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
                }
            }
        }
        throw new java.util.NoSuchElementException("no log in the zip " + zip);
    }

    /** the row of a list that shows the text, once it is listed */
    private static View row(RecyclerView list, String text) throws InterruptedException {
        View[] row = new View[1];
        await(text + " not listed", () -> {
            layOut(list);
            for (int i = 0; i < list.getChildCount() && row[0] == null; i++) {
                row[0] = shownTexts(list.getChildAt(i), text) == 1 ? list.getChildAt(i) : null;
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** the main screen (as the login opens it) with its 通讯录 tab shown */
    private RecyclerView contactsTab() {
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        com.bellelin.imm.ui.view.BAMainActivity main = Robolectric.buildActivity(com.bellelin.imm.ui.view.BAMainActivity.class).setup().get();
        ((com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx) main.findViewById(R.id.bottomNavigationView)).getBottomNavigationItemView(1).performClick();
        return main.findViewById(R.id.swipe_contacts_recyclerView);
    }

    /** The log export after a normal session (a login, the contacts browsed) holds that session's lines */
    @Test
    public void theLogExportHoldsANormalSessionsLines() throws Exception {
        login("zhangsan");
        row(contactsTab(), "示例单位");
        assertTrue(sharedLog().contains("D/BASDK: 类型："));
    }

    /** A tap on the company in the 通讯录 tab lists its departments, and a department lists its own users */
    @Test
    public void theCompanyInTheContactsTabOpensItsDepartmentsAndADepartmentItsOwn() throws Exception {
        login("zhangsan");
        RecyclerView tab = contactsTab();
        row(tab, "示例单位").performClick();
        Intent open = shadowOf((android.app.Activity) tab.getContext()).getNextStartedActivity();
        assertNotNull("the company opens nothing", open);
        BAContactOrgListActivity company = Robolectric.buildActivity(BAContactOrgListActivity.class, open).setup().get();
        RecyclerView list = company.findViewById(R.id.swipe_contacts_recyclerView);
        row(list, "办公室");
        row(list, "技术部").performClick();
        row(list, "李四");
        row(list, "王五");
    }

    /** the recipients of a notice (select mode 3): a user taken out of a department picked whole is no longer picked, its other users are */
    @Test
    public void aUserTakenOutOfADepartmentPickedWholeIsNoLongerPicked() throws Exception {
        login("zhangsan");
        Intent pick = new Intent(app, BAContactOrgListActivity.class).putExtra("contactID", "").putExtra("contactType", 2).putExtra("selectMode", 3);
        BAContactOrgListActivity screen = Robolectric.buildActivity(BAContactOrgListActivity.class, pick).setup().get();
        RecyclerView list = screen.findViewById(R.id.swipe_contacts_recyclerView);
        row(list, "技术部").findViewById(R.id.iv_item_fun).performClick();
        row(list, "技术部").performClick();
        row(list, "李四").performClick();
        assertFalse(screen.isUserSelected("102"));
        assertTrue(screen.isUserSelected("103"));
    }

    /**
     * The start command shows the chat that BAGotoChatSound opens, on top of the chat opened before it, once its
     * call, placed 1 s later, has run: for a user who is offline, the chat's answer
     */
    @Test
    public void theStartCommandRunsTheCallThatTheChatPlacesAfterItsDelay() throws Exception {
        login("zhangsan");
        dart.call("BAGotoChat", "102");
        dart.call("BAGotoChatSound", "103");
        assertEquals("103", net.quamebex.mdpznapp.Launcher.Run.show(host).getIntent().getStringExtra("contactID"));
        assertEquals(app.getString(R.string.im_other_side_not_online), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** With the demo server's video service, and the permissions granted as the start command does, it shows the call to a user who is online */
    @Test
    public void theStartCommandShowsTheCallToAUserWhoIsOnline() throws Exception {
        login("zhangsan");
        Phone lisi = new Phone("lisi");
        await("lisi not online", () -> BAIM.getInstance().getUserStatus("102") != 0);
        net.quamebex.mdpznapp.Launcher.grantPermissions();
        dart.call("BAGotoChatSound", "102");
        assertTrue(net.quamebex.mdpznapp.Launcher.Run.show(host) instanceof NewCallActivity);
        // lisi's phone stays connected until here (a phone no longer used is collected, and its socket closed)
        java.lang.ref.Reference.reachabilityFence(lisi);
    }

    // ------------------------------------------------------------------ the call banner, alerts

    /** Each call started in the open group chat lists its room once, and its end leaves none */
    @Test
    public void eachCallStartedInTheOpenGroupChatListsItsRoomOnce() throws Exception {
        videoServiceAt("http://127.0.0.1:1");
        login("zhangsan");
        String groupID = createProjectGroup();
        android.app.Activity chat = openGroupChat(groupID);
        await("the chat's question for running calls not answered", () -> broadcasts().anyMatch(i -> "onGroupAvCallBannerReceived".equals(i.getAction())));
        java.util.List<com.bellelin.basdk.data.BAGroupCallBannerUser> rooms = ((com.bellelin.imm.ui.adapter.BAGroupCallBannerAdapter)
                ((RecyclerView) chat.findViewById(R.id.callBanner)).getAdapter()).getData();
        View shown = chat.findViewById(R.id.ll_banner);
        Phone lisi = new Phone("lisi");
        for (int n = 0; n < 20; n++) {
            String room = "room-" + n;
            lisi.send(new org.json.JSONObject().put("cmd", "av").put("kind", "groupCall").put("guid", "g-" + n).put("cmdName", "GroupCall")
                    .put("groupID", groupID).put("roomID", room).put("roomName", "项目组" + n).put("receiverID", "101,103"));
            await(room + " not listed once", () -> shown.getVisibility() == View.VISIBLE
                    && new java.util.ArrayList<>(rooms).stream().filter(r -> room.equals(r.getRoomID())).count() == 1);
            lisi.send(new org.json.JSONObject().put("cmd", "groupOp").put("op", "exitCall").put("groupID", groupID).put("arg", room));
            await(room + " still listed after its call ended", () -> shown.getVisibility() == View.GONE);
        }
    }

    /** the phone's 1:1 message to zhangsan */
    private static void writes(Phone from, String id, String text) throws Exception {
        com.bellelin.basdk.btf.IMBTFManager body = new com.bellelin.basdk.btf.IMBTFManager();
        body.addItem(new com.bellelin.basdk.btf.IMBTFText(text));
        from.send(new org.json.JSONObject().put("cmd", "msg").put("msg", new org.json.JSONObject().put("id", id)
                .put("toID", "101").put("subject", text).put("body", body.toBTFXml())));
    }

    /** Lisi's message, his chat not in front, posts a notice (with sound) whose tap opens his chat; none while it is in front; with the sound off, a silent one */
    @Test
    public void aMessageWhoseChatIsNotInFrontPostsANoticeThatOpensTheChat() throws Exception {
        login("zhangsan");
        Phone lisi = new Phone("lisi");
        writes(lisi, "m-1", "在吗");
        await("lisi's message not received", () -> BADataHelper.getUnreadNormalMsgCount(app, "102") == 1);
        // the conversation view starts the notice service
        openConversationList();
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(com.bellelin.imm.service.BANotificationService.class.getName()));
        Robolectric.buildService(com.bellelin.imm.service.BANotificationService.class, started).create().startCommand(0, 1);
        android.app.NotificationManager notices = app.getSystemService(android.app.NotificationManager.class);
        java.util.function.Function<String, android.app.Notification> notice = text -> {
            android.app.Notification n = shadowOf(notices).getNotification("102", 1);
            return n != null && text.contentEquals(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)) ? n : null;
        };
        writes(lisi, "m-2", "下午开会");
        await("no notice", () -> notice.apply("下午开会") != null);
        android.app.Notification posted = notice.apply("下午开会");
        assertEquals("李四", posted.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString());
        assertNotNull(notices.getNotificationChannel(posted.getChannelId()).getSound());
        // its tap opens the main screen, which opens lisi's chat
        posted.contentIntent.send();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals("102", main.getStringExtra("contactID"));
        com.bellelin.imm.ui.view.BAMainActivity mainScreen = Robolectric.buildActivity(com.bellelin.imm.ui.view.BAMainActivity.class, main).setup().get();
        Intent opened = shadowOf(mainScreen).getNextStartedActivity();
        assertEquals(BAChatToPersonActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("102", opened.getStringExtra("contactID"));
        View chat = Robolectric.buildActivity(BAChatToPersonActivity.class, opened).setup().get().getWindow().getDecorView();
        writes(lisi, "m-3", "收到吗");
        await("the chat does not show lisi's message", () -> {
            layOut(chat);
            return shownTexts(chat, "收到吗") == 1;
        });
        assertNotNull("a notice for the chat in front", notice.apply("下午开会"));
        // the reminder settings turn the sound off: the next notice is silent
        Robolectric.buildActivity(com.bellelin.imm.ui.view.BAReminderSettingsActivity.class).setup().get().findViewById(R.id.iv_sound_switcher).performClick();
        writes(lisi, "m-4", "散会");
        await("no notice with the settings in front", () -> notice.apply("散会") != null);
        assertEquals(null, notices.getNotificationChannel(notice.apply("散会").getChannelId()).getSound());
    }

    /** An incoming call rings until it is refused, and the next until it is answered */
    @Test
    public void anIncomingCallRingsUntilItIsRefusedOrAnswered() throws Exception {
        videoServiceAt("http://127.0.0.1:9");
        java.util.List<org.robolectric.shadows.ShadowMediaPlayer> rings = new java.util.concurrent.CopyOnWriteArrayList<>();
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) -> rings.add(shadow));
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        login("zhangsan");
        Phone lisi = new Phone("lisi");
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        for (int button : new int[]{R.id.iv_av_refuse_icon, R.id.iv_av_agree_icon}) {
            rings.clear();
            lisi.send(new org.json.JSONObject().put("cmd", "av").put("kind", "request").put("guid", "c-" + button)
                    .put("cmdName", "AudioReq").put("receiverID", "101").put("subject", "语音通话").put("body", ""));
            await("the call does not ring", () -> rings.size() == 1 && rings.get(0).getState() == org.robolectric.shadows.ShadowMediaPlayer.State.STARTED
                    && shadowOf(app).peekNextStartedActivity() != null);
            ActivityController<NewCallActivity> call = Robolectric.buildActivity(NewCallActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            call.get().findViewById(button).performClick();
            assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.END, rings.get(0).getState());
            if (button == R.id.iv_av_refuse_icon) {
                call.pause().stop().destroy(); // the call ends: the next one rings
            }
        }
    }

    /** An answered video call keeps the camera and the mic its user turned off when its screen comes back to the front (after the screen was off) */
    @Test
    public void aVideoCallKeepsTheCameraAndMicTurnedOffWhenItsScreenComesBack() throws Exception {
        videoServiceAt("http://127.0.0.1:9");
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        login("zhangsan");
        Phone lisi = new Phone("lisi");
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        lisi.send(new org.json.JSONObject().put("cmd", "av").put("kind", "request").put("guid", "c-video")
                .put("cmdName", "VideoReq").put("receiverID", "101").put("subject", "视频通话").put("body", ""));
        await("the call does not ring", () -> shadowOf(app).peekNextStartedActivity() != null);
        ActivityController<NewCallActivity> call = Robolectric.buildActivity(NewCallActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        call.get().findViewById(R.id.iv_av_agree_icon).performClick();
        await("the call does not connect", () -> call.get().findViewById(R.id.iv_video_close_camera_icon) != null);
        call.get().findViewById(R.id.iv_video_close_camera_icon).performClick();
        call.get().findViewById(R.id.iv_video_mute_icon).performClick();
        call.pause().resume();
        com.bellelin.imm.av.view.VideoBottomView bar = (com.bellelin.imm.av.view.VideoBottomView) ((android.view.ViewGroup) call.get().findViewById(R.id.fl_waitBottom)).getChildAt(0);
        assertFalse(tb.sccengine.scc.SccEngine.shareInstance().isVideoStarted());
        assertFalse(bar.isCmrOpen);
        assertEquals(tb.sccengine.scc.SccEngine.shareInstance().isAudioStarted(), bar.isMicOpen);
    }

    /** a phone's user joins ("join") or leaves ("leave") a call's room at the call engine's room registry, on the call site the login names */
    private java.io.InputStream rtcRoom(String op, String room, String uid) throws java.io.IOException {
        return new java.net.URL(BAIM.getInstance().getLoginInfo().getConfig("scc_key") + "/rtc/" + op + "?appKey="
                + BAIM.getInstance().getLoginInfo().getConfig("scc_secret") + "&roomId=" + room + "&uid=" + uid).openStream();
    }

    /** A 1:1 call that lisi accepts and joins shows the in-call view with its timer running; lisi's leaving the room ends it */
    @Test
    public void aCallTheOtherSideJoinsRunsUntilItLeavesTheRoom() throws Exception {
        chatWithRunningCall(lisiOnlineForCalls());
        rtcRoom("leave", callRoom, "102").close();
        await("lisi's leaving does not end the call", call.get()::isFinishing);
        inRoom.close();
    }

    /** the running call's screen, its room, and lisi's stay in the room (open until closed) */
    private ActivityController<NewCallActivity> call;
    private String callRoom;
    private java.io.InputStream inRoom;

    /** the chat with lisi from which zhangsan's audio call runs: lisi accepted it and joined its room, and its timer counts */
    private BAChatToPersonActivity chatWithRunningCall(Phone lisi) throws Exception {
        dart.call("BAGotoChat", "102");
        BAChatToPersonActivity chat = Robolectric.buildActivity(BAChatToPersonActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        tapChatFunction(chat, chat.getString(R.string.im_chat_func_voice));
        call = Robolectric.buildActivity(NewCallActivity.class, shadowOf(chat).getNextStartedActivity()).setup();
        await("the call is not placed", () -> com.bellelin.imm.av.kit.SccControl.AVOriginalCmd != null);
        org.json.JSONObject ring = lisi.next("AudioReq");
        lisi.send(new org.json.JSONObject(ring.toString()).put("kind", "response").put("nReturn", 1).put("receiverID", "101"));
        callRoom = ring.getString("body");
        inRoom = rtcRoom("join", callRoom, "102");
        View screen = call.get().getWindow().getDecorView();
        await("the call does not connect", () -> call.get().findViewById(R.ViewIds.tv_av_time) != null
                && shownTexts(screen, call.get().getString(R.string.im_av_waiting_accept)) == 0);
        TextView time = call.get().findViewById(R.ViewIds.tv_av_time);
        await("the call's timer does not run", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            return time.getText().toString().matches("\\d\\d:\\d\\d") && !"00:00".contentEquals(time.getText());
        });
        return chat;
    }

    /** A group call shows a member who joins its room as entered (else he is dropped 15 s after his invitation), and drops him when he leaves it */
    @Test
    public void aGroupCallShowsTheMembersInItsRoomUntilTheyLeave() throws Exception {
        // a group call screen an earlier test left open keeps the shared call state
        String groupID = zhangsanInANewProjectGroup();
        Phone lisi = new Phone("lisi");
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        android.app.Activity chat = openGroupChat(groupID);
        tapChatFunction(chat, chat.getString(R.string.im_chat_func_voice));
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("selectResult", "102,103"));
        com.bellelin.imm.av.kit.MultiplayerNewCallActivity call = Robolectric.buildActivity(com.bellelin.imm.av.kit.MultiplayerNewCallActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        await("the call does not start", () -> com.bellelin.imm.av.kit.SccGroupControl.getInstance().roomName != null);
        org.json.JSONObject ring = lisi.next("GroupCall");
        java.io.InputStream inRoom = rtcRoom("join", ring.getString("roomID"), "102");
        RecyclerView members = call.findViewById(R.id.nine_avatar);
        java.util.function.IntSupplier entered = () -> {
            layOut(members);
            int n = 0;
            for (int i = 0; i < members.getChildCount(); i++) {
                n += members.getChildAt(i).findViewById(R.id.iv_mask).getVisibility() == View.VISIBLE ? 0 : 1;
            }
            return n;
        };
        await("lisi's join does not show", () -> entered.getAsInt() == 2);
        rtcRoom("leave", ring.getString("roomID"), "102").close();
        await("lisi's leaving does not show", () -> entered.getAsInt() == 1 && shownTexts(members, "李四") == 0);
        inRoom.close();
    }

    /** a group call joined from its banner shows lisi, who joins its room after a user the phone doesn't know */
    @Test
    public void aJoinedGroupCallShowsAMemberWhoJoinsAfterAnUnknownUser() throws Exception {
        String groupID = zhangsanInANewProjectGroup();
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        com.bellelin.imm.av.kit.MultiplayerNewCallActivity call = Robolectric.buildActivity(com.bellelin.imm.av.kit.MultiplayerNewCallActivity.class,
                new Intent(app, com.bellelin.imm.av.kit.MultiplayerNewCallActivity.class).putExtra("ROOM_ID", "room-9").putExtra("GROUP_ID", groupID)
                        .putExtra("ROOM_NAME", "项目组").putExtra("INVITE_MEMBERS", "102").putExtra("CALL_STATUS", "JOIN")).setup().get();
        String site = BAIM.getInstance().getLoginInfo().getConfig("scc_key") + "/api/v1/getRoomOnlineUserList?appKey="
                + BAIM.getInstance().getLoginInfo().getConfig("scc_secret") + "&roomId=room-9";
        await("zhangsan not in the room", () -> get(site).contains("{\"userId\":101}"));
        java.io.InputStream stranger = rtcRoom("join", "room-9", "999"), lisi = rtcRoom("join", "room-9", "102");
        RecyclerView members = call.findViewById(R.id.nine_avatar);
        await("lisi's join does not show", () -> {
            layOut(members);
            return shownTexts(members, "李四") == 1;
        });
        stranger.close();
        lisi.close();
    }

    /** a group call sets its engine up for more members than two (its screen shows up to nine) */
    @Test
    public void aGroupCallsEngineTakesMoreThanTwoMembers() throws Exception {
        String groupID = zhangsanInANewProjectGroup();
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(com.bellelin.imm.av.kit.MultiplayerNewCallActivity.class,
                new Intent(app, com.bellelin.imm.av.kit.MultiplayerNewCallActivity.class).putExtra("ROOM_ID", "room-9").putExtra("GROUP_ID", groupID)
                        .putExtra("ROOM_NAME", "项目组").putExtra("INVITE_MEMBERS", "102,103").putExtra("CALL_STATUS", "JOIN")).setup();
        java.lang.reflect.Field config = tb.sccengine.scc.SccEngine.class.getDeclaredField("config");
        config.setAccessible(true);
        assertFalse(((tb.sccengine.scc.SccEngineConfig) config.get(tb.sccengine.scc.SccEngine.shareInstance())).onlyTwoParticipants);
    }

    /** a 1:1 call on a login that names no call site closes at once: it neither waits for lisi nor joins a room, and it closes cleanly */
    @Test
    public void aCallWithoutACallSiteClosesAtOnce() throws Exception {
        videoServiceAt("http://127.0.0.1:9");
        server.setLoginConfig("scc_key", "");
        login("zhangsan");
        // as in a new process, where no call has made the engine's controller yet
        com.bellelin.imm.av.kit.SccControl.sccControl = null;
        Intent intent = new Intent(app, NewCallActivity.class).putExtra("contactID", "102")
                .putExtra(NewCallActivity.INTENT_EXTRA_IS_AUDIO_ONLY, true).putExtra(NewCallActivity.INTENT_EXTRA_IS_OUT_CALL, true);
        ActivityController<NewCallActivity> call = Robolectric.buildActivity(NewCallActivity.class, intent).setup();
        assertTrue(call.get().isFinishing());
        assertEquals(0, shownTexts(call.get().getWindow().getDecorView(), call.get().getString(R.string.im_av_waiting_accept)));
        android.app.Dialog wait = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("the call waits to join a room", wait == null || !wait.isShowing());
        call.pause().stop().destroy();
    }

    /** a group call joined from its banner on a login that names no call site closes at once, without showing the room */
    @Test
    public void aGroupCallWithoutACallSiteClosesAtOnce() throws Exception {
        com.bellelin.imm.av.kit.SccGroupControl.getInstance().clear();
        videoServiceAt("http://127.0.0.1:1");
        server.setLoginConfig("scc_key", "");
        login("zhangsan");
        String groupID = createProjectGroup();
        com.bellelin.imm.av.kit.MultiplayerNewCallActivity call = Robolectric.buildActivity(com.bellelin.imm.av.kit.MultiplayerNewCallActivity.class,
                new Intent(app, com.bellelin.imm.av.kit.MultiplayerNewCallActivity.class).putExtra("ROOM_ID", "room-9").putExtra("GROUP_ID", groupID)
                        .putExtra("ROOM_NAME", "项目组").putExtra("INVITE_MEMBERS", "102").putExtra("CALL_STATUS", "JOIN")).setup().get();
        assertTrue(call.isFinishing());
        assertEquals(View.GONE, call.findViewById(R.id.rl_muticallRoom).getVisibility());
    }

    /** a 1:1 call on a server whose video service has no meeting key goes out through the call site alone */
    @Test
    public void aCallWithoutAMeetingKeyWaitsForTheOtherSide() throws Exception {
        server.setLoginConfig("video_tq_key", "");
        login("zhangsan");
        // as in a new process, where no meeting kit has been made
        IMLibsUtils.mMeetingKit = null;
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        Intent intent = new Intent(app, NewCallActivity.class).putExtra("contactID", "102")
                .putExtra(NewCallActivity.INTENT_EXTRA_IS_AUDIO_ONLY, true).putExtra(NewCallActivity.INTENT_EXTRA_IS_OUT_CALL, true);
        NewCallActivity call = Robolectric.buildActivity(NewCallActivity.class, intent).setup().get();
        assertFalse(call.isFinishing());
        assertEquals(1, shownTexts(call.getWindow().getDecorView(), call.getString(R.string.im_av_waiting_accept)));
    }

    /** a 1:1 call stopped at the back key's dialog while its room is still being joined (no call placed yet) closes */
    @Test
    public void aCallStoppedBeforeItIsPlacedCloses() throws Exception {
        // a call site that takes the join and never answers it
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0)) {
            videoServiceAt("http://127.0.0.1:9");
            server.setLoginConfig("scc_key", "http://127.0.0.1:" + silent.getLocalPort());
            login("zhangsan");
            shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
            Intent intent = new Intent(app, NewCallActivity.class).putExtra("contactID", "102")
                    .putExtra(NewCallActivity.INTENT_EXTRA_IS_AUDIO_ONLY, true).putExtra(NewCallActivity.INTENT_EXTRA_IS_OUT_CALL, true);
            NewCallActivity call = Robolectric.buildActivity(NewCallActivity.class, intent).setup().get();
            call.onBackPressed();
            org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            assertTrue(call.isFinishing());
        }
    }

    /** A message lisi (no group nickname) takes back in the group is named for him; the group settings still show zhangsan's unset nickname empty */
    @Test
    public void aGroupRevokeNamesAMemberWithoutAGroupNickname() throws Exception {
        login("zhangsan");
        String groupID = createProjectGroup();
        android.app.Activity chat = openGroupChat(groupID);
        Phone lisi = new Phone("lisi");
        sendText(lisi, "gmsg", "groupID", groupID, "g-ls");
        awaitShown(chat, "发错了");
        lisi.send(new org.json.JSONObject().put("cmd", "revoke").put("msgID", "g-ls").put("normal", false).put("groupID", groupID));
        awaitShown(chat, "李四" + chat.getString(R.string.im_msg_revoke_friend));
        chat.findViewById(R.id.iv_title_right_fun1).performClick();
        android.app.Activity settings = Robolectric.buildActivity(com.bellelin.imm.ui.view.BAChatToGroupSettingsActivity.class,
                shadowOf(chat).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("", ((TextView) settings.findViewById(R.id.view_group_nickname).findViewById(R.id.tv_item_info)).getText().toString());
    }

    /** a finger's tap at the middle of the view where the screen shows it, through the activity's dispatchTouchEvent */
    static void touch(android.app.Activity screen, View view) {
        // the window lays the screen out at its size before and after (a list's cell takes the tap once its pressed state has shown)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        net.quamebex.glznqzd.QzdScreensTest.tap(screen, view);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** the chat's panel (smileys or functions) that shows */
    private static android.widget.GridView shownPanel(android.app.Activity chat) {
        android.view.ViewGroup panels = chat.findViewById(R.id.ll_smiley_and_function);
        for (int i = 0; i < panels.getChildCount(); i++) {
            if (panels.getChildAt(i).getVisibility() == View.VISIBLE && panels.getChildAt(i) instanceof android.widget.GridView) {
                return (android.widget.GridView) panels.getChildAt(i);
            }
        }
        throw new AssertionError("no panel shows");
    }

    /** Touches on the "+" and smiley panels reach their cells: 文件 opens the file picker, a smiley goes into the input */
    @Test
    public void touchesOnTheFunctionAndSmileyPanelsReachTheirCells() throws Exception {
        login("zhangsan");
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dart.call("BAGotoChat", "102");
        BAChatToPersonActivity chat = Robolectric.buildActivity(BAChatToPersonActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(chat).clearNextStartedActivities();
        touch(chat, chat.findViewById(R.id.vi_chat_fun_btn));
        java.util.ArrayList<View> file = new java.util.ArrayList<>();
        shownPanel(chat).findViewsWithText(file, chat.getString(R.string.im_chat_func_file), View.FIND_VIEWS_WITH_TEXT);
        touch(chat, (View) file.get(0).getParent());
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        assertTrue("no file picker", picker != null && Intent.ACTION_GET_CONTENT.equals(((Intent) picker.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction()));
        touch(chat, chat.findViewById(R.id.iv_smiley_btn));
        touch(chat, shownPanel(chat).getChildAt(0));
        assertEquals(com.bellelin.imm.function.BAChatSmiley.getInstance().getSmileyByIndex(0).toString(),
                ((TextView) chat.findViewById(R.id.et_chat_input)).getText().toString());
    }

    /** A touch on the voice switch brings the hold-to-talk button, a second one the text input back */
    @Test
    public void theVoiceSwitchTogglesVoiceAndTextInput() throws Exception {
        login("zhangsan");
        dart.call("BAGotoChat", "102");
        BAChatToPersonActivity chat = Robolectric.buildActivity(BAChatToPersonActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View screen = chat.getWindow().getDecorView();
        touch(chat, chat.findViewById(R.id.iv_input_fun_btn));
        assertEquals(1, shownTexts(screen, "按住 说话"));
        assertFalse(chat.findViewById(R.id.et_chat_input).isShown());
        touch(chat, chat.findViewById(R.id.iv_input_fun_btn));
        assertEquals(0, shownTexts(screen, "按住 说话"));
        assertTrue(chat.findViewById(R.id.et_chat_input).isShown());
    }

    /** With no conversation list, the open chat shows lisi's revoke and zhangsan's own at once */
    @Test
    public void revokesShowInTheOpenChatWithNoConversationList() throws Exception {
        login("zhangsan");
        dart.call("BAGotoChat", "102");
        BAChatToPersonActivity chat = Robolectric.buildActivity(BAChatToPersonActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Phone lisi = new Phone("lisi");
        sendText(lisi, "msg", "toID", "101", "m-ls");
        awaitShown(chat, "发错了");
        revokesShowIn(chat, lisi);
    }

    /** A secret message opened in the chat is taken back once at its countdown's end, however often its row is bound meanwhile */
    @Test
    public void anOpenedSecretMessageIsTakenBackOnceHoweverOftenItsRowIsBound() throws Exception {
        login("zhangsan");
        dart.call("BAGotoChat", "102");
        BAChatToPersonActivity chat = Robolectric.buildActivity(BAChatToPersonActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        sendSecret(new Phone("lisi"), "s-ls");
        shown(chat, SECRET).performClick();
        // the list refreshes while the countdown runs
        ((RecyclerView) chat.findViewById(R.id.chat_recyclerView)).getAdapter().notifyDataSetChanged();
        layOut(chat.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(12));
        // a message sent after the countdown's end is answered after every revoke sent before it
        BAIM.getInstance().sendNormalMessage("看完了", BADataHelper.getUserByID(app, "102"), false, false, null);
        await("message not acknowledged", () -> "看完了".equals(com.bellelin.imm.ui.presenter.BARecentPresenter.getLastNormalMsg(app, "101", "102").getSubject())
                && com.bellelin.imm.ui.presenter.BARecentPresenter.getLastNormalMsg(app, "101", "102").getStatus() == 0);
        assertEquals(1, broadcasts().filter(i -> "com.bellelin.imm.OnRevoke".equals(i.getAction())).count());
    }

    /** The countdown of an opened secret message stays out of the row that shows another message once it is taken back */
    @Test
    public void aSecretMessagesCountdownStaysOutOfTheRowThatNextShowsAnotherMessage() throws Exception {
        login("zhangsan");
        dart.call("BAGotoChat", "102");
        BAChatToPersonActivity chat = Robolectric.buildActivity(BAChatToPersonActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Phone lisi = new Phone("lisi");
        sendSecret(lisi, "s-1");
        sendSecret(lisi, "s-2");
        RecyclerView list = chat.findViewById(R.id.chat_recyclerView);
        await("the secret messages not shown", () -> {
            layOut(chat.getWindow().getDecorView());
            return shownTexts(list, SECRET) == 2;
        });
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        list.findViewsWithText(found, SECRET, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick(); // the first row's, s-1
        lisi.send(new org.json.JSONObject().put("cmd", "revoke").put("msgID", "s-1").put("normal", true).put("receivers", "101"));
        await("s-1 stays", () -> {
            layOut(chat.getWindow().getDecorView());
            return list.getChildCount() == 1;
        });
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("密", ((com.bellelin.imm.ui.viewholder.BAChatMsgHolder) list.getChildViewHolder(list.getChildAt(0))).msgFlag.getText().toString());
    }

    private static final String SECRET = "您有一条阅后即焚消息，点击查看";

    /** lisi's phone sends zhangsan a secret (burn after reading) text */
    private static void sendSecret(Phone lisi, String msgID) throws Exception {
        com.bellelin.basdk.btf.IMBTFManager body = new com.bellelin.basdk.btf.IMBTFManager();
        body.addItem(new com.bellelin.basdk.btf.IMBTFText("阅后即焚"));
        lisi.send(new org.json.JSONObject().put("cmd", "msg").put("msg", new org.json.JSONObject().put("id", msgID)
                .put("toID", "101").put("subject", "阅后即焚").put("body", body.toBTFXml()).put("flag", 0x1000000)));
    }

    /** lisi's phone sends the text 发错了 (cmd msg to a user, gmsg to a group) */
    private static void sendText(Phone phone, String cmd, String to, String toID, String msgID) throws Exception {
        com.bellelin.basdk.btf.IMBTFManager body = new com.bellelin.basdk.btf.IMBTFManager();
        body.addItem(new com.bellelin.basdk.btf.IMBTFText("发错了"));
        phone.send(new org.json.JSONObject().put("cmd", cmd).put("msg", new org.json.JSONObject().put("id", msgID)
                .put(to, toID).put("subject", "发错了").put("body", body.toBTFXml())));
    }

    /** waits until the screen shows the text once */
    private static void awaitShown(android.app.Activity screen, String text) throws InterruptedException {
        await(text + " not shown", () -> {
            layOut(screen.getWindow().getDecorView());
            return shownTexts(screen.getWindow().getDecorView(), text) == 1;
        });
    }

    /** lisi takes his message m-ls back, then zhangsan his own from the open chat: each shows revoked in it at once */
    private void revokesShowIn(android.app.Activity chat, Phone lisi) throws Exception {
        lisi.send(new org.json.JSONObject().put("cmd", "revoke").put("msgID", "m-ls").put("normal", true).put("receivers", "101"));
        awaitShown(chat, "李四" + chat.getString(R.string.im_msg_revoke_friend));
        assertEquals(0, shownTexts(chat.getWindow().getDecorView(), "发错了"));
        sendAndRevoke(chat, "说错了");
        awaitShown(chat, chat.getString(R.string.im_msg_revoke_self_click_edit));
        assertEquals(0, shownTexts(chat.getWindow().getDecorView(), "说错了"));
    }

    /** A second BALogin while logged in schedules no login: nothing repeats, a logout holds and lisi logs in */
    @Test
    public void aSecondLoginWhileLoggedInSchedulesNoFurtherLogin() throws Exception {
        login("zhangsan");
        callLogin("zhangsan");
        shadowOf(app).clearBroadcastIntents();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        assertFalse("the login repeats", broadcasts().anyMatch(i -> i.getAction().endsWith(".onStartGetOrg")));
        dart.call("BAExitLogin", null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        dart.received.clear();
        login("lisi");
        assertEquals("102", BAIM.getInstance().getLoginInfo().getUserID());
    }

    /** a finger's tap at the middle of the view where its popup window shows it, once the window has laid it out */
    private static void touchInPopup(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        net.quamebex.glznqzd.QzdScreensTest.tap(view.getRootView()::dispatchTouchEvent, view);
    }

    /** The menu of a long-pressed message shows each item's word whole, and a touch on 复制 at its place copies the message */
    @Test
    public void theMessageMenuShowsEachItemAndATouchOnCopyCopiesTheMessage() throws Exception {
        login("zhangsan");
        dart.call("BAGotoChat", "102");
        BAChatToPersonActivity chat = Robolectric.buildActivity(BAChatToPersonActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        sendText(new Phone("lisi"), "msg", "toID", "101", "m-ls");
        awaitShown(chat, "发错了");
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        chat.getWindow().getDecorView().findViewsWithText(found, "发错了", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performLongClick();
        android.view.ViewGroup items = (android.view.ViewGroup) ((android.view.ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(0);
        touchInPopup(items.getChildAt(0));
        assertEquals("发错了", ((android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView item = (TextView) items.getChildAt(i);
            assertTrue(item.getText() + " is cut", item.getWidth() >= item.getPaddingLeft() + item.getPaddingRight() + item.getPaint().measureText(item.getText().toString()));
        }
    }

    /** the notice service started (as the main screen and the conversation view start it): a chat's notice as "title | text", "" for none */
    private java.util.function.Function<String, String> notices() {
        Robolectric.buildService(com.bellelin.imm.service.BANotificationService.class).create();
        android.app.NotificationManager manager = app.getSystemService(android.app.NotificationManager.class);
        return chat -> {
            android.app.Notification n = shadowOf(manager).getNotification(chat, 1);
            return n == null ? "" : n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT);
        };
    }

    /** Lisi's message taken back while no conversation list exists reads revoked in its notice and in a list opened afterwards */
    @Test
    public void aMessageRevokedWithNoConversationListReadsRevokedInItsNoticeAndALaterList() throws Exception {
        login("zhangsan");
        java.util.function.Function<String, String> notice = notices();
        Phone lisi = new Phone("lisi");
        writes(lisi, "m-1", "下午的会取消");
        await("no notice", () -> "李四 | 下午的会取消".equals(notice.apply("102")));
        lisi.send(new org.json.JSONObject().put("cmd", "revoke").put("msgID", "m-1").put("normal", true).put("receivers", "101"));
        String revoked = app.getString(R.string.im_msg_subject_msg_withdrawn);
        await("the notice still shows the text", () -> ("李四 | " + revoked).equals(notice.apply("102")));
        RecyclerView list = openConversationList().findViewById(R.id.recent_list_view);
        layOut(list);
        assertEquals(revoked, ((TextView) list.getChildAt(0).findViewById(R.id.tv_recent_sub_name)).getText().toString());
    }

    /** Lisi's message in a group whose chat is not in front posts a notice (group, sender, text) that opens the group chat; muted from its settings, the group posts none */
    @Test
    public void aGroupMessagePostsANoticeThatOpensTheGroupChatUnlessTheGroupIsMuted() throws Exception {
        login("zhangsan");
        String groupID = createProjectGroup();
        java.util.function.Function<String, String> notice = notices();
        Phone lisi = new Phone("lisi");
        sendText(lisi, "gmsg", "groupID", groupID, "g-1");
        await("no notice", () -> "项目组 | 李四: 发错了".equals(notice.apply(groupID)));
        android.app.NotificationManager manager = app.getSystemService(android.app.NotificationManager.class);
        shadowOf(manager).getNotification(groupID, 1).contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(com.bellelin.imm.ui.view.BAChatToGroupActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(groupID, opened.getStringExtra("contactID"));
        android.app.Activity chat = Robolectric.buildActivity(com.bellelin.imm.ui.view.BAChatToGroupActivity.class, opened).setup().get();
        touch(chat, chat.findViewById(R.id.iv_title_right_fun1));
        android.app.Activity settings = Robolectric.buildActivity(com.bellelin.imm.ui.view.BAChatToGroupSettingsActivity.class,
                shadowOf(chat).getNextStartedActivityForResult().intent).setup().get();
        touch(settings, settings.findViewById(R.id.view_group_msg_no_call).findViewById(R.id.iv_item_icon));
        await("the group is not muted", () -> com.bellelin.basdk.utilites.BAUtil.isGroupShield(groupID));
        manager.cancelAll();
        sendText(lisi, "gmsg", "groupID", groupID, "g-2");
        await("g-2 not received", () -> broadcasts().anyMatch(i -> "g-2".equals(i.getStringExtra("msgID"))));
        idle();
        assertEquals("", notice.apply(groupID));
    }

    /** 我在本群的昵称 → 王经理 → 确定 sets zhangsan's nickname, which the settings show and lisi is told; lisi's own names him in his revoke's notice */
    @Test
    public void theOwnGroupNicknameIsSetShownAndToldToTheMembers() throws Exception {
        login("zhangsan");
        String groupID = createProjectGroup();
        Phone lisi = new Phone("lisi");
        android.app.Activity chat = openGroupChat(groupID);
        touch(chat, chat.findViewById(R.id.iv_title_right_fun1));
        ActivityController<com.bellelin.imm.ui.view.BAChatToGroupSettingsActivity> settings = Robolectric.buildActivity(
                com.bellelin.imm.ui.view.BAChatToGroupSettingsActivity.class, shadowOf(chat).getNextStartedActivityForResult().intent).setup();
        touch(settings.get(), settings.get().findViewById(R.id.view_group_nickname));
        ShadowActivity.IntentForResult asked = shadowOf(settings.get()).getNextStartedActivityForResult();
        settings.pause();
        android.app.Activity nick = Robolectric.buildActivity(com.bellelin.imm.ui.view.BAModifyGroupNicknameActivity.class, asked.intent).setup().get();
        ((TextView) nick.findViewById(R.id.et_group_name)).setText("王经理");
        touch(nick, nick.findViewById(R.id.tv_title_right_fun1));
        await("the nickname is not set", nick::isFinishing);
        shadowOf(settings.get()).receiveResult(asked.intent, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        settings.resume();
        assertEquals("王经理", ((TextView) settings.get().findViewById(R.id.view_group_nickname).findViewById(R.id.tv_item_info)).getText().toString());
        org.json.JSONObject told;
        do {
            told = new org.json.JSONObject(lisi.in.readLine());
        } while (!"OnSetGroupNickName".equals(told.optString("action")));
        assertEquals("王经理", told.getJSONObject("nicks").getString("101"));
        lisi.send(new org.json.JSONObject().put("cmd", "groupOp").put("op", "nick").put("groupID", groupID).put("arg", new org.json.JSONObject().put("userID", "102").put("nick", "李工")));
        sendText(lisi, "gmsg", "groupID", groupID, "g-ls");
        awaitShown(chat, "发错了");
        lisi.send(new org.json.JSONObject().put("cmd", "revoke").put("msgID", "g-ls").put("normal", false).put("groupID", groupID));
        awaitShown(chat, "李工" + chat.getString(R.string.im_msg_revoke_friend));
    }

    /** With no call screen built to answer it, lisi's call rings until he hangs up, and his next until zhangsan logs out */
    @Test
    public void aCallWithNoCallScreenRingsUntilItsCallerHangsUpOrTheUserLogsOut() throws Exception {
        java.util.List<org.robolectric.shadows.ShadowMediaPlayer> rings = ringsMade();
        login("zhangsan");
        Phone lisi = new Phone("lisi");
        for (String end : new String[]{"AudioEnd", "logout"}) {
            rings.clear();
            org.json.JSONObject call = lisiCallsZhangsan(lisi, "c-" + end);
            await("the call does not ring", () -> rings.size() == 1 && rings.get(0).getState() == org.robolectric.shadows.ShadowMediaPlayer.State.STARTED);
            if (end.equals("AudioEnd")) {
                lisi.send(call.put("cmdName", end));
            } else {
                dart.call("BAExitLogin", null);
            }
            await("the ring goes on after " + end, () -> rings.get(0).getState() == org.robolectric.shadows.ShadowMediaPlayer.State.END);
        }
    }

    // ---------------------------------------------------------------- the IM screens behind a login

    /** The group chat's messages fill the room between the title bar and the input row, before a call and beside its banner, whose 加入 takes a touch */
    @Test
    public void theGroupChatsMessagesFillItsScreenBesideACallBannerWhoseJoinTakesATouch() throws Exception {
        String groupID = loginWithAGroupForCalls();
        android.app.Activity chat = openGroupChat(groupID);
        Phone lisi = new Phone("lisi");
        sendText(lisi, "gmsg", "groupID", groupID, "g-ls");
        await("lisi's message not shown", () -> shownTexts(chat.getWindow().getDecorView(), "发错了") == 1);
        assertMessagesBelow(chat, R.id.view_chat_title);
        lisiCalls(lisi, groupID);
        await("no call banner", () -> chat.findViewById(R.id.ll_banner).isShown());
        assertMessagesBelow(chat, R.id.ll_banner);
        java.util.ArrayList<View> join = new java.util.ArrayList<>();
        chat.findViewById(R.id.callBanner).findViewsWithText(join, "加入", View.FIND_VIEWS_WITH_TEXT);
        touch(chat, join.get(0));
        Intent call;
        do {
            call = shadowOf(app).getNextStartedActivity(); // after the ringing screen
            assertNotNull("加入 joins no call", call);
        } while (!"JOIN".equals(call.getStringExtra("CALL_STATUS")));
        assertEquals("room-1", call.getStringExtra("ROOM_ID"));
    }

    /** zhangsan logged in for calls (their video service unreachable) with his new group: its id */
    private String loginWithAGroupForCalls() throws InterruptedException {
        videoServiceAt("http://127.0.0.1:1");
        login("zhangsan");
        return createProjectGroup();
    }

    /** the chat's messages take the screen from the view above them to the input row, and lisi's message shows in them */
    private static void assertMessagesBelow(android.app.Activity chat, int above) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View messages = chat.findViewById(R.id.fl_msg_chat);
        android.graphics.Rect top = new android.graphics.Rect(), area = new android.graphics.Rect(), input = new android.graphics.Rect(), message = new android.graphics.Rect();
        chat.findViewById(above).getGlobalVisibleRect(top);
        messages.getGlobalVisibleRect(area);
        chat.findViewById(R.id.rl_chat_bottom).getGlobalVisibleRect(input);
        assertEquals("the messages' top", top.bottom, area.top);
        assertEquals("the messages' bottom", input.top, area.bottom);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        messages.findViewsWithText(found, "发错了", View.FIND_VIEWS_WITH_TEXT);
        assertTrue("lisi's message is not in view", found.get(0).getGlobalVisibleRect(message) && area.contains(message));
    }

    /** The group settings' members row opens the members, whose 返回 closes them; a group call rings with a 拒绝 that ends the ringing */
    @Test
    public void theGroupsSettingsMembersAndRingingCallTakeTouches() throws Exception {
        String groupID = loginWithAGroupForCalls();
        android.app.Activity chat = openGroupChat(groupID);
        touch(chat, chat.findViewById(R.id.iv_title_right_fun1));
        android.app.Activity settings = Robolectric.buildActivity(com.bellelin.imm.ui.view.BAChatToGroupSettingsActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        View membersRow = settings.findViewById(R.id.ll_group_members);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        membersRow.requestRectangleOnScreen(new android.graphics.Rect(0, 0, membersRow.getWidth(), membersRow.getHeight()), true); // scrolled to
        touch(settings, membersRow);
        Intent members = shadowOf(settings).getNextStartedActivity();
        assertEquals(BAGroupMembersActivity.class.getName(), members.getComponent().getClassName());
        android.app.Activity list = Robolectric.buildActivity(BAGroupMembersActivity.class, members).setup().get();
        touch(list, list.findViewById(R.id.view_group_member_title).findViewById(R.id.tv_title_back));
        assertTrue("返回 does not close the members", list.isFinishing());
        lisiCalls(new Phone("lisi"), groupID);
        await("the call does not ring", () -> shadowOf(app).peekNextStartedActivity() != null);
        android.app.Activity ringing = Robolectric.buildActivity(com.bellelin.imm.av.kit.MultiplayerNewCallActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        touch(ringing, ringing.findViewById(R.id.ll_av_refuse));
        assertTrue("拒绝 does not end the ringing", ringing.isFinishing());
    }

    /** The self detail's QR row opens the QR code, its department row the departments, whose row picks one; a mass message's 回复 opens its sender; a location's navigation offers the maps */
    @Test
    public void selfDetailMassMessageAndLocationScreensTakeTouches() throws Exception {
        login("zhangsan");
        android.app.Activity self = Robolectric.buildActivity(com.bellelin.imm.ui.view.BASelfDetailActivity.class).setup().get();
        touch(self, self.findViewById(R.id.ll_qrcode));
        assertEquals(com.bellelin.imm.ui.view.BAQRCodeActivity.class.getName(), shadowOf(self).getNextStartedActivity().getComponent().getClassName());
        touch(self, self.findViewById(R.id.view_user_dept_item));
        android.app.Activity departments = Robolectric.buildActivity(com.bellelin.imm.ui.view.BADepartmentSelectActivity.class,
                shadowOf(self).getNextStartedActivityForResult().intent).setup().get();
        touch(departments, ((android.widget.ListView) departments.findViewById(R.id.lv_select_dep)).getChildAt(0));
        assertTrue("the department row picks nothing", departments.isFinishing());
        assertEquals("办公室", ((com.bellelin.basdk.data.BAOrganize) shadowOf(departments).getResultIntent().getParcelableExtra("org")).getName());

        com.bellelin.basdk.btf.IMBTFManager body = new com.bellelin.basdk.btf.IMBTFManager();
        body.addItem(new com.bellelin.basdk.btf.IMBTFText("通知"));
        new Phone("lisi").send(new org.json.JSONObject().put("cmd", "msg").put("msg", new org.json.JSONObject().put("id", "mass-1")
                .put("toID", "101").put("subject", "通知").put("body", body.toBTFXml()).put("type", 1).put("receivers", "101,103")));
        await("no mass message", () -> BADataHelper.getMassMsgByID(app, "mass-1") != null);
        android.app.Activity mass = Robolectric.buildActivity(com.bellelin.imm.ui.view.BAMassMsgActivity.class,
                new Intent(app, com.bellelin.imm.ui.view.BAMassMsgActivity.class).putExtra(com.bellelin.imm.ui.view.BAMassMsgActivity.KEY_MSG_ID, "mass-1")).setup().get();
        touch(mass, mass.findViewById(R.id.ll_mass_msg_reply));
        assertEquals("102", shadowOf(mass).getNextStartedActivity().getStringExtra("contactID"));

        // as a location message's tap opens it
        Intent location = new Intent(app, com.bellelin.imm.ui.view.BALocationInfoActivity.class).putExtra("Location",
                new com.amap.api.services.core.PoiItem("", new com.amap.api.services.core.LatLonPoint(39.9, 116.4), "天安门", "北京市东城区"));
        android.app.Activity place = Robolectric.buildActivity(com.bellelin.imm.ui.view.BALocationInfoActivity.class, location).setup().get();
        android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        touch(place, place.findViewById(R.id.iv_navi));
        assertTrue("no maps offered", org.robolectric.shadows.ShadowDialog.getLatestDialog() != before && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /** An official account followed from its detail (as the full list opens it) is a row of the user's list that a touch opens, and its page lists its articles */
    @Test
    public void aFollowedOfficialAccountIsTouchedOpenInTheListAndShowsItsArticles() throws Exception {
        login("zhangsan");
        com.bellelin.basdk.data.BAApp account = new com.bellelin.basdk.data.BAApp();
        account.setCode("gzh:1");
        account.setId("gzh:1");
        account.setName("办公室通知");
        account.setIcon(""); // as the full list gives them: the account has no icon
        account.setDesc("单位的通知公告");
        Intent detail = new Intent(app, BAOfficialDetailActivity.class).putExtra("BAApp", account).putExtra("deptName", "办公室").putExtra("account_id", "1");
        BAOfficialDetailActivity screen = Robolectric.buildActivity(BAOfficialDetailActivity.class, detail).setup().get();
        TextView follow = screen.findViewById(R.id.official_detail_btn1);
        await("the follow state is not shown", () -> screen.getString(R.string.im_official_btn_attention).contentEquals(follow.getText()));
        touch(screen, follow);
        await("not followed", () -> screen.getString(R.string.im_official_in).contentEquals(follow.getText()));
        BAOfficialListActivity mine = Robolectric.buildActivity(BAOfficialListActivity.class).setup().get();
        RecyclerView myList = mine.findViewById(R.id.im_official_list);
        await("the account is not listed", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // a frame lays the list out
            return myList.getChildCount() == 1 && myList.getChildAt(0).findViewById(R.id.official_list_text) != null;
        });
        touch(mine, myList.getChildAt(0));
        assertEquals("1", shadowOf(mine).getNextStartedActivity().getStringExtra("account_id"));
        touch(screen, follow);
        android.app.Activity page = Robolectric.buildActivity(com.bellelin.imm.ui.view.BAOfficialActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        RecyclerView articles = page.findViewById(R.id.recyclerView);
        await("no article shows", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return articles.getChildCount() > 0;
        });
    }

    // ---------------------------------------------------------------- a group call's ring ends with its room; no ring without a call screen

    /** the media players made from now on (the rings), each able to play its source */
    private static java.util.List<org.robolectric.shadows.ShadowMediaPlayer> ringsMade() {
        java.util.List<org.robolectric.shadows.ShadowMediaPlayer> rings = new java.util.concurrent.CopyOnWriteArrayList<>();
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) -> rings.add(shadow));
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        return rings;
    }

    /** lisi's phone calls zhangsan (an audio call of that guid): the call sent */
    private static org.json.JSONObject lisiCallsZhangsan(Phone lisi, String guid) throws Exception {
        org.json.JSONObject call = new org.json.JSONObject().put("cmd", "av").put("kind", "request").put("guid", guid)
                .put("cmdName", "AudioReq").put("receiverID", "101").put("subject", "语音通话").put("body", "");
        lisi.send(call);
        return call;
    }

    /** Lisi's group call rings zhangsan until lisi, the last one in its room, hangs up */
    @Test
    public void aGroupCallsRingStopsAsTheLastOneInItsRoomHangsUp() throws Exception {
        java.util.List<org.robolectric.shadows.ShadowMediaPlayer> rings = ringsMade();
        String groupID = loginWithAGroupForCalls();
        Phone lisi = new Phone("lisi");
        lisiCalls(lisi, groupID);
        await("the call does not ring", () -> rings.size() == 1 && rings.get(0).getState() == org.robolectric.shadows.ShadowMediaPlayer.State.STARTED);
        lisi.send(new org.json.JSONObject().put("cmd", "groupOp").put("op", "exitCall").put("groupID", groupID).put("arg", "room-1"));
        await("the ring goes on after the room closes", () -> rings.get(0).getState() == org.robolectric.shadows.ShadowMediaPlayer.State.END);
    }

    /** With no video service in the login's configuration no call screen can open: lisi's call reaches zhangsan and does not ring */
    @Test
    public void aCallNoCallScreenCanOpenDoesNotRing() throws Exception {
        java.util.List<org.robolectric.shadows.ShadowMediaPlayer> rings = ringsMade();
        server.setLoginConfig("video_tq_key", "");
        login("zhangsan");
        Phone lisi = new Phone("lisi");
        lisiCallsZhangsan(lisi, "c-1");
        await("the call does not reach zhangsan", () -> broadcasts().anyMatch(i -> i.getAction().endsWith(".OnAVCallReceived")));
        assertTrue("the call rings", rings.isEmpty());
    }

    /** a finger's tap in the view's window at 9/10 of the window's width, at the height of the view's middle: on a row, far from its word at the left */
    private static void touchFar(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = view.getRootView().getWidth() * 0.9f, y = at[1] + view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** the long-press menu of the message that a view of the chat shows, and a touch on its item */
    private void menu(android.app.Activity chat, View message, int item) {
        while (!message.isLongClickable()) {
            message = (View) message.getParent();
        }
        message.performLongClick();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewsWithText(found, chat.getString(item), View.FIND_VIEWS_WITH_TEXT);
        touchInPopup(found.get(0));
    }

    /** the view of the chat that shows the text */
    static View shown(android.app.Activity chat, String text) throws InterruptedException {
        awaitShown(chat, text);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        chat.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** 转发 from the message's menu, then a touch on the contact's row of 发送给, far from its name: the chat that the forward opens */
    private Intent forward(android.app.Activity chat, View message, String contact) throws InterruptedException {
        menu(chat, message, R.string.im_msg_forward);
        android.app.Activity sendTo = Robolectric.buildActivity(SendToActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        RecyclerView list = sendTo.findViewById(R.id.swipe_contacts_recyclerView);
        touchFar(listed(list, contact));
        return shadowOf(sendTo).getNextStartedActivity();
    }

    /** the row of the list (laid out in its window) that shows the text, once it is listed */
    static View listed(RecyclerView list, String text) throws InterruptedException {
        View[] row = new View[1];
        await(text + " not listed", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // a frame lays the list out
            for (int i = 0; i < list.getChildCount(); i++) {
                row[0] = shownTexts(list.getChildAt(i), text) == 1 ? list.getChildAt(i) : row[0];
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** A message's 删除 sheet shows 取消, whose touch closes it, and takes a touch on 删除 far from its word; 转发's rows take a touch far from their name */
    @Test
    public void theDeleteSheetsCancelAndItemsAndTheForwardsRowsTakeTouchesAcrossTheScreen() throws Exception {
        login("zhangsan");
        dart.call("BAGotoChat", "102");
        BAChatToPersonActivity chat = Robolectric.buildActivity(BAChatToPersonActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        writes(new Phone("lisi"), "m-1", "发错了");
        Intent forwarded = forward(chat, shown(chat, "发错了"), "李四");
        assertEquals("102", forwarded == null ? null : forwarded.getStringExtra("contactID"));
        menu(chat, shown(chat, "发错了"), R.string.im_text_delete);
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TextView cancel = sheet.findViewById(R.id.tv_cancel_item);
        assertEquals(chat.getString(R.string.im_text_cancel), cancel.getText().toString());
        touchInPopup(sheet.findViewById(R.id.ll_cancel));
        assertFalse("取消 does not close the sheet", sheet.isShowing());
        menu(chat, shown(chat, "发错了"), R.string.im_text_delete);
        sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        touchFar(((RecyclerView) sheet.findViewById(R.id.recyclerView)).getChildAt(1));
        assertFalse("删除 does not take the touch", sheet.isShowing());
        layOut(chat.getWindow().getDecorView());
        assertEquals(0, shownTexts(chat.getWindow().getDecorView(), "发错了"));
    }

    /** a reply that quotes lisi's earlier message is the one its 删除 deletes; the quoted message stays */
    @Test
    public void aQuotingReplysDeleteKeepsTheQuotedMessage() throws Exception {
        login("zhangsan");
        dart.call("BAGotoChat", "102");
        BAChatToPersonActivity chat = Robolectric.buildActivity(BAChatToPersonActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Phone lisi = new Phone("lisi");
        writes(lisi, "m-t", "开会");
        sends(lisi, "m-o", 0, new com.bellelin.basdk.btf.IMBTFOriginal("m-t;李四"), new com.bellelin.basdk.btf.IMBTFText("收到"));
        menu(chat, shown(chat, "收到"), R.string.im_text_delete);
        touchFar(((RecyclerView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView)).getChildAt(1));
        assertEquals("the reply is kept", null, BADataHelper.getNormalMsgByID(app, "m-o"));
        assertNotNull("the quoted message is deleted", BADataHelper.getNormalMsgByID(app, "m-t"));
    }

    /** Wangwu's text, file and picture, forwarded to 李四 by touch, the file also to 王五 (发送给's second row): the chat that each forward opens shows the message's content, a file as a row of at most a third of the screen */
    @Test
    public void aForwardedTextFileAndPictureShowTheirContentInTheChatTheForwardOpens() throws Exception {
        login("zhangsan");
        writes(new Phone("lisi"), "m-l", "在吗");
        dart.call("BAGotoChat", "103");
        BAChatToPersonActivity chat = Robolectric.buildActivity(BAChatToPersonActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Phone wangwu = new Phone("wangwu");
        writes(wangwu, "m-1", "发错了");
        for (String[] file : new String[][]{{"m-2", "周报.txt", "0"}, {"m-3", "p.png", "2"}}) {
            com.bellelin.basdk.btf.IMBTFManager body = new com.bellelin.basdk.btf.IMBTFManager();
            body.addItem(new com.bellelin.basdk.btf.IMBTFFile(file[1], 6, Integer.parseInt(file[2]), file[1] + ";a" + file[0], "127.0.0.1:6667"));
            wangwu.send(new org.json.JSONObject().put("cmd", "msg").put("msg", new org.json.JSONObject().put("id", file[0])
                    .put("toID", "101").put("subject", file[1]).put("body", body.toBTFXml())));
        }
        for (String text : new String[]{"发错了", "周报.txt"}) {
            shown(Robolectric.buildActivity(BAChatToPersonActivity.class, forward(chat, shown(chat, text), "李四")).setup().get(), text);
        }
        View wangwuChat = Robolectric.buildActivity(BAChatToPersonActivity.class, forward(chat, shown(chat, "周报.txt"), "王五")).setup().get().getWindow().getDecorView();
        await("the file forwarded to 王五 does not show", () -> { // his chat holds his file and its forward
            layOut(wangwuChat);
            return shownTexts(wangwuChat, "周报.txt") == 2;
        });
        java.util.ArrayList<View> names = new java.util.ArrayList<>();
        wangwuChat.findViewsWithText(names, "周报.txt", View.FIND_VIEWS_WITH_TEXT);
        for (View row : names) {
            while (row.getTag(R.id.tag_msg_type) == null) {
                row = (View) row.getParent();
            }
            assertTrue("the file row is " + row.getHeight() + "px high", row.getHeight() <= wangwuChat.getHeight() / 3);
        }
        await("no picture", () -> picture(chat.getWindow().getDecorView()) != null);
        android.app.Activity to = Robolectric.buildActivity(BAChatToPersonActivity.class, forward(chat, picture(chat.getWindow().getDecorView()), "李四")).setup().get();
        await("the forwarded picture does not show", () -> {
            layOut(to.getWindow().getDecorView());
            return picture(to.getWindow().getDecorView()) != null;
        });
    }

    /** The company's departments take a touch far from their name, at a phone screen: 技术部 lists its users */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void theCompanysDepartmentRowsTakeATouchAcrossTheScreen() throws Exception {
        login("zhangsan");
        RecyclerView tab = contactsTab();
        touchFar(listed(tab, "示例单位"));
        RecyclerView list = Robolectric.buildActivity(BAContactOrgListActivity.class, shadowOf((android.app.Activity) tab.getContext())
                .getNextStartedActivity()).setup().get().findViewById(R.id.swipe_contacts_recyclerView);
        touchFar(listed(list, "技术部"));
        listed(list, "李四");
    }

    /** A running call's 挂断 ends it; the timer's post after it (its screen gone by then) does nothing, and the chat shows the call's record as a row of its own size */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void aHungUpCallsTimerLeavesItsGoneScreenAloneAndTheChatShowsTheCall() throws Exception {
        BAChatToPersonActivity chat = chatWithRunningCall(lisiOnlineForCalls());
        touch(call.get(), call.get().findViewById(R.id.iv_hangup_icon));
        assertTrue("挂断 does not end the call", call.get().isFinishing());
        Thread.sleep(1500); // the timer's thread wakes and posts once more
        call.pause().stop().destroy();
        idle();
        inRoom.close();
        RecyclerView list = chat.findViewById(R.id.chat_recyclerView);
        await("the call's record does not show", () -> list.getAdapter().getItemCount() == 1);
        assertRowsShowOnlyTheirContent(list, 1);
    }

    /** lisi's phone sends zhangsan a message of these BTF items (and flags) */
    static void sends(Phone from, String id, int flag, com.bellelin.basdk.btf.IMBTFItem... items) throws Exception {
        com.bellelin.basdk.btf.IMBTFManager body = new com.bellelin.basdk.btf.IMBTFManager();
        for (com.bellelin.basdk.btf.IMBTFItem item : items) {
            body.addItem(item);
        }
        from.send(new org.json.JSONObject().put("cmd", "msg").put("msg", new org.json.JSONObject().put("id", id).put("toID", "101")
                .put("subject", id).put("flag", flag).put("body", body.toBTFXml())));
    }

    /** each message of the chat (laid out one by one): a row of at most a quarter of the screen showing no input box or 来自电脑 */
    private static void assertRowsShowOnlyTheirContent(RecyclerView list, int count) {
        for (int p = 0; p < count; p++) {
            list.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            View row = list.findViewHolderForAdapterPosition(p).itemView;
            assertTrue("message " + p + "'s row is " + row.getHeight() + "px high", row.getHeight() <= list.getRootView().getHeight() / 4);
            assertEquals("message " + p + " shows 来自电脑", 0, shownTexts(row, "来自电脑"));
            for (View v : row.getTouchables()) {
                assertFalse("message " + p + " shows an input box", v instanceof android.widget.EditText && v.isShown());
            }
        }
    }

    /** Lisi's voice, video, location, quote and sign message, and zhangsan's voice held and sent from the chat, each show as a row of its own size; the sign message's password dialog holds its input alone; the voice collected shows so in its entry */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp-xxhdpi")
    public void eachMessageKindShowsOnlyItsContentInARowOfItsOwnSize() throws Exception {
        login("zhangsan");
        com.bellelin.basdk.btf.IMBTFFile voice = new com.bellelin.basdk.btf.IMBTFFile("语音.amr", 6, 3, "语音.amr;a-v", "127.0.0.1:6667");
        com.bellelin.basdk.btf.IMBTFManager body = new com.bellelin.basdk.btf.IMBTFManager();
        body.addItem(voice);
        // lisi's voice, collected through BAIM (the chat's menu offers no 收藏) with no chat open, opens from 收藏 as a row of its own size under its sender
        com.bellelin.basdk.data.BACollect collect = new com.bellelin.basdk.data.BACollect();
        collect.setSendID("102");
        collect.setSendName("李四");
        collect.setContent(body.toBTFXml());
        BAIM.getInstance().collectMsg(collect);
        android.app.Activity collection = Robolectric.buildActivity(com.bellelin.imm.ui.view.BACollectionActivity.class).setup().get();
        touch(collection, listed(collection.findViewById(R.id.swipeRecyclerView), "李四"));
        android.app.Activity entry = Robolectric.buildActivity(com.bellelin.imm.ui.view.BACollectionContentActivity.class,
                shadowOf(collection).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        View collected = (View) entry.findViewById(R.id.iv_record_image).getParent();
        assertTrue("the collected voice is " + collected.getHeight() + "px high", collected.isShown() && collected.getHeight() <= collected.getRootView().getHeight() / 4);
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dart.call("BAGotoChat", "102");
        BAChatToPersonActivity chat = Robolectric.buildActivity(BAChatToPersonActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Phone lisi = new Phone("lisi");
        writes(lisi, "m-t", "开会");
        sends(lisi, "m-v", 0, voice);
        sends(lisi, "m-4", 0, new com.bellelin.basdk.btf.IMBTFFile("短片.mp4", 6, 4, "短片.mp4;a-4", "127.0.0.1:6667"));
        sends(lisi, "m-l", 0, new com.bellelin.basdk.btf.IMBTFLoc("26.08;119.30;福州市鼓楼区;鼓楼"));
        sends(lisi, "m-o", 0, new com.bellelin.basdk.btf.IMBTFOriginal("m-t;李四"), new com.bellelin.basdk.btf.IMBTFText("收到"));
        sends(lisi, "m-s", 0x20000, new com.bellelin.basdk.btf.IMBTFText("签收"));
        RecyclerView list = chat.findViewById(R.id.chat_recyclerView);
        await("lisi's messages are not listed", () -> list.getAdapter().getItemCount() == 6);
        // zhangsan holds 按住 说话 (the recorder stand-in writes nothing: the test writes its file) and lets go
        touch(chat, chat.findViewById(R.id.iv_input_fun_btn));
        View hold = chat.findViewById(R.id.rb_press_to_record);
        int[] at = new int[2];
        hold.getLocationInWindow(at);
        long t = android.os.SystemClock.uptimeMillis();
        chat.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
        java.lang.reflect.Field recorder = hold.getClass().getDeclaredField("recorder");
        recorder.setAccessible(true);
        java.nio.file.Files.write(java.nio.file.Paths.get(((com.bellelin.imm.ui.widget.BAAudioRecorder) recorder.get(hold)).getFilePath()), new byte[64]);
        chat.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 2000, android.view.MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10, 0));
        await("zhangsan's voice is not listed", () -> list.getAdapter().getItemCount() == 7);
        assertRowsShowOnlyTheirContent(list, 7);
        touch(chat, shown(chat, chat.getString(R.string.im_sign_msg_hint)));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View input = dialog.findViewById(R.id.im_dialog_et);
        View box = (View) input.getParent();
        assertEquals(1, ((android.view.ViewGroup) box).getChildCount());
        assertTrue("the input's box is " + box.getHeight() + "px high", input.isShown() && box.getHeight() < 3 * input.getHeight());
    }

    /** the first picture of a message under the view */
    private static View picture(View view) {
        View found = view instanceof com.bellelin.imm.ui.widget.BAGifImageView ? view : null;
        for (int i = 0; found == null && view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            found = picture(((android.view.ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    /** a refresh of the chat that brings only the message it already shows adds no row, and the list still lays out */
    @Test
    public void aChatRefreshBringingAShownMessageAddsNoRow() throws Exception {
        login("zhangsan");
        BAIM.getInstance().sendNormalMessage("在吗", BADataHelper.getUserByID(app, "102"), false, false, null);
        dart.call("BAGotoChat", "102");
        BAChatToPersonActivity screen = Robolectric.buildActivity(BAChatToPersonActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView messages = screen.findViewById(R.id.chat_recyclerView);
        idle();
        layOut(screen.getWindow().getDecorView());
        com.bellelin.imm.ui.adapter.BAChatAdapter adapter = (com.bellelin.imm.ui.adapter.BAChatAdapter) messages.getAdapter();
        adapter.addRefreshMsg(new java.util.ArrayList<>(java.util.List.of(adapter.getItem(0))));
        layOut(screen.getWindow().getDecorView());
        assertEquals(1, messages.getChildCount());
    }

    /** the mass-message search lists a mass message of a colleague the phone has not stored yet, under his name */
    @Test
    public void theMassMessageSearchListsAMassMessageOfASenderNotStored() throws Exception {
        login("zhangsan");
        server.addUser("104", "zhaoliu", "123456", "赵六", "3");
        com.bellelin.basdk.btf.IMBTFManager body = new com.bellelin.basdk.btf.IMBTFManager();
        body.addItem(new com.bellelin.basdk.btf.IMBTFText("通知"));
        new Phone("zhaoliu").send(new org.json.JSONObject().put("cmd", "msg").put("msg", new org.json.JSONObject().put("id", "mass-2")
                .put("toID", "101").put("subject", "通知").put("body", body.toBTFXml()).put("type", 1).put("receivers", "101")));
        await("no mass message", () -> BADataHelper.getMassMsgByID(app, "mass-2") != null);
        android.app.Activity search = Robolectric.buildActivity(com.bellelin.imm.ui.search.SearchMassMsgActivity.class).setup().get();
        ((TextView) search.findViewById(R.id.et_search_name)).setText("通知");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        RecyclerView list = search.findViewById(R.id.rv_search_contact_list);
        layOut(list);
        assertEquals(1, shownTexts(list, "赵六"));
    }

    /** a web picture of the photo viewer is saved, by a long press and 保存, into the phone's pictures */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the media store decodes the saved picture
    public void aWebPictureOfThePhotoViewerIsSavedIntoThePictures() throws Exception {
        server.setLoginConfig("fileprotect", "0");
        login("zhangsan");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        java.net.HttpURLConnection put = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + server.startFileStore(0) + "/files/photo.png").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(png.toByteArray());
        assertEquals(201, put.getResponseCode());
        String url = put.getURL().toString();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        java.io.File saved = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/photo.png");
        saved.getParentFile().mkdirs();
        android.app.Activity viewer = Robolectric.buildActivity(com.bellelin.imm.ui.view.BAPhotoViewActivity.class, new Intent(app, com.bellelin.imm.ui.view.BAPhotoViewActivity.class)
                .putStringArrayListExtra("source_image", new java.util.ArrayList<>(java.util.List.of(url))).putExtra("webUrl", true)).setup().get();
        ((android.view.ViewGroup) viewer.findViewById(R.ViewIds.vp_photo)).getChildAt(0).performLongClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.ViewIds.tv_save_photo).performClick();
        await("the picture is not saved", () -> saved.length() == png.size());
    }

    /** a join while in a meeting reopens that meeting's screen and joins no other */
    @Test
    public void aJoinWhileInAMeetingReopensItsScreenAndJoinsNoOther() throws Exception {
        loginWithMeetingService();
        ActivityController<MtgUIMeetingActivity> screen = createAndJoinMeeting();
        long first = com.bellelin.imm.av.kit.MeetingKitImpl.meetingId;
        String[] joined = new String[1];
        IMLibsUtils.mMeetingKit.joinMeeting(new BAAVCmd(), String.valueOf(first + 1), "1234", "lisi", "李四", 0, new MeetingKit.JoinMeetingListener() {
            @Override
            public void onSucssess() {
                joined[0] = "ok";
            }

            @Override
            public void onFailure(String msg) {
                joined[0] = msg;
            }
        });
        await("the join is not answered", () -> joined[0] != null);
        assertEquals("ok", joined[0]);
        assertEquals(first, shadowOf(app).getNextStartedActivity().getLongExtra("meetingID", 0));
        assertEquals(first, com.bellelin.imm.av.kit.MeetingKitImpl.meetingId);
        meetings.end(first);
        idle();
        screen.close();
    }

    /** an accepted group call asks the call site for its own room: other running calls of the group's name, full together, do not turn zhangsan away */
    @Test
    public void anAcceptedGroupCallAsksForItsOwnRoom() throws Exception {
        String groupID = zhangsanInANewProjectGroup();
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        Phone lisi = new Phone("lisi");
        for (int room = 2; room <= 10; room++) { // lisi's earlier calls with wangwu, each named for the group
            lisi.send(new org.json.JSONObject().put("cmd", "av").put("kind", "groupCall").put("guid", "g-" + room).put("cmdName", "GroupCall")
                    .put("groupID", groupID).put("roomID", "room-" + room).put("roomName", "项目组").put("receiverID", "103"));
        }
        lisiCalls(lisi, groupID);
        Intent call;
        do {
            await("the call does not ring", () -> shadowOf(app).peekNextStartedActivity() != null);
            call = shadowOf(app).getNextStartedActivity();
        } while (!call.getComponent().getClassName().equals(com.bellelin.imm.av.kit.MultiplayerNewCallActivity.class.getName()));
        Robolectric.buildActivity(com.bellelin.imm.av.kit.MultiplayerNewCallActivity.class, call).setup().get().findViewById(R.id.iv_av_agree_icon).performClick();
        String site = BAIM.getInstance().getLoginInfo().getConfig("scc_key") + "/api/v1/getRoomOnlineUserList?appKey="
                + BAIM.getInstance().getLoginInfo().getConfig("scc_secret") + "&roomId=room-1";
        await("zhangsan not in the room", () -> get(site).contains("{\"userId\":101}"));
    }

    /** a group call of a colleague the phone has not stored yet rings zhangsan */
    @Test
    public void aGroupCallOfACallerNotStoredRings() throws Exception {
        String groupID = zhangsanInANewProjectGroup();
        server.addUser("104", "zhaoliu", "123456", "赵六", "3");
        new Phone("zhaoliu").send(new org.json.JSONObject().put("cmd", "av").put("kind", "groupCall").put("guid", "g-1").put("cmdName", "GroupCall")
                .put("groupID", groupID).put("roomID", "room-1").put("roomName", "项目组").put("receiverID", "101"));
        await("the call does not ring", () -> shadowOf(app).peekNextStartedActivity() != null);
        android.app.Activity screen = Robolectric.buildActivity(com.bellelin.imm.av.kit.MultiplayerNewCallActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(screen.findViewById(R.id.iv_av_agree_icon).isShown());
    }
}
