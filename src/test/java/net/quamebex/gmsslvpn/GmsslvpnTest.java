package net.quamebex.gmsslvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.VpnService;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import org.robolectric.RuntimeEnvironment;

import cn.com.torrirex.fisecvpn.GlobalData;
import cn.com.torrirex.fisecvpn.TorrirexVpnService;
import cn.com.torrirex.fisecvpn.TorrirexVpnServiceManager;
import cn.com.torrirex.fisecvpn.unimodule.VpnServiceStarterActivity;
import login.TunnelSocket;
import login.VpnConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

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
import org.robolectric.shadows.ShadowParcelFileDescriptor;
import org.robolectric.shadows.ShadowVpnService;

import vpngateway.VpnGateway;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GmsslvpnTest.TunVpnService.class, GmsslvpnTest.TunBuilder.class, GmsslvpnTest.TunFd.class})
public class GmsslvpnTest {

    /** The device's TUN interface: it keeps the routes it is given and hands out a file as its fd. */
    @Implements(VpnService.Builder.class)
    public static class TunBuilder {
        static final List<String> routes = new CopyOnWriteArrayList<>();
        @RealObject VpnService.Builder builder;

        @Implementation
        protected VpnService.Builder addAddress(String address, int prefixLength) {
            routes.add("address " + address + "/" + prefixLength);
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
            File tun = File.createTempFile("tun", null);
            tun.deleteOnExit();
            return ParcelFileDescriptor.open(tun, ParcelFileDescriptor.MODE_READ_WRITE);
        }
    }

    @Implements(ParcelFileDescriptor.class)
    public static class TunFd extends ShadowParcelFileDescriptor {
        @Implementation
        protected int getFd() {
            return 0;
        }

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

    private static VpnGateway gateway;
    private final List<String> states = new CopyOnWriteArrayList<>();
    private Application app;
    private GmsslvpnManager manager;

    @BeforeClass
    public static void startGateway() throws Exception {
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
        reset(GmsslvpnManager.class, "vpnPlugin");
        reset(TorrirexVpnServiceManager.class, "serviceConnection");
        reset(VpnConfig.class, "instance");
        GlobalData.setVpnRunning(false);
        TunBuilder.routes.clear();
        app = RuntimeEnvironment.getApplication();
        TorrirexVpnService service = Robolectric.setupService(TorrirexVpnService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, TorrirexVpnService.class), service.onBind(null));
        manager = GmsslvpnManager.getInstance(app);
        manager.setVpnPluginCallBack(states::add);
    }

    @After
    public void tearDown() {
        TunnelSocket.getInstance().closeChannel(0);
        ShadowVpnService.setPrepareResult(null);
    }

    private static void reset(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    private void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("states so far: " + states, condition.getAsBoolean());
    }

    @Test
    public void accountLoginBringsUpTheTunnel() throws Exception {
        ShadowVpnService.setPrepareResult(null);   // the user allowed the VPN before
        manager.startVpn("127.0.0.1", String.valueOf(gateway.getPort()), "alice", "secret");
        await(() -> states.contains("vpn已连接：VPN 隧道已连接"));
        assertEquals("登录成功：success", states.get(0));
        assertTrue(TunBuilder.routes.toString(), TunBuilder.routes.contains("address " + gateway.virtualIp("alice") + "/24"));
        assertTrue(TunBuilder.routes.toString(), TunBuilder.routes.contains("10.10.0.0/16"));
    }

    @Test
    public void consentScreenStartsTheTunnel() throws Exception {
        Intent consent = new Intent("android.net.vpn.SETTINGS");
        ShadowVpnService.setPrepareResult(consent);
        manager.startVpn("127.0.0.1", String.valueOf(gateway.getPort()), "alice", "secret");
        await(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(VpnServiceStarterActivity.class.getName());
        });
        ActivityController<VpnServiceStarterActivity> starter =
                Robolectric.buildActivity(VpnServiceStarterActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ShadowVpnService.setPrepareResult(null);
        shadowOf(starter.get()).receiveResult(consent, android.app.Activity.RESULT_OK, null);
        await(() -> states.contains("vpn已连接：VPN 隧道已连接"));
    }
}
