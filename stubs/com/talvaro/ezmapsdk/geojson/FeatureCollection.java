/* Stand-in for the vector-map SDK com.talvaro.ezmapsdk (a renamed map engine, not served): only the
 * members the project calls, with no rendering; see EZMapEngine. */
package com.talvaro.ezmapsdk.geojson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FeatureCollection {
    private final List<Feature> features;

    private FeatureCollection(List<Feature> features) {
        this.features = features;
    }

    public static FeatureCollection fromFeatures(List<Feature> features) {
        return new FeatureCollection(new ArrayList<>(features));
    }

    public static FeatureCollection fromFeatures(Feature[] features) {
        return new FeatureCollection(new ArrayList<>(Arrays.asList(features)));
    }

    /** Parses a GeoJSON FeatureCollection; a malformed text throws IllegalArgumentException. */
    public static FeatureCollection fromJson(String json) {
        try {
            // Only "features" is read, so a top-level "bbox" is dropped and toJson writes none,
            // unlike the library, which keeps the bounding box.
            JSONArray array = new JSONObject(json).optJSONArray("features");
            List<Feature> list = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(Feature.fromJsonObject(array.getJSONObject(i)));
            }
            return new FeatureCollection(list);
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a GeoJSON FeatureCollection", e);
        }
    }

    public List<Feature> features() {
        return features;
    }

    public String toJson() {
        try {
            JSONArray array = new JSONArray();
            for (Feature f : features) {
                array.put(f.toJsonObject());
            }
            return new JSONObject().put("type", "FeatureCollection").put("features", array).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
