/*
 * Runs a VPN client under Robolectric against a local VpnGateway that is started once for the
 * class with one password account, one phone number and one resource. Shadows record the routes
 * the client gives its TUN builder, hand it a temp file as the tunnel descriptor and accept every
 * socket it protects. Before each test the static singletons are cleared, bindService is wired to
 * the service the test holds, and a MethodChannel on the Dart side of the host's engine collects
 * each onVpnStateChanged argument into states. Tests then call startVpn and stopVpn over that
 * channel, or Slink's API on background threads, and poll states while pumping the main looper;
 * tearDown stops the VPN.
 */
package net.quamebex.gmsslvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.VpnService;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import cn.com.torrirex.fisecvpn.GlobalData;
import cn.com.torrirex.fisecvpn.Slink;
import cn.com.torrirex.fisecvpn.TorrirexVpnService;
import cn.com.torrirex.fisecvpn.TorrirexVpnServiceManager;
import cn.com.torrirex.fisecvpn.unimodule.VpnPermissionActivity;
import cn.com.torrirex.fisecvpn.unimodule.VpnServiceStarterActivity;
import login.ConfigFile;
import login.TunnelSocket;
import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;
import login.VpnConfig;
import model.ServiceResult;
import params.LoginParams;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowParcelFileDescriptor;
import org.robolectric.shadows.ShadowVpnService;

import net.quamebex.mdpznapp.Launcher;
import vpngateway.VpnGateway;

