package net.quamebex.glznqzd.utils;

import android.net.Uri;

/**
 * Coordinate conversions between the three systems the map apps use (WGS-84 from GPS, GCJ-02 of
 * Gaode and Tencent, BD-09 of Baidu) and the route URIs of the three map apps.
 */
public class MapDataUtils {

    private static final double PI = Math.PI;
    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    /** The semi-major axis and eccentricity of the Krasovsky ellipsoid used by GCJ-02. */
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /**
     * BD-09 to GCJ-02: {latitude, longitude}.
     */
    public static double[] baiduToGaode(double lat, double lng) {
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    /**
     * GCJ-02 to BD-09: {latitude, longitude}.
     */
    public static double[] gaodeToBaidu(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    /**
     * WGS-84 (GPS) to GCJ-02: {latitude, longitude}. Points outside China are not shifted.
     */
    public static double[] gpsToGaode(double lat, double lng) {
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{lat, lng};
        }
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new double[]{lat + dLat, lng + dLng};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }

    private static String enc(String s) {
        return Uri.encode(s == null ? "" : s);
    }

    /**
     * Baidu's driving route from the start to the destination (BD-09); region and src may be
     * empty.
     */
    public static String getBaiduMapUri(String slat, String slon, String sname, String dlat, String dlon, String dname,
                                        String region, String src) {
        return "baidumap://map/direction?origin=name:" + enc(sname) + "|latlng:" + slat + "," + slon
                + "&destination=name:" + enc(dname) + "|latlng:" + dlat + "," + dlon
                + "&coord_type=bd09ll&mode=driving&region=" + enc(region) + "&src=" + enc(src);
    }

    /**
     * Gaode's route from the start to the destination (GCJ-02), named after the calling app.
     */
    public static String getGdMapUri(String appName, String slat, String slon, String sname, String dlat, String dlon,
                                     String dname) {
        return "amapuri://route/plan/?sourceApplication=" + enc(appName) + "&slat=" + slat + "&slon=" + slon
                + "&sname=" + enc(sname) + "&dlat=" + dlat + "&dlon=" + dlon + "&dname=" + enc(dname) + "&dev=0&t=0";
    }

    /**
     * Tencent's driving route from the start to the destination (GCJ-02).
     */
    public static String getTencentMapUri(String slat, String slon, String sname, String dlat, String dlon, String dname) {
        return "qqmap://map/routeplan?type=drive&from=" + enc(sname) + "&fromcoord=" + slat + "," + slon
                + "&to=" + enc(dname) + "&tocoord=" + dlat + "," + dlon + "&referer=glznqzd";
    }
}
