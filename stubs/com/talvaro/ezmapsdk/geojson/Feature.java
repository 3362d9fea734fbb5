/* Stand-in for the vector-map SDK com.talvaro.ezmapsdk (a renamed map engine, not served): only the
 * members the project calls, with no rendering; see EZMapEngine. */
package com.talvaro.ezmapsdk.geojson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Feature {
    private final Geometry geometry;
    private final JSONObject properties;

    private Feature(Geometry geometry, JSONObject properties) {
        this.geometry = geometry;
        this.properties = properties;
    }

    public static Feature fromGeometry(Geometry geometry) {
        return new Feature(geometry, new JSONObject());
    }

    /**
     * Only "geometry" and "properties" are read here, so a feature's "id" and "bbox" are dropped,
     * whereas the library keeps both.
     */
    static Feature fromJsonObject(JSONObject json) throws JSONException {
        JSONObject props = json.optJSONObject("properties");
        return new Feature(geometryOf(json.optJSONObject("geometry")), props != null ? props : new JSONObject());
    }

    /** Points and lines are read; other geometry types are kept as they came. */
    private static Geometry geometryOf(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        String type = json.optString("type");
        if ("Point".equals(type)) {
            JSONArray c = json.getJSONArray("coordinates");
            return Point.fromLngLat(c.getDouble(0), c.getDouble(1));
        }
        if ("LineString".equals(type)) {
            JSONArray c = json.getJSONArray("coordinates");
            java.util.List<Point> points = new java.util.ArrayList<>();
            for (int i = 0; i < c.length(); i++) {
                points.add(Point.fromLngLat(c.getJSONArray(i).getDouble(0), c.getJSONArray(i).getDouble(1)));
            }
            return LineString.fromLngLats(points);
        }
        // Any other type, such as Polygon, gives only an unnamed Geometry that hands back the raw
        // JSON; the library parses these into their own geometry classes.
        return () -> json;
    }

    public Geometry geometry() {
        return geometry;
    }

    public String getStringProperty(String key) {
        return properties.has(key) ? properties.optString(key) : null;
    }

    public void addStringProperty(String key, String value) {
        put(key, value);
    }

    public void addBooleanProperty(String key, Boolean value) {
        put(key, value);
    }

    public void addNumberProperty(String key, Number value) {
        put(key, value);
    }

    private void put(String key, Object value) {
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    JSONObject toJsonObject() throws JSONException {
        return new JSONObject().put("type", "Feature")
                .put("geometry", geometry != null ? geometry.toJsonObject() : JSONObject.NULL)
                .put("properties", properties);
    }

    public String toJson() {
        try {
            return toJsonObject().toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
