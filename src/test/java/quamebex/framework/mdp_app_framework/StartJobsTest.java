/*
 * Exercises the start area's jobs under Robolectric: the stub Application's start and its
 * hot-patch handling, and the Flutter channel handlers reached from the engine of the host
 * activity that Launcher.hostClass names. Before each test a fresh host and engine are built, and
 * each test talks to one channel through the Dart helper. It reads the call's return, the outcome
 * text, the messages received, or what await yields. Tests that need a back end start a local
 * server on a free port and point the code at it. A finally block stops the server and resets
 * shared static state such as system properties, DEVELOP_MODE and LiveEventBus observers.
 */
package quamebex.framework.mdp_app_framework;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.location.Location;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSON;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.taobao.sophix.SophixManager;

import net.melvono.base.utils.MD5Utils;
import net.melvono.base.utils.sm3.SM3Utils;
import net.quamebex.glznqzd.server.QzdServer;
import mdpanalytics.AnalyticsServer;
import quamebex.framework.utils.FlutterPatch;

import net.quamebex.mdpznapp.Dart;
import net.quamebex.glznqzd.QzdScreensTest;
import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.activity.guide.GuideActivity;
import net.quamebex.glznqzd.activity.launch.LaunchActivity;
import net.quamebex.glznqzd.activity.splash.SplashActivity;
import net.quamebex.glznqzd.activity.web.JsBridge;
import net.quamebex.glznqzd.activity.web.WebViewActivity;
import net.quamebex.ar.activity.ARActivity;
import net.quamebex.ar.activity.ARTopActivity;
import net.quamebex.ar.activity.ZTARActivity;
import net.quamebex.mdpznapp.Launcher;

