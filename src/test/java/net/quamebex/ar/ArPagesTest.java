package net.quamebex.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import arsdkserver.ArSdkServer;

import com.module.zhanting.utils.ContentData;
import com.netease.insightar.engine.ShadowInsightARSession;
import com.netease.insightar.engine.ShadowInsightARUnityPlayer;
import com.talvaro.ArCaptureController;
import com.talvaro.ArSdkConfig;

import net.quamebex.ar.activity.ARActivity;
import net.quamebex.ar.activity.ARTopActivity;
import net.quamebex.ar.activity.ZTARActivity;
import net.quamebex.glznqzd.app.MyApp;
import net.quamebex.glznqzd.app.MyApp2;
import net.quamebex.glznqzd.utils.LocalStoreUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * The AR SDK started by the sub-app and the AR pages the web bridge opens (EzArUtils), against
 * the AR server stand-in on a loopback port. The app key is the placeholder, so the server refuses
 * its login and no AR content is fetched; the tests behind the licence gate register an app of
 * their own with the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class)
public class ArPagesTest {
    private ArSdkServer server;
    private long packageBytes;

    @Before
    public void setUp() throws Exception {
        server = new ArSdkServer(0);
        ArSdkConfig.getInstance().setServerUrl(server.getBaseUrl());
        // the user has agreed to the sub-app's terms, which starts the SDK (GuideFragment)
        LocalStoreUtils.setAgreeProtocol();
        MyApp2.initEzAr();
    }

    @After
    public void tearDown() {
        // the SDK is a process-wide singleton: the next test logs in anew
        ArSdkConfig.getInstance().setAuthResult(false);
        server.close();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private long logins() {
        return server.requests.stream().filter(r -> r.endsWith("/api/user/login")).count();
    }

    /** Opens a channel's AR page as the web bridge does; checks the page and returns its intent. */
    private static Intent openChannel(String channel, Class<? extends Activity> page, String... extras) {
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> args = new HashMap<>();
        args.put("ACTIVITY_CHANNELS", channel);
        for (int i = 0; i < extras.length; i += 2) {
            args.put(extras[i], extras[i + 1]);
        }
        EzArUtils.INSTANCE.startAREntryActivity(args, web, 10005);
        Intent open = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(page.getName(), open.getComponent().getClassName());
        return open;
    }

    private static void grantArPermissions(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The scene's share of a screenshot (share type 2) as the engine relays it. */
    private static com.netease.insightar.entity.message.Share3dEventMessage sceneShare() {
        com.netease.insightar.entity.message.Share3dEventMessage share =
                new com.netease.insightar.entity.message.Share3dEventMessage(111, 0);
        share.setShareType(2);
        share.setScreenshot(android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888));
        return share;
    }

    private static void awaitWeChatShare() throws InterruptedException {
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog()
                instanceof net.quamebex.share.dialog.SharePictureDialog);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Behind the licence gate: the test registers an app of its own with the server and gives the
     * SDK its key while the body runs.
     */
    private void asRegisteredApp(Application app, Step body) throws Exception {
        java.io.File apps = java.io.File.createTempFile("apps", ".txt");
        java.nio.file.Files.write(apps.toPath(), ("testkey testsecret " + app.getPackageName()).getBytes("UTF-8"));
        server.loadApps(apps.getPath());
        EzArUtils.INSTANCE.init(app);
        String appKey = ArSdkConfig.getInstance().getAppKey();
        String appSecret = ArSdkConfig.getInstance().getAppSecret();
        ArSdkConfig.getInstance().setAppCredentials("testkey", "testsecret");
        ArSdkConfig.getInstance().setAuthResult(false);
        try {
            body.run();
        } finally {
            ArSdkConfig.getInstance().setAppCredentials(appKey, appSecret);
        }
    }

    private interface Step {
        void run() throws Exception;
    }

    // A1 + A3 + A9: with the terms agreed the sub-app's start-up starts the SDK (its placeholder key
    // is refused at login); channel 6 opens the exhibition hall's AR page on landmark 180578, whose
    // scene view and overlay come up and whose landmark fetch stops at the refused login
    @Test
    public void sdkStartsWithTheAppAndChannelSixOpensTheExhibitionArPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalStoreUtils.setAgreeProtocol();
        MyApp2.onCreate(app);
        assertTrue(ArCaptureController.getInstance().isInitialized());

        Intent open = openChannel("6", ZTARActivity.class, "USER_TOKEN", "t1");
        assertEquals("180578", open.getStringExtra("LANDMARK_ID"));
        assertEquals("4", open.getStringExtra("CHANNEL_ID"));
        assertEquals("t1", open.getStringExtra("USER_TOKEN"));

        grantArPermissions(app);
        // the system's part in binding the page's music service
        com.module.zhanting.service.MediaMusicService music =
                Robolectric.buildService(com.module.zhanting.service.MediaMusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, com.module.zhanting.service.MediaMusicService.class), music.onBind(null));
        long before = logins();
        org.robolectric.android.controller.ActivityController<ZTARActivity> pageController =
                Robolectric.buildActivity(ZTARActivity.class, open).setup();
        ZTARActivity page = pageController.get();
        assertEquals("180578", page.landmarkId);
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertNotNull(page.arWorldView.findViewById(com.unity3d.player.R.id.closeArIV));
        await(() -> logins() > before);
        assertTrue(server.loginCodes.stream().allMatch(c -> c == ArSdkServer.CODE_UNKNOWN_APP));
        assertFalse(server.requests.stream().anyMatch(r -> r.contains("queryLandmarker")));

