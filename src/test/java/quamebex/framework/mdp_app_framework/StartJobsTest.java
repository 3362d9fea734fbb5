package quamebex.framework.mdp_app_framework;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import net.quamebex.mdpznapp.Dart;
import net.quamebex.mdpznapp.Launcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Map;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start area's channel jobs, sent as Dart sends them to the engine of the app's Flutter host.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private FlutterFragmentActivity host;
    private FlutterEngine engine;

    @Before
    public void start() {
        host = Robolectric.buildActivity(Launcher.hostClass()).setup().get();
        engine = host.getFlutterEngine();
    }

    private static Map<String, Object> args(String key, Object value) {
        return Collections.singletonMap(key, value);
    }

    /** B20: device helpers on "base_function". */
    @Test
    public void baseFunctionAnswersDeviceQueriesAndSetsBrightness() {
        Dart dart = new Dart(engine, "base_function");
        assertEquals(Build.VERSION.SDK_INT, dart.call("getAndroidApiLevel", null));
        assertEquals(true, dart.call("checkPackInfo", args("packName", host.getPackageName())));

        dart.call("setBrightness", args("brightness", 0.2));
        assertEquals("success", dart.outcome);
        assertEquals(0.2f, host.getWindow().getAttributes().screenBrightness, 1e-6);
        dart.call("recoverBrightness", null);
        assertEquals(-1f, host.getWindow().getAttributes().screenBrightness, 1e-6);

        dart.call("noSuchMethod", null);
        assertEquals("notImplemented", dart.outcome);
    }

    /** B21: location switch and last fix on "net.quamebex.scpapp/gps_location". */
    @Test
    public void gpsLocationReportsProviderAndLastFix() {
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf(host.getSystemService(LocationManager.class));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.3);
        fix.setTime(System.currentTimeMillis());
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
        assertNull(dart.call("install", args("path", apk.getPath())));
        assertEquals("success", dart.outcome);
        Intent install = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://net.quamebex.mdpznapp.install_app.fileprovider/files/update.apk",
                install.getData().toString());

        assertEquals(false, dart.call("goMarketInstall", null));
        assertEquals(false, dart.call("isXiaoMiAppGalleryInstalled", null));
    }

    /** B19: voice assistant on "flutter_aiui": the speech SDK's licence service refuses the agent. */
    @Test
    public void voiceAssistantAsksForPermissionsAndReportsTheRefusedAgent() {
        Dart dart = new Dart(engine, "flutter_aiui");
        dart.call("requestPermissions", null);
        assertEquals(16, shadowOf(host).getLastRequestedPermission().requestCode);

        dart.call("createAgent", null);
        assertEquals("no reply", dart.outcome);
        assertEquals(Collections.singletonList("log_cb_err 创建AIUIAgent失败！"), dart.received);
    }
}
