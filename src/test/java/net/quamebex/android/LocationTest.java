/*
 * Runs the location picker, the track service and the liveness check under Robolectric, feeding
 * fixes through the shadow LocationManager. Before each test, both location permissions are
 * granted and the GPS provider is enabled. Tests either set a last known fix, which the picker
 * reads when it starts, or simulate a new fix, which the service passes to its listener. Every
 * test idles the main looper before checking, since results arrive through it.
 */
package net.quamebex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;

import java.util.HashMap;

import net.quamebex.android.locate.BdLocationActivity;
import net.quamebex.android.trace.TraceingService;
import net.quamebex.androidglzn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The location picker (A6/B4) and the track service (C3) on the device's location fixes; the liveness check (C15). */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private LocationManager locationManager;

    @Before
    public void gps() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * Builds a GPS fix stamped with the current time; only latitude, longitude and time are set.
     */
    private static Location fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    @Test
    public void pickerReturnsChosenPlace() {
        // The fix is set before the activity is built, so it is already known when the picker
        // starts.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(39.9087, 116.3975));
        BdLocationActivity picker = Robolectric.buildActivity(BdLocationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView nearby = picker.findViewById(R.id.lv_location_nearby);
        assertEquals(1, nearby.getAdapter().getCount());
        // The ListView has no child views until populateItems lays them out, so without it
        // getChildAt(0) would be null.
        shadowOf(nearby).populateItems();
        assertEquals("当前位置", ((TextView) nearby.getChildAt(0).findViewById(R.id.poi_name)).getText().toString());

        // Tapping the current-position row must finish the picker and return the address map under
        // EXTRA_ADDRESS.
        shadowOf(nearby).performItemClick(0);
        assertTrue(picker.isFinishing());
        @SuppressWarnings("unchecked")
        HashMap<String, Object> address = (HashMap<String, Object>) shadowOf(picker).getResultIntent()
                .getSerializableExtra(BdLocationActivity.EXTRA_ADDRESS);
        // bd09ll: the GPS fix moved by the map's offset (about 0.007 / 0.013 degrees in Beijing)
        double lat = (Double) address.get("latitude");
        double lng = (Double) address.get("longitude");
        // With the fix at 39.9087, 116.3975, latitude must fall between 39.9137 and 39.9187 and
        // longitude between 116.4075 and 116.4135.
        assertTrue(lat > 39.9087 + 0.005 && lat < 39.9087 + 0.01);
        assertTrue(lng > 116.3975 + 0.01 && lng < 116.3975 + 0.016);
    }

    @Test
    public void pickerLocatesWithApproximateLocationOnly() {
        // Only the fine permission is denied, so coarse stays granted from @Before. With GPS off,
        // the only fix is on the network provider, and the picker must still produce its one row
        // from it.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Location network = fix(39.9087, 116.3975);
        network.setProvider(LocationManager.NETWORK_PROVIDER);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);
        BdLocationActivity picker = Robolectric.buildActivity(BdLocationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ListView) picker.findViewById(R.id.lv_location_nearby)).getAdapter().getCount());
    }

    @Test
    public void traceServiceRunsInForegroundAndPassesFixes() {
        ServiceController<TraceingService> controller = Robolectric.buildService(TraceingService.class).create();
        TraceingService service = controller.get();
        // Creating the service must already have called startForeground; the text is read from the
        // last foreground notification.
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertNotNull(n);
        assertEquals("轨迹定位服务正在运行...", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        final BDLocation[] got = new BDLocation[1];
        ((TraceingService.ServiceBinder) service.onBind(null)).setLocateListener(location -> got[0] = location);
        // A new fix is sent to the registered location listeners. The check allows 0.02 degrees of
        // latitude, so a coordinate shift in the service still passes.
        shadowOf(locationManager).simulateLocation(fix(31.2304, 121.4737));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(got[0]);
        assertTrue(Math.abs(got[0].getLatitude() - 31.2304) < 0.02);
        // The service is destroyed so that it stops its updates before the next test.
        controller.destroy();
    }

    /** C15: the liveness check; the SDK's licence refuses, so the check ends as failed. */
    @Test
    public void livenessCheckEndsFailedWhenLicenceRefuses() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        final Object[] got = new Object[4];
        // The callback stores success, json, type and message in order so that they can be checked
        // after idle.
        net.quamebex.android.sdkface.utils.KsLiveUtils.startCheck(activity, 1, 1, 3, 10, 200,
                (success, json, type, message) -> {
                    got[0] = success;
                    got[1] = json;
                    got[2] = type;
                    got[3] = message;
                });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, got[0]);
        // A refused licence must end with success false, type 1 and the failure message.
        assertEquals(1, got[2]);
        assertEquals("检测失败！", got[3]);
    }
}
