// Stand-in for the Baidu location SDK (com.baidu.location, a native SDK no registry serves):
// fixes come from Android's own LocationManager (GPS, else network), converted from WGS84 to the
// asked coordinate type, every scan span.
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Fixes here come only from Android's LocationManager, and a failed start (no permission or no
 * such provider) just leaves isStarted false with nothing sent to the listeners, whereas the SDK
 * reports a failed fix to them as a BDLocation with an error loc type.
 */
public class LocationClient {
    private static boolean agreePrivacy;

    private final LocationManager locationManager;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener androidListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /** the SDK refuses to work before the privacy consent */
    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public LocationClient(Context context) throws Exception {
        if (!agreePrivacy) {
            throw new Exception("LocationClient: privacy not agreed");
        }
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    @SuppressLint("MissingPermission")
    public void start() {
        if (started || locationManager == null) {
            return;
        }
        started = true;
        String provider = option.openGps && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null) {
                deliver(last);
            }
            if (option.scanSpan >= 1000) {
                locationManager.requestLocationUpdates(provider, option.scanSpan, 0f, androidListener, Looper.getMainLooper());
            } else if (last == null) {
                locationManager.requestSingleUpdate(provider, androidListener, Looper.getMainLooper());
            }
        } catch (SecurityException | IllegalArgumentException e) {
            started = false;
        }
    }

    public void stop() {
        if (started && locationManager != null) {
            locationManager.removeUpdates(androidListener);
        }
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    private void deliver(Location location) {
        LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
        if ("bd09ll".equals(option.coorType)) {
            point = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(point).convert();
        } else if ("gcj02".equals(option.coorType)) {
            point = CoordinateConverter.wgs84ToGcj02(point);
        }
        BDLocation bd = new BDLocation();
        bd.setLatitude(point.latitude);
        bd.setLongitude(point.longitude);
        bd.setDirection(location.hasBearing() ? location.getBearing() : 0f);
        bd.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(location.getTime())));
        bd.setCoorType(option.coorType);
        bd.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
            l.onReceiveLocation(bd);
        }
    }
}
