/* Stand-in for the vector-map SDK com.talvaro.ezmapsdk (a renamed map engine, not served): only the
 * members the project calls, with no rendering; see EZMapEngine. */
package com.talvaro.ezmapsdk.geojson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class LineString implements Geometry {
    private final List<Point> points;

    private LineString(List<Point> points) {
        this.points = points;
    }

    public static LineString fromLngLats(List<Point> points) {
        return new LineString(new ArrayList<>(points));
    }

    public List<Point> coordinates() {
        return points;
    }

    @Override
    public JSONObject toJsonObject() throws JSONException {
        JSONArray coords = new JSONArray();
        for (Point p : points) {
            coords.put(p.coordinates());
        }
        return new JSONObject().put("type", "LineString").put("coordinates", coords);
    }
}
