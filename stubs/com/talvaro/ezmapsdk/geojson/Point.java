/* Stand-in for the vector-map SDK com.talvaro.ezmapsdk (a renamed map engine, not served): only the
 * members the project calls, with no rendering; see EZMapEngine. */
package com.talvaro.ezmapsdk.geojson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Point implements Geometry {
    private final double longitude;
    private final double latitude;

    private Point(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public static Point fromLngLat(double longitude, double latitude) {
        return new Point(longitude, latitude);
    }

    public double longitude() {
        return longitude;
    }

    public double latitude() {
        return latitude;
    }

    JSONArray coordinates() throws JSONException {
        return new JSONArray().put(longitude).put(latitude);
    }

    @Override
    public JSONObject toJsonObject() throws JSONException {
        return new JSONObject().put("type", "Point").put("coordinates", coordinates());
    }
}
