/*
 * Runs the IM SDK end to end under Robolectric: each test starts a demo IM server on a free
 * loopback port, binds the SDK's own connection service and logs in through BAIM. Progress shows
 * up as app broadcasts, whose action suffixes a test receiver collects in order, and await polls
 * until the expected one appears. Results are then read back through the SDK's database helper.
 * The tests cover login and sync, a refused password, direct and group messages fetched later by
 * another account, a file upload and download, and refusals while offline.
 */
package com.bellelin.basdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAGroupMsg;
import com.bellelin.basdk.data.BALoginParams;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.service.BAMainService;
import com.bellelin.server.BAIMServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The IM core through BAIM: the bound connection service talks to the IM server stand-in on a
 * loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public class BAIMTest {

    private BAIMServer server;
    private int port;
    private Application app;
    /**
     * Filled by the receiver and read by the test thread, so both lists are synchronized; actions
     * keeps the suffix after the com.bellelin.imm. prefix, and intents keeps the whole broadcasts
     * in the same order.
     */
    private final List<String> actions = Collections.synchronizedList(new ArrayList<>());
    private final List<Intent> intents = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        // the Application's start made a BAIM before the service was bound for the test: it lets go of
        // its receiver (a BAIM left from an earlier test lost its receiver with that test's application)
        try {
            BAIM.getInstance().exit();
        } catch (IllegalArgumentException leftFromAnEarlierTest) {
        }
        // the SDK's singletons outlive Robolectric's per-test application: start them afresh
        resetStatic(BAIM.class, "instance");
        // Nulling the singletons makes BAIM and the database helper be created again against this
        // test's application.
        resetStatic(BADataHelper.class, "helper");
        server = BAIMServer.demo();
        // Port 0 lets the server pick a free port; the returned number is what login connects to.
        port = server.start(0);
        app = RuntimeEnvironment.getApplication();
        // the host's part: Android binds the app's own service
        BAMainService service = Robolectric.setupService(BAMainService.class);
        Intent bind = new Intent(app, BAMainService.class);
        // Robolectric binds no real service, so a bind intent for the service is answered with the
        // binder of the service built just above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, BAMainService.class), service.onBind(bind));
        IntentFilter filter = new IntentFilter();
        for (String a : new String[]{"loginOKII", "loginFailed", "getEntireOrgDone", "getAllFriendDone", "msgReceived",
                "GMsgReceived", "onMessageSendOK", "onGMsgSendOK", "OnCreateGroupOK", "loadingPageOK", "logout"}) {
            filter.addAction("com.bellelin.imm." + a);
        }
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction().substring("com.bellelin.imm.".length()));
                intents.add(intent);
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
        BAIM.getInstance().init(app);
        // Drains the main looper so work posted by init runs before the test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws Exception {
        // Logs out even when the test never logged in, and drains the looper before the server
        // stops.
        BAIM.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /**
     * Clears a private static field by reflection; the field must exist under exactly that name,
     * or getDeclaredField throws NoSuchFieldException.
     */
    private static void resetStatic(Class<?> c, String field) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Waits up to 60 seconds, idling the main looper every 20 ms, and fails with the actions seen
     * so far. On success it removes one occurrence, so waiting again for the same action needs a
     * new broadcast.
     */
    private void await(String action) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!actions.contains(action)) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("no broadcast " + action + ", got " + actions, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        actions.remove(action);
    }

    /**
     * Returns BAIM's immediate status; the outcome of the login itself arrives later as loginOKII
     * or loginFailed.
     */
    private int login(String account, String password) {
        BALoginParams params = new BALoginParams();
        params.setDomainName("examplecorp");
        params.setServerIP("127.0.0.1");
        params.setServerPort(port);
        params.setAccount(account);
        params.setPassword(password, 0);
        params.setPlatform(5);
        return BAIM.getInstance().login(params);
    }

    /**
     * Later lookups such as getUserByID read what this organisation sync stored.
     */
    private void loginAndSync(String account) throws InterruptedException {
        assertEquals(BAIM.NO_ERR, login(account, "123456"));
        await("loginOKII");
        assertEquals(BAIM.NO_ERR, BAIM.getInstance().getEntireOrg());
        await("getEntireOrgDone");
    }

    /**
     * Waits for the logout broadcast so the next login starts from an offline session.
     */
    private void logout() throws InterruptedException {
        BAIM.getInstance().logout();
        await("logout");
    }

    @Test
    public void loginFetchesTheOrganisationAndFriends() throws Exception {
        loginAndSync("zhangsan");
        assertTrue(BAIM.getInstance().isOnline());
        assertEquals("101", BAIM.getInstance().getLoginInfo().getUserID());
        // User 102, and the member count under parent 3, come from the demo server's organisation
        // data.
        assertEquals("李四", BADataHelper.getUserByID(app, "102").getName());
        assertEquals(2, BADataHelper.getUsersByParentID(app, "3").size());

        BAIM.getInstance().getAllFriends();
        await("getAllFriendDone");
        // Friends without a grouping are found under the empty grouping id.
        assertEquals("102", BADataHelper.getFriendsByGroupingID(app, "").get(0).getID());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        // A wrong password still returns NO_ERR at once; the refusal arrives as loginFailed, with
        // errorCode 2 in the last broadcast recorded.
        assertEquals(BAIM.NO_ERR, login("zhangsan", "wrong"));
        await("loginFailed");
        assertEquals(2, intents.get(intents.size() - 1).getIntExtra("errorCode", 0));
        assertTrue(!BAIM.getInstance().isOnline());
    }

    @Test
    public void messageSentByOneAccountIsReceivedByAnother() throws Exception {
        loginAndSync("zhangsan");
        BAUser lisi = BADataHelper.getUserByID(app, "102");
        // Sends to the second account while it is offline, so that account only gets the message
        // when it later fetches offline messages.
        BAMessage sent = BAIM.getInstance().sendNormalMessage("你好，李四", lisi, false, false, null);
        await("onMessageSendOK");
        assertEquals(0, BADataHelper.getNormalMsgByID(app, sent.getId()).getStatus());
        logout();

        loginAndSync("lisi");
        BAIM.getInstance().fetchOfflineMsg();
        await("msgReceived");
        BANormalMsg got = BADataHelper.getNormalMsgByID(app, sent.getId());
        assertEquals("你好，李四", got.getSubject());
        assertEquals("101", got.getFromID());
        // There is one unread message from the sender, and that sender heads the list of recent
        // contacts.
        assertEquals(1, BADataHelper.getUnreadNormalMsgCount(app, "101"));
        assertEquals("101", BADataHelper.getRecents(app, 20).get(0).getId());

        BAIM.getInstance().setNormalMsgRead(got);
        assertEquals(0, BADataHelper.getUnreadNormalMsgCount(app, "101"));
    }

    @Test
    public void groupChatReachesTheMembers() throws Exception {
        loginAndSync("lisi");
        // The creator plus the two listed members gives the member count of 3 checked below.
        assertEquals(BAIM.NO_ERR, BAIM.getInstance().createGroup(Arrays.asList("101", "103"), "项目组", ""));
        await("OnCreateGroupOK");
        BAGroup group = BADataHelper.getGroups(app).get(0);
        assertEquals("项目组", group.getName());
        assertEquals(3, group.getUserCount());
        BAMessage sent = BAIM.getInstance().sendGroupMessage("明天开会", group);
        await("onGMsgSendOK");
        logout();

        loginAndSync("zhangsan");
        BAIM.getInstance().fetchOfflineMsg();
        await("GMsgReceived");
        BAGroupMsg got = BADataHelper.getGMsgByID(app, sent.getId());
        assertEquals("明天开会", got.getSubject());
        assertEquals("项目组", BADataHelper.getGroupByID(app, group.getID()).getName());
        // The group keeps its name for a member who did not create it, and its message counts as
        // unread for that member.
        assertEquals(1, BADataHelper.getUnreadGroupMsgCount(app, group.getID()));
    }

    @Test
    public void aFileSentByOneAccountIsDownloadedByAnother() throws Exception {
        long end = System.currentTimeMillis() + 60000;
        // The file store needs the fixed port 6667; while the port is still held, it retries every
        // 200 ms for up to 60 seconds.
        while (true) {
            try {
                server.startFileStore(6667);
                break;
            } catch (java.io.IOException busy) {
                assertTrue("file server port 6667 stays busy", System.currentTimeMillis() < end);
                Thread.sleep(200);
            }
        }
        java.io.File file = new java.io.File(app.getCacheDir(), "report.txt");
        // The UTF-8 bytes of this non-ASCII text must come back unchanged after the upload and the
        // download.
        java.nio.file.Files.write(file.toPath(), "季度报告".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        loginAndSync("zhangsan");
        BAUser lisi = BADataHelper.getUserByID(app, "102");
        java.util.concurrent.atomic.AtomicReference<BAAttach> uploaded = new java.util.concurrent.atomic.AtomicReference<>();
        // The upload sends the second account a message carrying the file as an attachment;
        // progress and failure callbacks are ignored, so a failed upload shows only as a timeout.
        BAMessage sent = com.bellelin.basdk.filetransfer.upload.BAFileULManager.getInstance().addUploadFile(lisi, file.getPath(), 0, false,
                new com.bellelin.basdk.filetransfer.upload.BIFileULDListener() {
                    @Override
                    public void onUploading(BAAttach attach, int progress) {
                    }

                    @Override
                    public void onUploadFailed(BAAttach attach, int errorCode) {
                    }

                    @Override
                    public void onUploadOk(BAAttach attach) {
                        uploaded.set(attach);
                    }
                });
        await("onMessageSendOK");
        // the uploader sends the message before it tells its listeners
        end = System.currentTimeMillis() + 60000;
        // The AtomicReference carries the attachment from the uploader's callback to this polling
        // thread.
        while (uploaded.get() == null) {
            assertTrue("upload not reported", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        assertTrue(server.hasFile(uploaded.get().getId()));
        logout();

        loginAndSync("lisi");
        BAIM.getInstance().fetchOfflineMsg();
        await("msgReceived");
        BAAttach received = null;
        // Picks the attachment by file name among those stored for the received message; if none
        // matches, assertNotNull fails.
        for (BAAttach a : BADataHelper.getAttachs(app, sent.getId())) {
            if ("report.txt".equals(a.getName())) {
                received = a;
            }
        }
        assertNotNull(received);
        received.setPath(new java.io.File(app.getCacheDir(), "downloaded.txt").getPath());
        boolean[] done = new boolean[1];
        com.bellelin.basdk.filetransfer.download.BAFileDLManager.getInstance().addDownloadFile(received,
                new com.bellelin.basdk.filetransfer.download.BIFileDldListener() {
                    @Override
                    public void onDownloading(BAAttach attach, int progress) {
                    }

                    @Override
                    public void onDownloadFailed(BAAttach attach, int result) {
                    }

                    @Override
                    public void onDownloadOk(BAAttach attach) {
                        done[0] = true;
                    }
                });
        end = System.currentTimeMillis() + 60000;
        while (!done[0]) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        assertEquals("季度报告", new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(received.getPath())),
                java.nio.charset.StandardCharsets.UTF_8));
        // Status 1 is what the attachment record holds after a finished download.
        assertEquals(1, BADataHelper.getAttachByID(app, received.getId()).getStatus());
    }

    @Test
    public void offlineRequestsAreRefused() {
        // Without a login, the organisation sync returns ERR_USER_OFFLINE and an AV call gives
        // null, while the context set by init stays available.
        assertEquals(BAIM.ERR_USER_OFFLINE, BAIM.getInstance().getEntireOrg());
        assertNull(BAIM.getInstance().doAVCall("102", true, "", ""));
        assertNotNull(BAIM.getInstance().getContext());
    }
}