        // C6, D6, C3: once Unity has started the bridge's handler, the page's permission answer,
        // the overlay's close and relocate buttons and a photo reach Unity; a finished recording
        // is announced to the gallery
        com.netease.insightar.engine.ShadowUnityBridgeImpl.calls.clear();
        java.lang.reflect.Method initHandler =
                com.talvaro.oasisunityplugin.api.UnityBridge.class.getDeclaredMethod("initHandler");
        initHandler.setAccessible(true);
        initHandler.invoke(com.talvaro.oasisunityplugin.api.UnityBridge.getInstance());
        page.arWorldView.setPermissionResult(Manifest.permission.CAMERA, android.content.pm.PackageManager.PERMISSION_GRANTED);
        page.arWorldView.findViewById(com.unity3d.player.R.id.closeArIV).performClick();
        page.arWorldView.doArTakePhoto();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(com.netease.insightar.engine.ShadowUnityBridgeImpl.calls.toString(),
                com.netease.insightar.engine.ShadowUnityBridgeImpl.calls.containsAll(java.util.Arrays.asList(
                        "setPermissionResult:1=2", "onClose", "onTakePhotoShot")));
        page.arWorldView.onInnerRecordFinish("/sdcard/ar/rec1.mp4", null);
        assertEquals(android.net.Uri.parse("file:///sdcard/ar/rec1.mp4"),
                shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getData());

