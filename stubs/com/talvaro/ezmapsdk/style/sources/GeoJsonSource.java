/* Stand-in for the vector-map SDK com.talvaro.ezmapsdk (a renamed map engine, not served): only the
 * members the project calls, with no rendering; see EZMapEngine. */
package com.talvaro.ezmapsdk.style.sources;

import com.talvaro.ezmapsdk.geojson.Feature;
import com.talvaro.ezmapsdk.geojson.FeatureCollection;
import com.talvaro.ezmapsdk.geojson.Geometry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A source holding the features last set on it. */
public class GeoJsonSource extends Source {
    private List<Feature> features = new ArrayList<>();

    public GeoJsonSource(String id) {
        super(id);
    }

    public void setGeoJson(FeatureCollection collection) {
        features = new ArrayList<>(collection.features());
    }

    public void setGeoJson(Feature feature) {
        features = new ArrayList<>(Collections.singletonList(feature));
    }

    public void setGeoJson(Geometry geometry) {
        setGeoJson(Feature.fromGeometry(geometry));
    }

    public void setGeoJson(String json) {
        setGeoJson(FeatureCollection.fromJson(json));
    }

    public List<Feature> getFeatures() {
        return features;
    }
}