/**
 * Listing the three shadows here makes every VpnService.Builder, ParcelFileDescriptor and
 * VpnService in these tests use them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GmsslvpnTest.TunVpnService.class, GmsslvpnTest.TunBuilder.class, GmsslvpnTest.TunFd.class})
public class GmsslvpnTest {

    /** The device's TUN interface: it keeps the routes it is given and hands out a file as its fd. */
    @Implements(VpnService.Builder.class)
    public static class TunBuilder {
        /**
         * Static because Robolectric gives each builder its own shadow; setUp clears it so a test
         * sees only the entries of its own tunnel.
         */
        static final List<String> routes = new CopyOnWriteArrayList<>();
        @RealObject VpnService.Builder builder;

        @Implementation
        protected VpnService.Builder addAddress(String address, int prefixLength) {
            routes.add("address " + address + "/" + prefixLength);
            // Returning the real builder keeps the client's chained builder calls working.
            return builder;
        }

        @Implementation
        protected VpnService.Builder addRoute(String address, int prefixLength) {
            routes.add(address + "/" + prefixLength);
            return builder;
        }

        @Implementation
        protected VpnService.Builder addSearchDomain(String domain) {
            routes.add("domain " + domain);
            return builder;
        }

        @Implementation
        protected ParcelFileDescriptor establish() throws Exception {
            // The descriptor is a real read-write file, so code that opens streams on the tunnel
            // gets a working file; deleteOnExit removes it when the JVM ends.
            File tun = File.createTempFile("tun", null);
            tun.deleteOnExit();
            return ParcelFileDescriptor.open(tun, ParcelFileDescriptor.MODE_READ_WRITE);
        }
    }

    @Implements(ParcelFileDescriptor.class)
    public static class TunFd extends ShadowParcelFileDescriptor {
        @Implementation
        protected int getFd() {
            // Every descriptor reports 0 here, whatever file it wraps.
            return 0;
        }

        /**
         * Closing is a no-op, so the temp file stays open after the client closes its descriptor.
         */
        @Implementation
        protected void close() {
        }
    }

    @Implements(VpnService.class)
    public static class TunVpnService extends ShadowVpnService {
        @Implementation
        protected boolean protect(int socket) {
            return true;
        }
    }

    // Shared by all tests; accounts and codes it records persist between them.
    private static VpnGateway gateway;
    // Copy-on-write because entries can arrive from the channel handler and from the plugin
    // callback while the test thread reads the list.
    private final List<Object> states = new CopyOnWriteArrayList<>();
    private Application app;
    private TorrirexVpnService service;
    private FlutterFragmentActivity host;
    private MethodChannel dart;

    @BeforeClass
    public static void startGateway() throws Exception {
        // Port 0 lets the gateway take a free port, which the tests read back with getPort.
        gateway = new VpnGateway(0);
        gateway.addAccount("alice", "secret");
        gateway.addPhone("13800000001", "bob");
        gateway.addResource(new VpnGateway.Resource("corp.local", "10.10.0.0", 16, "内网办公")
                .page("OA", "http://10.10.1.5/oa"));
    }

    @AfterClass
    public static void stopGateway() throws Exception {
        gateway.close();
    }

    @Before
    public void setUp() throws Exception {
        // Clearing these static fields makes each test build a fresh plugin, service connection
        // and config instead of reusing ones tied to an earlier test's activity or service.
        reset(GmsslvpnManager.class, "vpnPlugin");
        reset(TorrirexVpnServiceManager.class, "serviceConnection");
        reset(VpnConfig.class, "instance");
        GlobalData.setVpnRunning(false);
        TunBuilder.routes.clear();
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(TorrirexVpnService.class);
        // From here bindService on this component returns this service's binder, so the client
        // binds to the instance the test holds and can drive directly.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, TorrirexVpnService.class), service.onBind(null));
        host = Robolectric.buildActivity(Launcher.hostClass()).setup().get();   // the launcher MainActivity: its engine has the registrant's plugins
        FlutterEngine engine = host.getFlutterEngine();
        // A channel on the Dart side of the executor acts as Dart: its invokeMethod reaches the
        // plugin, and the plugin's calls reach the handler below.
        dart = new MethodChannel(engine.getDartExecutor().getDartSide(), "gmsslvpn");
        // Only onVpnStateChanged arguments are kept, but every call is answered with
        // success(null).
        dart.setMethodCallHandler((call, result) -> {
            if (call.method.equals("onVpnStateChanged")) {
                states.add(call.arguments);
            }
            result.success(null);
        });
    }

    /** Stops the VPN as the app does, so that no reconnect outlives the test. */
    @After
    public void tearDown() throws Exception {
        // Resets prepare so VpnService.prepare returns null for whatever test runs next.
        ShadowVpnService.setPrepareResult(null);
        // Stopped on a background thread because Slink waits for the bind, which only the main
        // looper can deliver.
        inBackground(() -> Slink.getInstance().stopVpn());
        TunnelSocket.getInstance().closeChannel(0);
    }

    // Sets a static field of owner to null; a wrong name throws NoSuchFieldException and fails
    // setUp.
    private static void reset(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    // Polls for up to 60 s, idling the main looper each round so posted work such as binds and
    // channel messages runs, and sleeping 10 ms so background threads can progress.
    private void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The message carries states, so a timeout shows which states did arrive.
        assertTrue("states so far: " + states, condition.getAsBoolean());
    }

    /** Slink blocks its caller until the service is bound, which the main looper delivers. */
    private void inBackground(Runnable call) throws InterruptedException {
        // Calling Slink on the test thread would block the looper it waits on; a separate thread
        // plus await's idling lets the bind through.
        Thread thread = new Thread(call);
        thread.start();
        await(() -> !thread.isAlive());
    }

    /** Dart's startVpn; returns the reply. */
    private Object[] startVpn(String user, String password) {
        Map<String, Object> args = new HashMap<>();
        args.put("vpnServerIp", "127.0.0.1");
        args.put("tcpPort", String.valueOf(gateway.getPort()));
        args.put("loginUser", user);
        args.put("loginPwd", password);
        // Starts as "no reply", so a reader who finds no callback has run sees that text rather
        // than null; a success with no value leaves null, as connect expects.
        Object[] reply = {"no reply"};
        dart.invokeMethod("startVpn", args, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = result;
            }

            @Override
            public void error(String code, String message, Object details) {
                // Errors are reduced to "error " plus their code.
                reply[0] = "error " + code;
            }

            @Override
            public void notImplemented() {
                reply[0] = "notImplemented";
            }
        });
        return reply;
    }

    /** The phone login has no Dart method: the app's own API (Slink) asks the gateway for a code. */
    private String requestSmsCode() throws InterruptedException {
        // This path bypasses the channel's startVpn, so the callback is set on the manager for
        // state changes to reach states.
        GmsslvpnManager.getInstance(host).setVpnPluginCallBack(states::add);
        inBackground(() -> {
            Slink.getInstance().setParams("127.0.0.1", String.valueOf(gateway.getPort()), 3);
            Slink.getInstance().getMsgCode("13800000001");
        });
        // The gateway records the code it sent to the number; the test reads it instead of an SMS.
        await(() -> gateway.sentCode("13800000001") != null);
        return gateway.sentCode("13800000001");
    }

    private void loginByPhone(String code) throws InterruptedException {
        LoginParams params = new LoginParams().setLoginType(3);
        params.setAccount("13800000001");
        // For this login the password field carries the received code.
        params.setPassword(code);
        inBackground(() -> Slink.getInstance().login(params));
    }

    private void connect() throws Exception {
        // A null prepare result means VpnService.prepare asks nothing, so no consent screen opens.
        ShadowVpnService.setPrepareResult(null);   // the user allowed the VPN before
        Object[] reply = startVpn("alice", "secret");
        assertNull(reply[0]);
        await(() -> states.contains("vpn已连接：VPN 隧道已连接"));
    }

    @Test
    public void accountLoginBringsUpTheTunnel() throws Exception {
        connect();
        // The login state is the first one reported, ahead of the tunnel's state.
        assertEquals("登录成功：success", states.get(0));
        assertTrue(TunBuilder.routes.toString(), TunBuilder.routes.contains("address " + gateway.virtualIp("alice") + "/24"));
        assertTrue(TunBuilder.routes.toString(), TunBuilder.routes.contains("10.10.0.0/16"));
    }

    @Test
    public void resourceListAfterLogin() throws Exception {
        connect();
        ServiceResult[] info = new ServiceResult[1];
        // getVpnInfo goes through Slink, so it runs in the background like other Slink calls.
        inBackground(() -> info[0] = Slink.getInstance().getVpnInfo());
        JSONArray resources = new JSONObject(info[0].getData()).getJSONArray("resources");
        assertEquals("内网办公", resources.getJSONObject(0).getString("resourceName"));
        // The resource and its page come as two entries in order: index 0 names the resource,
        // index 1 carries the page's address.
        assertEquals("http://10.10.1.5/oa", resources.getJSONObject(1).getString("purposeRoute"));
    }

    @Test
    public void permissionRequestListsWhatItAsks() throws Exception {
        inBackground(() -> Slink.getInstance().requestPermission(new String[]{Manifest.permission.CAMERA}));
        // requestPermission starts VpnPermissionActivity; the screen is built from that recorded
        // intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        VpnPermissionActivity screen = Robolectric.buildActivity(VpnPermissionActivity.class, started).setup().get();
        ListView list = screen.findViewById(cn.com.torrirex.fisecvpn.R.id.permissionList);
        assertEquals(Manifest.permission.CAMERA, list.getAdapter().getItem(0));
        // Confirming turns the listed permissions into a runtime permission request, checked on
        // the next line.
        screen.findViewById(cn.com.torrirex.fisecvpn.R.id.permissionConfirm).performClick();
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void notificationSwitchStopsTheTunnel() throws Exception {
        connect();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        await(() -> "VPN已开启".equals(String.valueOf(
                shadowOf(notifications).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT))));
        Notification.Action stop = shadowOf(notifications).getNotification(1).actions[0];
        assertEquals("关闭", stop.title.toString());
        // Passing the saved intent of the action's PendingIntent to onStartCommand delivers what a
        // tap on 关闭 would send the service.
        service.onStartCommand(shadowOf(stop.actionIntent).getSavedIntent(), 0, 1);
        await(() -> states.contains("vpn未连接：隧道已关闭!"));
    }

    @Test
    public void wrongPasswordIsReported() throws Exception {
        startVpn("alice", "wrong");
        await(() -> states.contains("登录失败：用户密码错误"));
    }

    @Test
    public void phoneCodeLogin() throws Exception {
        String code = requestSmsCode();
        loginByPhone(code);
        await(() -> states.contains("登录成功：success"));
        assertTrue(Slink.getInstance().isLogined());
        assertNotNull(gateway.virtualIp("bob"));
    }

    @Test
    public void wrongSmsCodeIsReported() throws Exception {
        String code = requestSmsCode();
        // Picks a code that surely differs from the sent one: if the gateway sent 000000, 111111
        // is used.
        loginByPhone(code.equals("000000") ? "111111" : "000000");
        await(() -> states.contains("登录失败：验证码不正确"));
    }

    @Test
    public void unreachableGatewayIsReported() throws Exception {
        int closedPort;
        // The socket is bound and closed at once, so nothing listens on that loopback port when
        // startVpn connects.
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = probe.getLocalPort();
        }
        Map<String, Object> args = new HashMap<>();
        args.put("vpnServerIp", "127.0.0.1");
        args.put("tcpPort", String.valueOf(closedPort));
        args.put("loginUser", "alice");
        args.put("loginPwd", "secret");
        dart.invokeMethod("startVpn", args);
        await(() -> states.size() > 0);
        // Only the failure prefix is checked, not the reason that follows it.
        assertTrue(states.toString(), states.get(0).toString().startsWith("登录失败："));
    }

    @Test
    public void consentScreenStartsTheTunnel() throws Exception {
        Intent consent = new Intent("android.net.vpn.SETTINGS");
        // A non-null prepare result means consent is needed, so the plugin starts
        // VpnServiceStarterActivity instead of the tunnel.
        ShadowVpnService.setPrepareResult(consent);
        startVpn("alice", "secret");
        await(() -> {
            // peek leaves the intent queued, so the next lines can still take it with
            // getNextStartedActivity.
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(VpnServiceStarterActivity.class.getName());
        });
        ActivityController<VpnServiceStarterActivity> starter =
                Robolectric.buildActivity(VpnServiceStarterActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Cleared before the OK result arrives, so a check of prepare after it finds consent
        // granted.
        ShadowVpnService.setPrepareResult(null);
        shadowOf(starter.get()).receiveResult(consent, Activity.RESULT_OK, null);
        await(() -> states.contains("vpn已连接：VPN 隧道已连接"));
    }

    /** The user allowed the VPN elsewhere before the consent screen opened: it asks nothing and starts the tunnel. */
    @Test
    public void consentGivenBeforeTheScreenOpensStartsTheTunnel() throws Exception {
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.SETTINGS"));
        startVpn("alice", "secret");
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        ShadowVpnService.setPrepareResult(null);
        // The starter is built after consent is already given and receives no result; setup alone
        // has to start the tunnel.
        Robolectric.buildActivity(VpnServiceStarterActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        await(() -> states.contains("vpn已连接：VPN 隧道已连接"));
    }

    @Test
    public void stopVpnClosesTheTunnel() throws Exception {
        connect();
        dart.invokeMethod("stopVpn", null);
        await(() -> states.contains("vpn未连接：隧道已关闭!"));
    }

    /** With a UDP port set through the app's API, stopping the VPN also ends the UDP receiver. */
    @Test
    public void stopVpnEndsTheUdpReceiver() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        GmsslvpnManager.getInstance(host).setVpnPluginCallBack(states::add);
        String port = String.valueOf(gateway.getPort());
        inBackground(() -> {
            // Logging in through Slink rather than the channel is the path this test says sets the
            // UDP port.
            Slink.getInstance().submitLoginParams("127.0.0.1", port, port, "ECC_SM4_SM3");
            Slink.getInstance().loginAndStart("alice", "secret");
        });
        await(() -> states.contains("vpn已连接：VPN 隧道已连接"));
        assertTrue(liveUdpReceivers() > 0);
        dart.invokeMethod("stopVpn", null);
        await(() -> states.contains("vpn未连接：隧道已关闭!"));
        // A separate wait, since the receiver thread may still be alive when the closed state is
        // reported.
        await(() -> liveUdpReceivers() == 0);
    }

    private static long liveUdpReceivers() {
        // Counts live UdpReceiveThread instances across the whole JVM, so one left by another test
        // would count too.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof app.vpn.UdpReceiveThread && t.isAlive()).count();
    }

    /** The client config's keys are read and written in their own section, not in a later one with the same key. */
    @Test
    public void configKeysStayInTheirSection() throws Exception {
        File conf = File.createTempFile("client", ".conf");
        conf.deleteOnExit();
        // interval appears in both sections and keepalive only in TUNNEL, so a write or read that
        // ignores sections would hit the wrong line.
        java.nio.file.Files.write(conf.toPath(), "[TIME]\ninterval = 3\n[TUNNEL]\ninterval = 9\nkeepalive = 7\n".getBytes());
        String configFile = VpnConfig.configFile;
        // configFile is static; the finally block restores it so later tests read their usual
        // file.
        VpnConfig.configFile = conf.getPath();
        try {
            ConfigFile config = new ConfigFile();
            // Adds keepalive 5 to TIME, which has none, while TUNNEL already holds keepalive 7.
            config.saveValues(Arrays.asList(new ConfigFile.ConfigEntry("TIME", "keepalive", "5")));
            List<ConfigFile.ConfigEntry> loaded = config.loadValues(Arrays.asList(
                    new ConfigFile.ConfigEntry("TIME", "interval", null),
                    new ConfigFile.ConfigEntry("TIME", "keepalive", null),
                    new ConfigFile.ConfigEntry("TUNNEL", "keepalive", null)));
            // Traced: TIME.interval reads 3 rather than TUNNEL's 9, TIME.keepalive reads the new
            // 5, and TUNNEL.keepalive stays 7.
            assertEquals("3", loaded.get(0).value);
            assertEquals("5", loaded.get(1).value);
            assertEquals("7", loaded.get(2).value);
        } finally {
            VpnConfig.configFile = configFile;
        }
    }

    @Test
    public void droppedTunnelReconnects() throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Marks the active network as having validated internet, so code that checks connectivity
        // before reconnecting finds it online.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        // Runs WorkManager's initialiser, so WorkManager.getInstance works in this test.
        Robolectric.setupContentProvider(InitializationProvider.class);   // the manifest's WorkManager initialiser
        connect();
        // Cleared so the first state after the drop is the disconnect.
        states.clear();
        gateway.dropTunnels();
        await(() -> states.size() > 0 && states.get(0).toString().startsWith("vpn未连接"));
        await(() -> {
            try {
                // Waits until exactly one work is queued under this unique name; a failing get()
                // counts as not yet.
                return WorkManager.getInstance(app).getWorkInfosForUniqueWork("TorrirexOnetimeworker").get().size() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        // Unlike await, idleFor moves the main looper's clock ahead by a second each round, so
        // delayed work such as the reconnect comes due; the loop is capped at 60 s of wall time.
        long end = System.currentTimeMillis() + 60_000;
        while (!states.contains("vpn已连接：VPN 隧道已连接") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        assertTrue("states so far: " + states, states.contains("vpn已连接：VPN 隧道已连接"));
    }
}