        // C1: closing the page releases the AR view, which lets the screen sleep again
        pageController.pause().stop().destroy();
        assertEquals(0, page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // A8: channel 4 opens the SFQX tour's AR world page, whose scene share (share type 2) opens
    // the WeChat picture share
    @Test
    public void channelFourOpensTheSfqxPageWhoseShareOpensTheWeChatShare() throws Exception {
        EzArUtils.INSTANCE.init(RuntimeEnvironment.getApplication());
        Intent open = openChannel("4", net.quamebex.ar.activity.SFQXARActivity.class);

        net.quamebex.ar.activity.SFQXARActivity page =
                Robolectric.buildActivity(net.quamebex.ar.activity.SFQXARActivity.class, open).setup().get();
        page.arWorldView.on3dEventMessage(sceneShare());
        awaitWeChatShare();
    }

    // A7 + C4: on the ZHL tour's AR page, a share event of the scene (share type 2, a screenshot)
    // that the scene view relays opens the WeChat picture share; the SDK-inner toast event is
    // not relayed
    @Test
    public void sceneShareEventOnTheTourPageOpensTheWeChatShare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EzArUtils.INSTANCE.init(app);
        Intent open = new Intent(app, net.quamebex.ar.activity.ZHLARActivity.class).putExtra("LANDMARK_ID", "1218");
        net.quamebex.ar.activity.ZHLARActivity page =
                Robolectric.buildActivity(net.quamebex.ar.activity.ZHLARActivity.class, open).setup().get();

        page.arWorldView.on3dEventMessage(new com.netease.insightar.entity.message.Common3dEventMessage(10005, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() == null);

        page.arWorldView.on3dEventMessage(sceneShare());
        awaitWeChatShare();
    }

    // B1: the SDK's address is set only before start and never empty; a landmark needs its id
    @Test
    public void sdkSettingsAndLandmarkIdAreChecked() throws Exception {
        EzArUtils.INSTANCE.init(RuntimeEnvironment.getApplication());
        try {
            com.netease.insightar.EzArInsight.setHttpApiDomain("");
            throw new AssertionError("empty address taken");
        } catch (NullPointerException expected) {
        }
        try {
            com.netease.insightar.EzArInsight.setHttpApiDomain(server.getBaseUrl());
            throw new AssertionError("address changed after start");
        } catch (IllegalStateException expected) {
        }
        try {
            com.netease.insightar.EzArInsight.loadLandmarkDataByCid("", null);
            throw new AssertionError("landmark without id taken");
        } catch (NullPointerException expected) {
        }

        // B2: a device with a back camera, accelerometer and gyroscope asks the server, which knows
        // no supported model unless its operator lists it; without them the answer comes without
        // asking
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(arSupportOnline(app).isArSupport());
        assertFalse(server.requests.stream().anyMatch(r -> r.endsWith("/api/sys/getDeviceFeature")));

        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, true);
        org.robolectric.shadows.ShadowSensorManager sensors = shadowOf((android.hardware.SensorManager)
                app.getSystemService(android.content.Context.SENSOR_SERVICE));
        sensors.addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER));
        sensors.addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_GYROSCOPE));
        assertFalse(arSupportOnline(app).isArSupport());
        assertTrue(server.requests.stream().anyMatch(r -> r.endsWith("/api/sys/getDeviceFeature")));

        java.io.File models = java.io.File.createTempFile("models", ".txt");
        java.nio.file.Files.write(models.toPath(), ("other\n" + android.os.Build.MODEL).getBytes("UTF-8"));
        server.loadArModels(models.getPath());
        assertTrue(arSupportOnline(app).isArSupport());
    }

    /** The SDK's online answer whether this device supports AR. */
    private static com.netease.insightar.entity.EzArSupportStatus arSupportOnline(Application app) throws Exception {
        final com.netease.insightar.entity.EzArSupportStatus[] answer = new com.netease.insightar.entity.EzArSupportStatus[1];
        com.netease.insightar.EzArInsight.isArSupportOnline(app,
                listener(com.netease.insightar.callback.OnArInsightDeviceSupportCallback.class, (name, args) -> {
                    if (!name.equals("onIsDeviceArSupport")) {
                        throw new AssertionError(args[0] + " " + args[1]);
                    }
                    answer[0] = (com.netease.insightar.entity.EzArSupportStatus) args[0];
                }));
        await(() -> answer[0] != null);
        return answer[0];
    }

    private static byte[] zip(String entry, String text) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(bytes)) {
            out.putNextEntry(new java.util.zip.ZipEntry(entry));
            out.write(text.getBytes("UTF-8"));
            out.closeEntry();
        }
        return bytes.toByteArray();
    }

    // B4 + C2 (behind the licence gate: the test registers an app of its own with the server and
    // gives the SDK its key): the exhibition page fetches landmark 180578, downloads and unzips its
    // scene and algorithm packages and shows the scene
    @Test
    public void registeredAppDownloadsTheLandmarkPackageAndShowsItsScene() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        publishHall(180578L);
        asRegisteredApp(app, () -> showsTheDownloadedLandmark(app));
    }

    // B8 (behind the licence gate): with the AR page open, the landmarks the server holds are
    // listed, all of them, those near the position sent or those with one of the tags asked for,
    // also after they are republished
    @Test
    public void landmarksAreListedAllAndNearby() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        publishHall(31L);
        server.placeLandmark(31L, 30.2445, 120.2288);
        publishHall(32L);
        server.placeLandmark(32L, 39.9042, 116.4074);
        publishHall(33L);
        server.tagLandmark(32L, 7, "museum");
        server.tagLandmark(33L, 8, "park");
        publishHall(31L);   // the operator publishes new packages: the landmarks keep their positions and tags
        publishHall(32L);
        final java.util.List<String> lists = new java.util.concurrent.CopyOnWriteArrayList<>();
        com.netease.insightar.callback.OnArInsightNetworkDataObtainCallback<java.util.List<com.netease.insightar.entity.EzArLandmark>> answer =
                listener(com.netease.insightar.callback.OnArInsightNetworkDataObtainCallback.class, (name, args) -> lists.add(
                        !name.equals("onNetworkDataSucc") || args[0] == null ? name + java.util.Arrays.toString(args)
                                : ((java.util.List<?>) args[0]).stream().map(l -> ((com.netease.insightar.entity.EzArLandmark) l)
                                        .getLandmarkId()).collect(java.util.stream.Collectors.joining(","))));
        asRegisteredApp(app, () -> {
            openExhibitionPage(app, "9");
            com.netease.insightar.EzArInsight4Unity.getLandmarkListAll(new com.netease.insightar.entity.EzArLandmarkQueryParam.Builder()
                    .setLatitude(30.2445).setLongitude(120.2288).build(), answer);
            await(() -> lists.size() == 1);
            com.netease.insightar.EzArInsight4Unity.getLandmarksNearby(new com.netease.insightar.entity.EzArLandmarkQueryParam.Builder()
                    .setLatitude(30.2490).setLongitude(120.2298).build(), answer);
            await(() -> lists.size() == 2);
            // and those with a tag the operator gave them
            com.netease.insightar.EzArInsight4Unity.getLandmarksByTags(new com.netease.insightar.entity.EzArLandmarkQueryParam.Builder()
                    .setTagIds("7,9").build(), answer);
            await(() -> lists.size() == 3);
        });
        assertEquals(java.util.Arrays.asList("31,32,33", "31", "32"), lists);
    }

    /** The server publishes an exhibition hall's landmark with its scene and algorithm packages. */
    private void publishHall(long landmarkId) throws Exception {
        HashMap<Integer, byte[]> packages = new HashMap<>();
        packages.put(10001, zip("scene.json", "{\"name\":\"hall\"}"));
        packages.put(10002, zip("alg.json", "{}"));
        server.addLandmark(landmarkId, "hall", packages);
        packageBytes = packages.get(10001).length + packages.get(10002).length;
    }

    /** A listener of the given type that hands each call's name and arguments to the test. */
    @SuppressWarnings("unchecked")
    private static <T> T listener(Class<T> type, java.util.function.BiConsumer<String, Object[]> calls) {
        return (T) java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0]
                                : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getName();
                    }
                    calls.accept(method.getName(), args);
                    return null;
                });
    }

    // B5 (behind the licence gate): the content a QR code names is downloaded, unpacked and
    // reported, though a collection runs while its record is looked up on the SDK's db queue
    @Test
    public void qrCodeContentIsDownloadedAndUnpacked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.addLandmark(2024L, "poster", java.util.Collections.singletonMap(10001, zip("scene.json", "{}")));
        final String[] unpacked = new String[1];
        final java.util.List<String> events = new java.util.ArrayList<>();
        final java.util.concurrent.CountDownLatch collected = new java.util.concurrent.CountDownLatch(1);
        asRegisteredApp(app, () -> {
            com.netease.insightar.EzArInsight4Unity.loadArContentByQrCode("2024",
                    listener(com.netease.insightar.callback.OnArInsightDataCallback.class, (name, args) -> {
                        events.add(name);
                        if (name.equals("onUnzipEnd")) {
                            unpacked[0] = (String) args[1];
                        } else if (name.equals("onDownloadStart")) {
                            com.talvaro.insight.comlibs.utils.thread.AsyncExecutor.executeSerial(() -> {
                                try {
                                    collected.await(60, java.util.concurrent.TimeUnit.SECONDS);
                                } catch (InterruptedException e) {
                                    Thread.currentThread().interrupt();
                                }
                            }, com.talvaro.insight.comlibs.utils.thread.SerialTaskTag.db);
                            // heard after the SDK's own listener of the download (both on the main
                            // looper, which delivered this start first)
                            com.netease.ai.aifiledownloaderutils.AiDownloadManager.getImpl().addDownloadListener((String) args[0],
                                    listener(com.netease.ai.aifiledownloaderutils.AiFileDownloadListener.class, (call, a) -> {
                                        if (call.equals("completed")) {
                                            System.gc();
                                            collected.countDown();
                                        }
                                    }));
                        }
                    }));
            try {
                await(() -> unpacked[0] != null);
            } finally {
                collected.countDown();
            }
        });
        assertTrue(unpacked[0], new java.io.File(unpacked[0], "10001/scene.json").isFile());
        assertEquals(java.util.Arrays.asList("onNetworkDataSucc", "onDownloadStart", "onDownloadSucc",
                "onUnzipStart", "onUnzipEnd"), events.stream().filter(e -> !e.equals("onDownloadProgress"))
                .collect(java.util.stream.Collectors.toList()));
    }

    /**
     * The exhibition's AR page on a landmark, opened through channel 6 for user token t1, with the
     * permissions it asks for and with the system's part in binding its music service.
     */
    private static org.robolectric.android.controller.ActivityController<ZTARActivity> openExhibitionPage(
            Application app, String landmarkId) {
        grantArPermissions(app);
        com.module.zhanting.service.MediaMusicService music =
                Robolectric.buildService(com.module.zhanting.service.MediaMusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, com.module.zhanting.service.MediaMusicService.class), music.onBind(null));
        // channel 6 on the test's own landmark
        Intent open = openChannel("6", ZTARActivity.class, "USER_TOKEN", "t1").putExtra("LANDMARK_ID", landmarkId);
        return Robolectric.buildActivity(ZTARActivity.class, open).setup();
    }

    /**
     * Behind the licence gate, on a device with the AR engine installed: the exhibition page on a
     * published landmark (each test its own) shows the landmark's scene; the step runs on it.
     */
    private void onShownScene(Application app, long landmarkId,
            java.util.function.Consumer<org.robolectric.android.controller.ActivityController<ZTARActivity>> step)
            throws Exception {
        publishHall(landmarkId);
        ShadowInsightARSession.loadedAlgo = null;
        // a show an earlier test's page left waiting for the engine's install would run in this
        // page's start and load that page's scene
        ReflectionHelpers.setField(ArCaptureController.getInstance(), "pendingShow", null);
        ShadowInsightARSession.installCheck =
                com.netease.insightar.ar.AREnginesAvailability.Available;
        try {
            asRegisteredApp(app, () -> {
                org.robolectric.android.controller.ActivityController<ZTARActivity> page =
                        openExhibitionPage(app, String.valueOf(landmarkId));
                // this landmark's scene reaches the engine's session (after the app's login)
                await(() -> ShadowInsightARSession.loadedAlgo != null
                        && ShadowInsightARSession.loadedAlgo.contains("/" + landmarkId + "/"));
                step.accept(page);
            });
        } finally {
            // the SDK is a process-wide singleton: later tests find the engine not installed again
            ReflectionHelpers.setField(ArCaptureController.getInstance(), "installState", 1);
            ShadowInsightARSession.installCheck = com.netease.insightar.ar.AREnginesAvailability.AREngine_NotInstalled;
            ShadowInsightARSession.cameraFrame = null;
        }
    }

    // H2 + E5: Unity asks for a cloud fix in the scene; the engine's session sends its camera frame,
    // the server finds the place the frame shows and the engine gets its pose
    @Test
    public void cloudLocalisationGivesTheEngineThePoseOfItsFrame() throws Exception {
        byte[] frame = {(byte) 0xff, (byte) 0xd8, (byte) 0xff, 0x11, 0x22};
        server.addReferenceFrame(frame, "{\"x\":1.5,\"z\":-2}");
        ShadowInsightARSession.lastLocalized = null;
        onShownScene(RuntimeEnvironment.getApplication(), 175428L, page -> {
            ShadowInsightARSession.cameraFrame =
                    android.util.Base64.encodeToString(frame, android.util.Base64.NO_WRAP);
            // the renderer's call, as Unity makes it
            ReflectionHelpers.callInstanceMethod(unityPlayer(), "requestCloudLocation",
                    from(double.class, 0d),
                    from(String.class, ""),
                    from(String.class, ""),
                    from(String.class, "loc"));
            awaitQuietly(() -> ShadowInsightARSession.lastLocalized != null);
        });
        assertEquals("{\"x\":1.5,\"z\":-2}",
                new String(ShadowInsightARSession.lastLocalized.getLocationData(), "UTF-8"));
    }

    // D4: the scene's timed message (event 10005 from the renderer) shows as a toast over the scene
    @Test
    public void scenesTimedMessageShowsAsToast() throws Exception {
        onShownScene(RuntimeEnvironment.getApplication(), 1218L, page -> {
            ReflectionHelpers.callInstanceMethod(unityPlayer(), "on3DEventMessage",
                    from(int.class, 0),
                    from(int.class, 0),
                    from(int.class, 10005),
                    from(String.class, "{\"text\":\"hi\",\"time\":2}"));
            awaitQuietly(() -> "hi".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        });
    }

    // D7: the scene, which the page shows with the content its landmark fetch recorded, asks the
    // page for the user's token (AR_tokenGet); the page's answer reaches the scene in the Unity
    // player; the scene's AR_Exit closes the page, and a second visit shows the scene from the device
    @Test
    public void pageAnswersTheScenesTokenRequestAndExitsAndASecondVisitShowsTheScene() throws Exception {
        ShadowInsightARUnityPlayer.calls.clear();
        Application app = RuntimeEnvironment.getApplication();
        onShownScene(app, 4001L, page -> {
            sceneScript("AR_tokenGet");
            awaitQuietly(() -> ShadowInsightARUnityPlayer.calls.contains(
                    "i3dDoStringNaive:{\"identity\":\"AR_tokenGet\",\"code\":\"100\",\"msg\":\"\",\"token\":\"t1\"}"));
            sceneScript("AR_Exit");
            awaitQuietly(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
                return page.get().isFinishing();
            });
            page.pause().stop().destroy();
            ShadowInsightARSession.loadedAlgo = null;
            openExhibitionPage(app, "4001");
            awaitQuietly(() -> ShadowInsightARSession.loadedAlgo != null);
        });
        assertEquals(1, server.requests.stream().filter(r -> r.endsWith("/files/lm4001_10001.zip")).count());
    }

    // B9: the operator publishes a new scene package for a landmark already shown; the next visit
    // downloads it and shows the new scene
    @Test
    public void republishedLandmarkShowsItsNewSceneOnTheNextVisit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HashMap<Integer, byte[]> packages = new HashMap<>();
        packages.put(10001, zip("scene.json", "{\"name\":\"hall 2\"}"));
        packages.put(10002, zip("alg.json", "{}"));
        final java.io.File[] scene = new java.io.File[1];
        onShownScene(app, 4002L, page -> {
            page.pause().stop().destroy();
            server.addLandmark(4002L, "hall", packages);
            ShadowInsightARSession.loadedAlgo = null;
            ZTARActivity again = openExhibitionPage(app, "4002").get();
            awaitQuietly(() -> ShadowInsightARSession.loadedAlgo != null && again.arWorldView.getCurrentShowData() != null);
            scene[0] = new java.io.File(again.arWorldView.getCurrentShowData().getScenePath(), "scene.json");
        });
        assertEquals("{\"name\":\"hall 2\"}", new String(java.nio.file.Files.readAllBytes(scene[0].toPath()), "UTF-8"));
        assertEquals(2, server.requests.stream().filter(r -> r.endsWith("/files/lm4002_10001.zip")).count());
    }

    /** The scene's script message (event 100) with the given identity, as the renderer sends it. */
    private static void sceneScript(String identity) {
        ReflectionHelpers.callInstanceMethod(unityPlayer(), "on3DEventMessage",
                from(int.class, 0),
                from(int.class, 0),
                from(int.class, 100),
                from(String.class, "{\"script\":\"s\",\"identity\":\"" + identity + "\"}"));
    }

    // Unity's speech recognition on the AR page: a recording goes to the speech service, whose
    // text reaches Unity; one the service can't recognise reaches Unity as no result
    @Test
    public void speechRecognitionGivesUnityTheRecordingsText() throws Exception {
        EzArUtils.INSTANCE.init(RuntimeEnvironment.getApplication());
        openExhibitionPage(RuntimeEnvironment.getApplication(), "9");
        Object bridge = com.talvaro.oasisunityplugin.api.UnityBridge.getInstance();
        ReflectionHelpers.callInstanceMethod(bridge, "initHandler");
        com.netease.insightar.engine.ShadowUnityBridgeImpl.calls.clear();
        try (arsdkserver.ArSpeechServer speech = new arsdkserver.ArSpeechServer(0)) {
            speech.addRecording(new byte[] {1, 2, 3}, "to the hall", 1.5);
            System.setProperty("arsdk.speech", speech.getUrl());
            ReflectionHelpers.callInstanceMethod(bridge, "setAudioRecognitionKey",
                    from(String.class, "ak"), from(String.class, "sk"));
            record(bridge, new byte[] {1, 2, 3});
            await(() -> com.netease.insightar.engine.ShadowUnityBridgeImpl.calls.stream().anyMatch(c ->
                    c.startsWith("onAudioRecognitionResultCallback:{") && c.contains("\"to the hall\"") && c.contains("1.5")));
            record(bridge, new byte[] {9});
            await(() -> com.netease.insightar.engine.ShadowUnityBridgeImpl.calls.contains("onAudioRecognitionResultCallback:null"));
        } finally {
            System.clearProperty("arsdk.speech");
        }
    }

    /** Unity records what the microphone hears (the given bytes) and asks for its text. */
    private static void record(Object bridge, byte[] sound) throws Exception {
        Object recorder = ReflectionHelpers.getField(ReflectionHelpers.getField(bridge, "mPluginImpl"), "mAudioApi");
        Object before = ReflectionHelpers.getField(recorder, "recordingPath");
        ReflectionHelpers.callInstanceMethod(bridge, "activeAudioRecording");
        await(() -> !java.util.Objects.equals(before, ReflectionHelpers.getField(recorder, "recordingPath")));
        java.nio.file.Files.write(java.nio.file.Paths.get((String) ReflectionHelpers.getField(recorder, "recordingPath")), sound);
        ReflectionHelpers.callInstanceMethod(bridge, "closeAudioRecording");
    }

    // D5: the overlay's photo takes a picture of what the AR view shows and previews it
    @Test
    public void overlayPhotoIsPreviewed() {
        ZTARActivity page = openExhibitionPage(RuntimeEnvironment.getApplication(), "9").get();
        page.arWorldView.findViewById(com.unity3d.player.R.id.arVideoActiveIV).performClick();
        ((android.view.ViewGroup) page.arWorldView.findViewById(com.unity3d.player.R.id.oasis_media_ll)).getChildAt(1).performClick();
        page.arWorldView.findViewById(com.unity3d.player.R.id.oasis_media_take_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ImageView photo = page.arWorldView.findViewById(com.unity3d.player.R.id.oasis_photo_iv);
        assertTrue(photo.isShown());
        assertTrue(((android.graphics.drawable.BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() > 0);
    }

    // the overlay's capture view, closed and the page paused while AR is not ready, opens again
    @Test
    public void captureViewOpensAgainAfterAPause() {
        org.robolectric.android.controller.ActivityController<ZTARActivity> controller =
                openExhibitionPage(RuntimeEnvironment.getApplication(), "9");
        ZTARActivity page = controller.get();
        page.arWorldView.findViewById(com.unity3d.player.R.id.arVideoActiveIV).performClick();
        page.arWorldView.findViewById(com.unity3d.player.R.id.oasis_media_close_iv).performClick();
        controller.pause().resume();
        page.arWorldView.findViewById(com.unity3d.player.R.id.arVideoActiveIV).performClick();
        assertTrue(page.arWorldView.findViewById(com.unity3d.player.R.id.oasis_media_take_iv).isShown());
    }

    // at a phone screen, once the scene shows the record button (message 10020), a shot's
    // preview close and then the camera's close, touched at their places, each go back a step, and then the
    // overlay's ✕ closes the scene (the page's back arrow takes none of these touches, the page stays)
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void mediaClosesTakeTheirTouches() throws Exception {
        onShownScene(RuntimeEnvironment.getApplication(), 5520L, controller -> {
            ZTARActivity page = controller.get();
            ReflectionHelpers.callInstanceMethod(unityPlayer(), "on3DEventMessage", from(int.class, 0),
                    from(int.class, 0), from(int.class, 10020), from(String.class, "{\"showCapture\":true}"));
            for (int id : new int[] {com.unity3d.player.R.id.arVideoActiveIV, net.quamebex.glznqzd.R.id.oasis_media_shot_tv,
                    com.unity3d.player.R.id.oasis_media_take_iv, com.unity3d.player.R.id.oasis_preview_back_iv}) {
                touch(page, id);
            }
            assertTrue(page.findViewById(com.unity3d.player.R.id.oasis_media_take_iv).isShown());
            touch(page, com.unity3d.player.R.id.oasis_media_close_iv);
            assertTrue(page.findViewById(com.unity3d.player.R.id.arVideoActiveIV).isShown());
            // the overlay's ✕ that the close brings back, touched at its place, tells Unity to close
            ReflectionHelpers.callInstanceMethod(com.talvaro.oasisunityplugin.api.UnityBridge.getInstance(), "initHandler");
            com.netease.insightar.engine.ShadowUnityBridgeImpl.calls.clear();
            touch(page, com.unity3d.player.R.id.closeArIV);
            assertTrue(com.netease.insightar.engine.ShadowUnityBridgeImpl.calls.contains("onClose"));
            assertFalse(page.isFinishing());
        });
    }

    /** A finger's tap at the view of the id where the page's window has laid it out. */
    private static void touch(Activity page, int id) {
        awaitQuietly(() -> page.findViewById(id) != null && page.findViewById(id).isShown());
        net.quamebex.glznqzd.QzdScreensTest.tap(page, page.findViewById(id));
    }

    /** await, for steps that can't throw checked exceptions. */
    private static void awaitQuietly(BooleanSupplier condition) {
        try {
            await(condition);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    // C5: the page's camera switch reaches the engine; a key other than back goes to the AR view,
    // which takes only touches
    @Test
    public void cameraSwitchReachesTheEngine() {
        ZTARActivity page = openExhibitionPage(RuntimeEnvironment.getApplication(), "9").get();
        int before = ShadowInsightARSession.cameraSwitches;
        page.arWorldView.doSwitchArCamera();
        assertEquals(before + 1, ShadowInsightARSession.cameraSwitches);
        assertFalse(page.onKeyDown(android.view.KeyEvent.KEYCODE_VOLUME_UP,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_UP)));
    }

    // C7: the page's mini map comes up on request, with the AR button the map settings allow
    @Test
    public void miniMapShowsOnRequest() {
        ZTARActivity page = openExhibitionPage(RuntimeEnvironment.getApplication(), "9").get();
        android.view.View map = page.arWorldView.findViewById(com.unity3d.player.R.id.rlMap);
        assertEquals(android.view.View.GONE, map.getVisibility());
        page.arWorldView.showMap();
        assertEquals(android.view.View.VISIBLE, map.getVisibility());
        assertEquals(android.view.View.VISIBLE, page.arWorldView.findViewById(com.unity3d.player.R.id.llar).getVisibility());
    }

    // H3 (behind the licence gate): a scene's third-party API call on the exhibition page goes
    // through the server's proxy to the API, and the API's answer back to the renderer
    @Test
    public void sceneApiCallIsRelayedByTheServersProxy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.sun.net.httpserver.HttpServer api = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        api.createContext("/", ex -> {
            byte[] answer = ("{\"query\":\"" + ex.getRequestURI().getQuery() + "\",\"cid\":\""
                    + new String(ex.getRequestBody().readAllBytes(), "UTF-8") + "\"}").getBytes("UTF-8");
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        api.start();
        server.registerApi("weather", "http://127.0.0.1:" + api.getAddress().getPort() + "/");
        try {
            asRegisteredApp(app, () -> {
                openExhibitionPage(app, "9");
                await(() -> ArSdkConfig.getInstance().isAuthorized());
                ShadowInsightARUnityPlayer.calls.clear();
                // the renderer's call, as the scene makes it
                ReflectionHelpers.callInstanceMethod(unityPlayer(), "rendererThirdApiRequest",
                        from(String.class, "weather"),
                        from(String.class, "city=hz"),
                        from(String.class, "2024"),
                        from(long.class, 7L));
                await(() -> !ShadowInsightARUnityPlayer.calls.isEmpty());
            });
        } finally {
            api.stop(0);
        }
        assertEquals(java.util.Collections.singletonList(
                "i3dSetThirdApiRequestResult:weather|{\"query\":\"city=hz\",\"cid\":\"2024\"}|city=hz|7"),
                ShadowInsightARUnityPlayer.calls);
    }

    /** The Unity player the AR view bound to the Unity bridge. */
    private static Object unityPlayer() {
        return ReflectionHelpers.getField(
                com.talvaro.oasisunityplugin.api.UnityBridge.getInstance(), "mInsightARPlayer");
    }

    private void showsTheDownloadedLandmark(Application app) throws Exception {
        ZTARActivity page = openExhibitionPage(app, "180578").get();
        await(() -> page.arWorldView.getCurrentShowData() != null);
        assertEquals(Integer.valueOf(0), server.loginCodes.get(server.loginCodes.size() - 1));
        assertTrue(server.requests.stream().anyMatch(r -> r.endsWith("/files/lm180578_10001.zip")));
        com.netease.insightar.entity.EzArShowData shown = page.arWorldView.getCurrentShowData();
        assertEquals("180578", shown.getCid());
        assertTrue(shown.getScenePath(), new java.io.File(shown.getScenePath(), "scene.json").isFile());
        // each package is stored once, downloaded and unpacked, under its landmark
        // (the unpacked state is saved on the SDK's db queue: wait for it to drain)
        final boolean[] drained = new boolean[1];
        com.talvaro.insight.comlibs.utils.thread.AsyncExecutor.executeSerial(() -> drained[0] = true,
                com.talvaro.insight.comlibs.utils.thread.SerialTaskTag.db);
        await(() -> drained[0]);
        assertEquals(2, com.talvaro.ArConfig.getMaterialStore().listByCid("180578").size());

        // B3: the landmark's details are fetched by its id; an unknown id answers none
        final java.util.List<com.netease.insightar.entity.EzArLandmark> found = new java.util.concurrent.CopyOnWriteArrayList<>();
        final int[] answers = new int[1];
        com.netease.insightar.callback.OnArInsightNetworkDataObtainCallback<com.netease.insightar.entity.EzArLandmark> info =
                new com.netease.insightar.callback.OnArInsightNetworkDataObtainCallback<com.netease.insightar.entity.EzArLandmark>() {
            @Override
            public void onNetworkDataSucc(com.netease.insightar.entity.EzArLandmark landmark) {
                if (landmark != null) {
                    found.add(landmark);
                }
                answers[0]++;
            }

            @Override
            public void onNetworkDataError(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        };
        com.netease.insightar.EzArInsight.getLandmarkInfo("180578", info);
        await(() -> answers[0] == 1);
        com.netease.insightar.EzArInsight.getLandmarkInfo("9", info);
        await(() -> answers[0] == 2);
        assertEquals(1, found.size());
        assertEquals("hall", found.get(0).getLandmarkName());
        assertEquals(packageBytes, found.get(0).getPackageSize());

        // B6: the landmark's content is looked up by its id
        final com.netease.insightar.entity.EzArSubContentResult[] sub = new com.netease.insightar.entity.EzArSubContentResult[1];
        com.netease.insightar.EzArInsight4Unity.getSubContentResource("180578",
                new com.netease.insightar.callback.OnArInsightNetworkDataObtainCallback<com.netease.insightar.entity.EzArSubContentResult>() {
            @Override
            public void onNetworkDataSucc(com.netease.insightar.entity.EzArSubContentResult data) {
                sub[0] = data;
            }

            @Override
            public void onNetworkDataError(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        });
        await(() -> sub[0] != null);
        assertEquals("180578", sub[0].getContentId());
        assertEquals("hall", sub[0].getContentName());
        assertEquals(packageBytes, sub[0].getContentSize());

        // B7: clearing the landmark's local data removes its unpacked scene
        final boolean[] cleared = new boolean[1];
        com.netease.insightar.callback.OnArInsightCacheClearedCallback done = ok -> cleared[0] = ok;
        com.netease.insightar.EzArInsight4Unity.clearLocalArEventData("180578", done);
        await(() -> cleared[0]);
        assertNotNull(done);
        assertFalse(new java.io.File(shown.getScenePath(), "scene.json").exists());
    }

    // A4: the tour's entry page lists its spots and opens a spot's AR world page by the tour's
    // action; the scene's "buy" answers the web page with result 4
    @Test
    public void tourEntryOpensSpotsAndReturnsThePurchase() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ARTopActivity.class)
                .putExtra("ACTION_AR", "net.quamebex.glznqzd.action.ar").putExtra("USER_ID", "u1");
        ARTopActivity entry = Robolectric.buildActivity(ARTopActivity.class, in).setup().get();
        assertEquals(8, ContentData.nameToArId.size());
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) entry.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(8, ((android.widget.ListView) root.getChildAt(1)).getAdapter().getCount());

        entry.openSpot("kaoguqu");
        Intent world = shadowOf(entry).getNextStartedActivity();
        assertEquals("net.quamebex.glznqzd.action.ar", world.getAction());
        assertEquals("175428", world.getStringExtra("LANDMARK_ID"));
        assertEquals("u1", world.getStringExtra("USER_ID"));
        assertEquals(ARActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(world, 0).activityInfo.name);

        entry.onInteraction("buy", "");
        assertTrue(entry.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
        assertEquals(4, shadowOf(entry).getResultIntent().getIntExtra("result", 0));
    }

    // A6 + A10: channel 5 opens the FD tour's entry page, whose spot opens the FD world page by the
    // tour's action
    @Test
    public void channelFiveEntryOpensTheFdWorldPage() {
        Intent open = openChannel("5", net.quamebex.ar.activity.FDARTopActivity.class);

        ContentData.nameToArId.put("fudao", "1218");
        net.quamebex.ar.activity.FDARTopActivity entry =
                Robolectric.buildActivity(net.quamebex.ar.activity.FDARTopActivity.class, open).setup().get();
        entry.openSpot("fudao");
        Intent world = shadowOf(entry).getNextStartedActivity();
        assertEquals("1218", world.getStringExtra("LANDMARK_ID"));
        assertEquals(net.quamebex.ar.activity.FDARActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(world, 0).activityInfo.name);
    }

    // A5: the channel-2 entry page's "share" of a bitmap opens the WeChat picture share
    @Test
    public void channelTwoEntryShareOpensTheWeChatShare() throws Exception {
        Intent open = openChannel("2", net.quamebex.ar.activity.JYGYARTopActivity.class);

        net.quamebex.ar.activity.JYGYARTopActivity entry =
                Robolectric.buildActivity(net.quamebex.ar.activity.JYGYARTopActivity.class, open).setup().get();
        entry.onInteraction("share", android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888));
        awaitWeChatShare();
    }
}
