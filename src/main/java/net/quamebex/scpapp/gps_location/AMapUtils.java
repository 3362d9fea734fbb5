/*
 * Gets one location fix from the AMap SDK per call and answers a Flutter channel result with it. A
 * process-wide instance holds the Application. Each getLocation builds its own client, asks for a
 * single fix with an address, and tears the client down in the listener before replying with
 * either a map or an error.
 */
package net.quamebex.scpapp.gps_location;

import android.app.Application;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

import java.util.Map;

import io.flutter.plugin.common.MethodChannel;

/**
 * One-shot location through the AMap location SDK; the fix (or the SDK's error) answers the
 * channel call.
 */
public class AMapUtils {
    private static AMapUtils instance;
    private final Application application;

    private AMapUtils(Application application) {
        this.application = application;
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; later calls ignore
     * their Application argument.
     */
    public static synchronized AMapUtils getInstance(Application application) {
        if (instance == null) {
            instance = new AMapUtils(application);
        }
        return instance;
    }

    public void getLocation(final MethodChannel.Result result) {
        final AMapLocationClient client;
        try {
            // Throws until the user has agreed to the SDK's privacy terms.
            client = new AMapLocationClient(application);
        } catch (Exception e) {
            result.error("-1", e.getMessage(), null);
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        client.setLocationOption(option);
        client.setLocationListener(location -> {
            // The client is stopped and destroyed before the reply, so each call's client lives
            // only until its fix or error arrives.
            client.stopLocation();
            client.onDestroy();
            if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                Map<String, Object> map = GPSUtils.buildLocationResultMap(location);
                map.put("address", location.getAddress());
                result.success(map);
            } else {
                // A null location reports code "-1" with no message; otherwise the SDK's own error
                // code and error info are passed through.
                result.error(location == null ? "-1" : String.valueOf(location.getErrorCode()),
                        location == null ? null : location.getErrorInfo(), null);
            }
        });
        client.startLocation();
    }
}