import net.quamebex.glznqzd.utils.UserInfoUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.lifecycle.Observer;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start area's jobs: the app process start, and the channel calls sent as Dart sends them to
 * the engine of the app's Flutter host.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * The Flutter host activity and its engine, rebuilt before each test.
     */
    private FlutterFragmentActivity host;
    private FlutterEngine engine;

    @Before
    public void start() {
        // setup runs the host through resume, so its engine and plugins exist before any call.
        host = Robolectric.buildActivity(Launcher.hostClass()).setup().get();
        engine = host.getFlutterEngine();
    }

    /**
     * An immutable one-entry map, the shape Dart sends for a call with one argument.
     */
    private static Map<String, Object> args(String key, Object value) {
        return Collections.singletonMap(key, value);
    }

    /** B20: device helpers on "base_function". */
    @Test
    public void baseFunctionAnswersDeviceQueriesAndSetsBrightness() {
        Dart dart = new Dart(engine, "base_function");
        // The API level is the SDK that Robolectric runs this test with.
        assertEquals(Build.VERSION.SDK_INT, dart.call("getAndroidApiLevel", null));
        // The app's own package is installed, so checkPackInfo answers true.
        assertEquals(true, dart.call("checkPackInfo", args("packName", host.getPackageName())));

        // A brightness of 0.2 from Dart becomes the window's screenBrightness of 0.2f; outcome
        // success means the handler answered with a result.
        dart.call("setBrightness", args("brightness", 0.2));
        assertEquals("success", dart.outcome);
        assertEquals(0.2f, host.getWindow().getAttributes().screenBrightness, 1e-6);
        // recoverBrightness sets -1, BRIGHTNESS_OVERRIDE_NONE, so the window follows the system
        // setting again.
        dart.call("recoverBrightness", null);
        assertEquals(-1f, host.getWindow().getAttributes().screenBrightness, 1e-6);

        // A method the handler does not know is answered notImplemented rather than with an error.
        dart.call("noSuchMethod", null);
        assertEquals("notImplemented", dart.outcome);
    }

    /** B20: "copyFileToDownloadDir" copies a file of the app into Download and answers the copy's path. */
    @Test
    public void baseFunctionCopiesAFileToDownload() throws Exception {
        File file = new File(host.getFilesDir(), "report.pdf");
        Files.write(file.toPath(), new byte[]{'%', 'P', 'D', 'F'});

        Object copy = new Dart(engine, "base_function").call("copyFileToDownloadDir", args("internalFilePath", file.getPath()));
        // The copy's path ends in _report.pdf, so a prefix is put in front of the original name.
        assertTrue(String.valueOf(copy), String.valueOf(copy).endsWith("_report.pdf"));
        // The MediaStore files collection on the external_primary volume, where Download entries
        // are indexed.
        Uri downloads = MediaStore.Files.getContentUri("external_primary");
        try (Cursor row = host.getContentResolver().query(downloads, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DISPLAY_NAME + "=?", new String[]{new File((String) copy).getName()}, null)) {
            assertTrue(row.moveToFirst());
            try (InputStream in = host.getContentResolver().openInputStream(ContentUris.withAppendedId(downloads, row.getLong(0)))) {
                // Reads the copy back through the resolver; its bytes must match the source file.
                assertEquals("%PDF", new String(in.readAllBytes()));
            }
        }
    }

    /** B21: location switch and last fix on "net.quamebex.scpapp/gps_location". */
    @Test
    public void gpsLocationReportsProviderAndLastFix() {
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf(host.getSystemService(LocationManager.class));
        // inspectionGPS answers from the GPS provider's enabled state, which is set here.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.3);
        fix.setTime(System.currentTimeMillis());
        // getLocation answers from this last known fix, returning the exact latitude and longitude
        // as doubles.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        Dart dart = new Dart(engine, "net.quamebex.scpapp/gps_location");
        assertEquals(true, dart.call("inspectionGPS", null));
        Map<?, ?> location = (Map<?, ?>) dart.call("getLocation", null);
        assertEquals(30.5, location.get("latitude"));
        assertEquals(114.3, location.get("longitude"));
    }

    /** B22: APK install and app-store checks on "net.quamebex.scpapp/version". */
    @Test
    public void installHandsTheApkToTheInstallerThroughTheFileProvider() throws Exception {
        File apk = new File(host.getFilesDir(), "update.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[]{'P', 'K'});
        }
        Dart dart = new Dart(engine, "net.quamebex.scpapp/version");
        // install answers null with outcome success, and its work shows only as the installer
        // intent it starts.
        assertNull(dart.call("install", args("path", apk.getPath())));
        assertEquals("success", dart.outcome);
        Intent install = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The package-archive MIME type is what lets the system installer take the intent.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A content URI from the install_app FileProvider; files/update.apk shows that the private
        // files folder is shared under the name files.
        assertEquals("content://net.quamebex.mdpznapp.install_app.fileprovider/files/update.apk",
                install.getData().toString());

        // Both store checks answer false when no store package is installed.
        assertEquals(false, dart.call("goMarketInstall", null));
        assertEquals(false, dart.call("isXiaoMiAppGalleryInstalled", null));
    }

    /** B19: voice assistant on "flutter_aiui": the speech SDK's licence service refuses the agent. */
    @Test
    public void voiceAssistantAsksForPermissionsAndReportsTheRefusedAgent() {
        Dart dart = new Dart(engine, "flutter_aiui");
        dart.call("requestPermissions", null);
        // The voice plugin asks for its permissions with request code 16.
        assertEquals(16, shadowOf(host).getLastRequestedPermission().requestCode);

        // createAgent answers success even though creation fails; the failure reaches Dart as a
        // single log callback message.
        dart.call("createAgent", null);
        assertEquals("success", dart.outcome);
        assertEquals(Collections.singletonList("log_cb_err 创建AIUIAgent失败！"), dart.received);
    }

    /** A1: the host starts the hot-patch stub, which starts the real app; a preloaded patch with Dart code is moved in place. */
    @Test
    public void appStartRunsTheRealAppAndTakesTheDartPatch() throws Exception {
        // Robolectric creates the manifest's application, the Sophix stub, which must have created
        // MyApp as the real application.
        SophixStubApplication app = (SophixStubApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.getRealApplication() instanceof MyApp);
        // The sub-app's MyApp holds the same instance, so both parts share one application.
        assertSame(app.getRealApplication(), net.quamebex.glznqzd.app.MyApp.getApplication());

        List<String> posted = new ArrayList<>();
        // Collects, in order, each value posted on loadHotFixSuccess.
        Observer<String> observer = posted::add;
        // observeForever ignores lifecycles; the finally block removes it because the bus outlives
        // this test.
        LiveEventBus.get("loadHotFixSuccess", String.class).observeForever(observer);
        try {
            File patch = new File(app.getFilesDir(), "sophix/libs/libapp.so");
            patch.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(patch)) {
                out.write(new byte[]{0x7f, 'E', 'L', 'F'});
            }
            // Reporting the preloaded status must copy the patched Dart library to FlutterPatch's
            // path.
            SophixManager.getInstance().reportPatchStatus(0, 12, "preloaded", 1);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(new File(FlutterPatch.getFixPatchPath(app)).isFile());

            // Asking for a new patch afterwards adds a second post, so the expected sequence is 1
            // then 0.
            SophixManager.getInstance().queryAndLoadNewPatch();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("1", "0"), posted);
        } finally {
            LiveEventBus.get("loadHotFixSuccess", String.class).removeObserver(observer);
        }
    }

    /** A1: a preloaded patch whose Dart code can't be written to the data folder is not reported as taken. */
    @Test
    public void appStartDoesNotReportADartPatchItCouldNotWrite() throws Exception {
        SophixStubApplication app = (SophixStubApplication) RuntimeEnvironment.getApplication();
        List<String> posted = new ArrayList<>();
        Observer<String> observer = posted::add;
        LiveEventBus.get("loadHotFixSuccess", String.class).observeForever(observer);
        try {
            File patch = new File(app.getFilesDir(), "sophix/libs/libapp.so");
            patch.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(patch)) {
                out.write(new byte[]{0x7f, 'E', 'L', 'F'});
            }
            // mkdirs returns false if the folder already exists, so the assert also proves the
            // blocking folder was made fresh.
            assertTrue(new File(FlutterPatch.getFixPatchPath(app), "busy").mkdirs());   // the target can't be opened for writing
            SophixManager.getInstance().reportPatchStatus(0, 12, "preloaded", 1);
            shadowOf(Looper.getMainLooper()).idle();
            // A failed copy posts nothing, so no patch is reported as taken.
            assertEquals(Collections.emptyList(), posted);
        } finally {
            LiveEventBus.get("loadHotFixSuccess", String.class).removeObserver(observer);
        }
    }

    /** B17: sub-app login on "qzd_channel" against the sub-app's back end. */
    @Test
    public void subAppLogsInWithPasswordFromDart() throws Exception {
        QzdServer server = new QzdServer();
        // Port 0 lets the server take a free port; start returns the port it bound, and qzd.server
        // points the sub-app's client at it.
        System.setProperty("qzd.server", "http://127.0.0.1:" + server.start(0));
        try {
            // The stored password is SM3 of the lowercase MD5 of secret1 followed by ScP, the form
            // the server compares against.
            server.addAccount("13800000000", SM3Utils.encrypt(MD5Utils.toMd5Lower("secret1") + "ScP"));
            UserInfoUtils.Companion.setUserInfo((net.quamebex.glznqzd.bean.UserInfo) null);   // a new process: no user kept in memory by an earlier test
            Dart dart = new Dart(engine, "qzd_channel");
            // QzdHaveLogin answers the strings false and true, not booleans.
            assertEquals("false", dart.call("QzdHaveLogin", null));

            Map<String, Object> login = new HashMap<>();
            login.put("phone", "13800000000");
            login.put("password", "secret1");
            // The login answers later, from the network reply, so the result is collected with
            // await.
            dart.call("QzdLoginPass", login);
            String reply = (String) dart.await();
            // The reply is a JSON string whose success field must be true; on failure the reply
            // itself is the assertion message.
            assertTrue(reply, JSON.parseObject(reply).getBooleanValue("success"));
            assertEquals("true", dart.call("QzdHaveLogin", null));
        } finally {
            server.stop();
            // Clearing the property stops later tests from reaching a stopped server.
            System.clearProperty("qzd.server");
        }
    }

    /** B18: "QzdMain" opens the sub-app's home over the host (the privacy terms agreed). */
    @Test
    public void subAppHomeOpensFromDart() {
        // With the terms already agreed, QzdMain skips the splash and guide and opens the
        // sub-app's MainActivity.
        net.quamebex.glznqzd.utils.LocalStoreUtils.setAgreeProtocol();
        Dart dart = new Dart(engine, "qzd_channel");
        dart.call("QzdMain", null);
        assertEquals("success", dart.outcome);
        assertEquals(net.quamebex.glznqzd.activity.main.MainActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The first "QzdMain" goes through the sub-app's start, whose guide asks for the
     * privacy terms (disagreeing keeps it); agreeing starts the AR SDK, so the web page's channels
     * 6 and 1 (its spot kaoguqu) open their AR pages, which the AR server answers by refusing the
     * placeholder key.
     */
    @Test
    public void firstSubAppHomeAsksConsentThenArPagesOpen() throws Exception {
        // Clears state kept by earlier tests so that QzdMain takes the first-start path.
        net.quamebex.glznqzd.QzdStartLoginTest.forgetEarlierTests();
        // a new process: the AR SDK has not started
        org.robolectric.util.ReflectionHelpers.setField(com.talvaro.ArCaptureController.getInstance(), "initialized", false);
        // Port 0 again; try-with-resources closes the AR server at the end.
        try (arsdkserver.ArSdkServer ar = new arsdkserver.ArSdkServer(0)) {
            com.talvaro.ArSdkConfig.getInstance().setServerUrl(ar.getBaseUrl());
            Dart dart = new Dart(engine, "qzd_channel");
            dart.call("QzdMain", null);
            Intent first = shadowOf(host).getNextStartedActivity();
            // With the terms not agreed, QzdMain starts at the splash screen, which in turn starts
            // the guide.
            assertEquals(SplashActivity.class.getName(), first.getComponent().getClassName());
            android.app.Activity splash = Robolectric.buildActivity(SplashActivity.class, first).setup().get();
            GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
            // Jumps to page 2 without animation, where the start button is.
            guide.binding.vpGuide.setCurrentItem(2, false);
            shadowOf(Looper.getMainLooper()).idle();
            // The button is taken from the guide fragment whose position argument is 2, because
            // the pager can hold fragments for several pages.
            android.view.View start = guide.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof
                    net.quamebex.glznqzd.fragment.guide.GuideFragment && f.requireArguments().getInt("position") == 2)
                    .findFirst().get().requireView().findViewById(R.id.btn_guide);
            // Taps disagree first, which must leave the guide open, and then agree, which finishes
            // it; each round taps start again to reopen the terms.
            for (int id : new int[]{R.id.tv_disagree, R.id.tv_agree}) {
                QzdScreensTest.tap(guide, start);
                android.app.Dialog terms = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));   // its window lays it out
                // Taps through the dialog's own dispatchTouchEvent, since the dialog has its own
                // window.
                QzdScreensTest.tap(terms::dispatchTouchEvent, terms.findViewById(id));
                assertEquals(id == R.id.tv_agree, guide.isFinishing());
            }
            // Agreeing moves on to LaunchActivity.
            assertEquals(LaunchActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

            // Camera, storage, audio and location are granted so that opening the AR pages asks
            // for nothing.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            // Created only, not set up: it serves as the context and the activity starter for the
            // bridge.
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class).get();
            JsBridge bridge = new JsBridge(web, new android.webkit.WebView(web));
            // Posts the lfyOpenAR message the web page would send with the given channel number,
            // then returns the intent started for a result.
            java.util.function.Function<String, Intent> channel = number -> {
                bridge.postMessage("{\"method\":\"lfyOpenAR\",\"activityChannels\":\"" + number + "\"}");
                shadowOf(Looper.getMainLooper()).idle();
                return shadowOf(web).getNextStartedActivityForResult().intent;
            };
            // Channel 6 opens ZTARActivity and channel 1 opens ARTopActivity.
            ZTARActivity hall = Robolectric.buildActivity(ZTARActivity.class, channel.apply("6")).setup().get();
            ARTopActivity tour = Robolectric.buildActivity(ARTopActivity.class, channel.apply("1")).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));   // its list lays out its spots
            // Drops earlier starts, so the next started activity is the one the tap opens.
            shadowOf(tour).clearNextStartedActivities();
            // The spots list is the second child of the content view's first child, and each row
            // is a TextView.
            android.view.ViewGroup spots = (android.view.ViewGroup) ((android.view.ViewGroup) ((android.view.ViewGroup)
                    tour.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
            for (int i = 0; i < spots.getChildCount(); i++) {
                if ("kaoguqu".equals(((android.widget.TextView) spots.getChildAt(i)).getText().toString())) {
                    QzdScreensTest.tap(tour, spots.getChildAt(i));
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));   // a list's row takes its click once shown pressed
            ARActivity spot = Robolectric.buildActivity(ARActivity.class, shadowOf(tour).getNextStartedActivity()).setup().get();
            // Each AR page carries the landmark id set by its channel or spot.
            assertEquals("175428", spot.landmarkId);
            assertEquals("180578", hall.landmarkId);
            // Waits until the AR server has recorded a login refused with CODE_UNKNOWN_APP.
            assertTrue(dart.await(() -> ar.loginCodes.contains(arsdkserver.ArSdkServer.CODE_UNKNOWN_APP)));
        }
    }

    /**
     * B25: analytics on "mdp_analytics": a setup the service refuses asks again for its token 3 s
     * later as the start command waits; a corrected one gets it, the device and login reports
     * follow, then a page report whose id answers Dart.
     */
    @Test
    public void analyticsReportsToItsServiceAndAnswersThePageId() throws Exception {
        AnalyticsServer server = new AnalyticsServer();
        // The server knows one app, ak-test with the secret sk-test.
        server.addApp("ak-test", "sk-test");
        int port = server.start(0);
        try {
            Dart dart = Launcher.dart(engine, "mdp_analytics");
            // init runs with isDebug true; DEVELOP_MODE is reset in finally so later tests start
            // without it.
            dart.call("init", args("isDebug", true));
            Map<String, Object> setup = new HashMap<>();
            setup.put("ak", "ak-test");
            // A wrong secret makes every token request fail.
            setup.put("sk", "wrong");
            setup.put("path", "http://127.0.0.1:" + port + "/mdp");
            dart.call("setup", setup);
            // each refused token request is logged before its retry is posted
            assertTrue(dart.await(() -> org.robolectric.shadows.ShadowLog.getLogsForTag("MDPAnalytics").stream()
                    .filter(l -> l.msg.contains("获取jwt失败")).count() >= 2));
            // No reports are stored while no token has been issued.
            assertTrue(server.records().isEmpty());
            setup.put("sk", "sk-test");
            // Setup is sent again with the right secret; the token it gets lets the device and
            // login reports through.
            dart.call("setup", setup);
            assertTrue(dart.await(() -> server.records().stream().map(r -> r.getString("operator"))
                    .collect(java.util.stream.Collectors.toList()).containsAll(Arrays.asList("USER_INFO", "LOGIN_INFO"))));

            Map<String, Object> page = new HashMap<>();
            page.put("pageName", "home");
            page.put("pageCode", "P1");
            dart.call("reportpageAccessIn", page);
            // reportpageAccessIn answers later with the record's id.
            String id = (String) dart.await();
            // The id is a 1-based index into the server's records: id 3 reads records().get(2).
            com.alibaba.fastjson.JSONObject report = server.records().get(Integer.parseInt(id) - 1);
            assertEquals("home", report.getJSONObject("data").getString("pageName"));
            // Deletes the report by that id; the answer is not checked.
            dart.call("delePageReport", args("accessId", id));
        } finally {
            net.quamebex.mdp_analytics.EConstant.DEVELOP_MODE = false;
            server.stop();
        }
    }

    /** B25: a page report the service refuses (no token yet) answers Dart with an error instead of leaving it waiting. */
    @Test
    public void aRefusedPageReportAnswersDart() throws Exception {
        AnalyticsServer server = new AnalyticsServer();
        server.addApp("ak-test", "sk-test");
        int port = server.start(0);
        try {
            Dart dart = Launcher.dart(engine, "mdp_analytics");
            dart.call("init", args("isDebug", true));
            Map<String, Object> setup = new HashMap<>();
            setup.put("ak", "ak-test");
            setup.put("sk", "wrong");
            setup.put("path", "http://127.0.0.1:" + port + "/mdp");
            dart.call("setup", setup);

            // Only pageName is given, and with the wrong secret there is no token, so the report
            // fails.
            dart.call("reportpageAccessIn", args("pageName", "home"));
            // await returns once Dart has been answered, and the outcome then starts with error.
            dart.await();
            assertTrue(dart.outcome, dart.outcome.startsWith("error"));
        } finally {
            net.quamebex.mdp_analytics.EConstant.DEVELOP_MODE = false;
            server.stop();
        }
    }
}
