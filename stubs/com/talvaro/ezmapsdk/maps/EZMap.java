/* Stand-in for the vector-map SDK com.talvaro.ezmapsdk (a renamed map engine, not served): only the
 * members the project calls, with no rendering; see EZMapEngine. */
package com.talvaro.ezmapsdk.maps;

import android.graphics.PointF;

import com.talvaro.ezmapsdk.camera.CameraPosition;
import com.talvaro.ezmapsdk.camera.CameraUpdate;
import com.talvaro.ezmapsdk.geojson.Feature;
import com.talvaro.ezmapsdk.geojson.Point;
import com.talvaro.ezmapsdk.geometry.LatLng;
import com.talvaro.ezmapsdk.location.LocationComponent;
import com.talvaro.ezmapsdk.style.layers.Layer;
import com.talvaro.ezmapsdk.style.sources.GeoJsonSource;
import com.talvaro.ezmapsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.List;

/** The map controller of a MapView: camera, style, location component and click listeners. */
public class EZMap {
    /** How far (in pixels) from a point feature a query still hits it. */
    private static final float HIT_RADIUS = 24f;

    final MapView view;
    private CameraPosition camera;
    private Style style;
    private final UiSettings uiSettings = new UiSettings();
    private final LocationComponent locationComponent;
    private final List<OnMapClickListener> clickListeners = new ArrayList<>();

    EZMap(MapView view, CameraPosition initial) {
        this.view = view;
        CameraPosition base = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(0).bearing(0).build();
        this.camera = initial != null ? initial.over(base) : base;
        this.locationComponent = new LocationComponent(view.getContext());
    }

    public interface OnMapClickListener {
        boolean onMapClick(LatLng point);
    }

    public void setStyle(Style.Builder builder, Style.OnStyleLoaded callback) {
        style = builder.build();
        if (callback != null) {
            callback.onStyleLoaded(style);
        }
    }

    public Style getStyle() {
        return style;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setCameraPosition(CameraPosition position) {
        camera = position.over(camera);
    }

    /** Without a renderer the animation ends at once. */
    public void animateCamera(CameraUpdate update) {
        setCameraPosition(update.getCameraPosition());
    }

    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        clickListeners.add(listener);
    }

    /** Delivers a tap at a map point to the listeners until one consumes it. */
    public boolean performClick(LatLng point) {
        for (OnMapClickListener listener : new ArrayList<>(clickListeners)) {
            if (listener.onMapClick(point)) {
                return true;
            }
        }
        return false;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    /** The shown point features of the given layers near the screen point, nearest layer first. */
    public List<Feature> queryRenderedFeatures(PointF screen, String... layerIds) {
        List<Feature> hits = new ArrayList<>();
        if (style == null) {
            return hits;
        }
        Projection projection = getProjection();
        for (String layerId : layerIds) {
            Layer layer = style.getLayer(layerId);
            Source source = layer == null ? null : style.getSource(layer.getSourceId());
            if (!(source instanceof GeoJsonSource)) {
                continue;
            }
            for (Feature feature : ((GeoJsonSource) source).getFeatures()) {
                if (!(feature.geometry() instanceof Point) || !layer.shows(feature)) {
                    continue;
                }
                Point p = (Point) feature.geometry();
                PointF at = projection.toScreenLocation(new LatLng(p.latitude(), p.longitude()));
                if (Math.hypot(at.x - screen.x, at.y - screen.y) <= HIT_RADIUS) {
                    hits.add(feature);
                }
            }
        }
        return hits;
    }
}
