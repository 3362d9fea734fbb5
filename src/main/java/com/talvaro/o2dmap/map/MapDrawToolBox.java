/*
 * Draws a floor's POIs, the selection highlight, the user location and the navigation route into
 * the map style through four GeoJSON sources, and turns map taps into POI select and deselect
 * events. Calls must come in order: setMapStyle stores the style, then loadInitSource takes the
 * floor source from the style and adds the selection, location and route sources, and only after
 * that do the loading, drawing and tap methods work on those sources. The parsed floor data is
 * kept in originalCollection, which taps and id lookups search, while selectedFeature and
 * poiSelected hold the current selection shared by taps, id selection and floor reloads. Icons,
 * sizes and the selected-POI callout are delegated to a MapLayerManager, and stair points get a
 * pulsing circle whose frames come back through updatePulsingUi.
 */
package com.talvaro.o2dmap.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvaro.ezmapsdk.annotations.BubbleLayout;
import com.talvaro.ezmapsdk.geojson.Feature;
import com.talvaro.ezmapsdk.geojson.FeatureCollection;
import com.talvaro.ezmapsdk.geojson.Point;
import com.talvaro.ezmapsdk.geometry.LatLng;
import com.talvaro.ezmapsdk.location.CirclePulsingAnimatorCoordinator;
import com.talvaro.ezmapsdk.location.LocationComponent;
import com.talvaro.ezmapsdk.location.LocationComponentActivationOptions;
import com.talvaro.ezmapsdk.maps.EZMap;
import com.talvaro.ezmapsdk.maps.Style;
import com.talvaro.ezmapsdk.style.sources.GeoJsonSource;
import com.talvaro.insight.comlibs.utils.FileUtil;
import com.talvaro.insight.comlibs.utils.thread.AsyncExecutor;
import com.talvaro.o2dmap.EzMapView;
import com.netease.insightar.navig.CrossState;
import com.netease.insightar.navig.MapNavigSplitPath;
import com.netease.insightar.navig.MapNavigationInfo;
import com.unity3d.player.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapDrawToolBox implements CirclePulsingAnimatorCoordinator.CirclePulsingCallback {

    private static final String TAG = "MapDrawToolBox";

    private static final String ID_PROPERTY = "id";
    private static final String NAME_PROPERTY = "name";

    /**
     * The floor source must already exist in the style under this id; the other three sources are
     * created by loadInitSource.
     */
    private static final String SRC_MAP_SOURCE_ID = "ezxr_src_map";
    private static final String SRC_MAP_SELECTED_SOURCE_ID = "ezxr_src_map_selected";
    private static final String SRC_LOCATION_SOURCE_ID = "ezxr_src_location";
    private static final String SRC_NAVI_ROUTE_SOURCE_ID = "ezxr_src_navi_route";

    private static final int MSG_SHOW_IMAGES = 3;

    private EzMapView mapView;
    private Style style;
    private GeoJsonSource floorSource;
    private GeoJsonSource selectedSource;
    private GeoJsonSource locationSource;
    private GeoJsonSource naviRouteSource;
    private OnPoiClickListener poiClickListener;
    private Feature selectedFeature;
    /**
     * Parsed floor data searched by taps and selectedPoi; changeFeatureCollection can draw other
     * data without replacing it.
     */
    private FeatureCollection originalCollection;

    private MapLayerManager overlayController;
    private MapDrawHandler handler;
    private CirclePulsingAnimatorCoordinator pulsingCoordinator;
    private List<Feature> selectedFeatures;
    private LatLng pulsingMapPoint;
    /**
     * True while a POI is highlighted. The end callback of the hide animation reads it again, so a
     * POI selected during the animation is not cleared.
     */
    private boolean poiSelected = false;

    /**
     * Multiplies the pulsing circle radius; the default 1.0 leaves the coordinator's radius
     * unchanged.
     */
    private float destinationSize = 1.0f;

    public MapDrawToolBox(EzMapView mapView) {
        this.mapView = mapView;
        overlayController = new MapLayerManager();
        // The handler runs on the main looper, so results posted from worker threads reach the
        // style on the UI thread.
        handler = new MapDrawHandler(this);
    }

    private void sendMessage(int what, Object obj) {
        handler.obtainMessage(what, obj).sendToTarget();
    }

    private void prepareBubbleImages(Context context) {
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Bitmap> imagesMap = new HashMap<>();
                LayoutInflater inflater = LayoutInflater.from(context);
                FeatureCollection originFc = originalCollection;
                if (originFc == null)
                    return;
                if (originFc.features() == null)
                    return;
                for (Feature singleLandmark : originFc.features()) {
                    BubbleLayout bubbleLayout = (BubbleLayout)
                            inflater.inflate(R.layout.oasis_ar_symbol_layer_info_callout, null);

                    String name = singleLandmark.getStringProperty(NAME_PROPERTY);
                    TextView titleTextView = bubbleLayout.findViewById(R.id.info_window_title);
                    if (TextUtils.isEmpty(name)) {
                        continue;
                    }

                    titleTextView.setText(name);

                    int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    bubbleLayout.measure(measureSpec, measureSpec);

                    float measuredWidth = (float) bubbleLayout.getMeasuredWidth();
                    bubbleLayout.setArrowPosition((measuredWidth / 2) - 5);

                    Bitmap bitmap = FileUtil.generate(bubbleLayout);
                    imagesMap.put(name, bitmap);
                }
                sendMessage(MSG_SHOW_IMAGES, imagesMap);
            }
        });
    }

    /**
     * Creates the coordinator on first use. stopPulsingAnimation drops it, so the next start
     * builds a new one.
     */
    private void startPulsingAnimation(final Feature pulsingFeature) {
        if (pulsingCoordinator == null) {
            pulsingCoordinator = new CirclePulsingAnimatorCoordinator(this);
        }
        pulsingCoordinator.startCirclePulsingAnimation(pulsingFeature);
    }

    private void setSelectedPoiId(String selectedPoiId) {
        overlayController.setSelectedPoiId(selectedPoiId);
    }

    private void onBubbleImagesReady(HashMap<String, Bitmap> imagesMap) {
        if (imagesMap == null) {
            return;
        }

        addImagesToStyle(imagesMap);
    }

    /**
     * Returns true when a tap must not be reported as a POI click. The checks run in order. A hit
     * on the already highlighted POI is ignored. Otherwise the first hit on the POI layer becomes
     * the selection, is shown in the selected source and the callout, and false is returned. A tap
     * on empty map while a POI is selected deselects it, unless a path is showing, in which case
     * the selection stays.
     */
    private boolean updateSelectedFeatures(List<Feature> selectedFeatures, List<Feature> allFeatures) {
        if (selectedFeatures != null && selectedFeatures.size() > 0 && poiSelected) {
            return true;
        } else if (allFeatures != null && !allFeatures.isEmpty()) {

            if (selectedSource != null) {
                selectedSource.setGeoJson(FeatureCollection.fromFeatures(new Feature[]{allFeatures.get(0)}));
            }

            if (poiSelected) {
                poiSelected = false;
            }

            if (allFeatures.size() > 0) {
                selectedFeature = allFeatures.get(0);
                setSelectedPoiId(selectedFeature.getStringProperty(ID_PROPERTY));
                overlayController.showSelectedPoi(style, allFeatures.get(0).getStringProperty(NAME_PROPERTY), true);
                poiSelected = true;
            }
            return false;
        } else if (poiSelected) {

            if (!mapView.isMapShowingPath()) {
                // The source and id are cleared only when the animation ends, and only if no POI
                // was selected in the meantime.
                overlayController.hideSelectedPoi(style, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (poiSelected) {
                            return;
                        }
                        selectedSource.setGeoJson(FeatureCollection.fromFeatures(new Feature[]{}));
                        selectedFeature = null;
                        setSelectedPoiId("");
                    }
                });

                // Cleared at once rather than at animation end, so a tap during the fade can
                // select again.
                poiSelected = false;
                if (poiClickListener != null) {
                    poiClickListener.onPoiDeselect();
                }
            }

            return true;
        }
        return true;
    }

    private void addImagesToStyle(HashMap<String, Bitmap> imagesMap) {
        style.addImages(imagesMap);
    }

    /**
     * With setOriginal false the new data is drawn, but taps and selectedPoi still search the
     * earlier collection.
     */
    public void changeFeatureCollection(FeatureCollection fc, boolean setOriginal) {
        if (setOriginal)
            originalCollection = fc;
        floorSource.setGeoJson(fc);
    }

    public void delSelectedPoi() {
        updateSelectedFeatures(null, null);
    }

    /**
     * Does nothing before loadInitSource has created the route source.
     */
    public void drawEmptyPath() {
        if (naviRouteSource == null)
            return;

        FeatureCollection fc = FeatureCollection.fromFeatures(new Feature[]{});
        naviRouteSource.setGeoJson(fc);
    }

    /**
     * A null floor yields an empty collection, which clears the route.
     */
    public void drawNavigationPath(MapFloor floor) {
        FeatureCollection fc = GeoJsonReader.getFeatureCollectionFromPoiInfo(floor);
        naviRouteSource.setGeoJson(fc);
    }

    public void enableLocationComponent(Context context, EZMap map, Style style) {
        LocationComponent locationComponent = map.getLocationComponent();
        locationComponent.activateLocationComponent(
                LocationComponentActivationOptions.builder(context, style)
                        .useDefaultLocationEngine(true)
                        .build());
        locationComponent.setCameraMode(24);
        locationComponent.setRenderMode(4);
    }

    public FeatureCollection getOriFeatureCollection() {
        return originalCollection;
    }

    public LatLng getPulsingMapPoint() {
        return pulsingMapPoint;
    }

    /**
     * Returns false before any floor data is loaded. Example: tapping an unselected POI hits
     * ezxr_layer_poi but not the selected layer, so updateSelectedFeatures selects it and returns
     * false, and the listener gets that POI's id and name. Tapping it again hits the selected
     * layer, and the method returns false with no callback.
     */
    public boolean handleMapClick(EZMap map, LatLng point) {
        if (originalCollection == null)
            return false;

        PointF screenPos = map.getProjection().toScreenLocation(point);
        List<Feature> allFeatures = map.queryRenderedFeatures(screenPos, "ezxr_layer_poi");
        List<Feature> selectedFeatures = map.queryRenderedFeatures(screenPos, "ezxr_layer_poi_selected");

        // Kept as the last tap's hits on the selected layer.
        this.selectedFeatures = selectedFeatures;
        if (updateSelectedFeatures(selectedFeatures, allFeatures))
            return false;

        // Indexing holds because updateSelectedFeatures returns false only when allFeatures has at
        // least one feature.
        String poiName = allFeatures.get(0).getStringProperty(NAME_PROPERTY);
        String poiId = allFeatures.get(0).getStringProperty(ID_PROPERTY);

        if (poiClickListener != null)
            poiClickListener.onPoiClick(poiId, poiName);
        return true;
    }

    /**
     * Highlights a stair point and drives its pulsing circle from the user's cross state.
     */
    public void handleStairPoi(EZMap map, MapNavigSplitPath.NaviMapPoint target, MapNavigationInfo.UserState userState) {
        // Index 0 of the geographic coordinates is used as longitude and index 1 as latitude.
        LatLng poiPos = new LatLng(target.getGeographicCoords()[1], target.getGeographicCoords()[0]);
        PointF selectedPos = map.getProjection().toScreenLocation(poiPos);
        List<Feature> selected = map.queryRenderedFeatures(selectedPos, "ezxr_layer_poi_selected");
        Feature sourceFe;
        // With nothing highlighted at that screen point, the first POI rendered there, or a bare
        // point feature when none is rendered, becomes the highlight. Its name is blanked, its
        // type is set to POI, and the destination icon switches to the upstair marker.
        if (selected == null || selected.size() == 0) {
            List<Feature> allFeatures = map.queryRenderedFeatures(selectedPos, "ezxr_layer_poi");
            if (allFeatures != null && allFeatures.size() > 0) {
                sourceFe = allFeatures.get(0);
            } else {
                sourceFe = null;
            }
            if (sourceFe == null) {
                sourceFe = Feature.fromGeometry(Point.fromLngLat(poiPos.getLongitude(), poiPos.getLatitude()));
            }
            sourceFe.addStringProperty(NAME_PROPERTY, "");
            sourceFe.addStringProperty("type", "POI");
            FeatureCollection selectedFc = FeatureCollection.fromFeatures(new Feature[]{sourceFe});
            selectedSource.setGeoJson(selectedFc);

            refreshDestinationIcon(NaviMarkerType.NAVI_UPSTAIR);
        } else {
            sourceFe = selected.get(0);
        }

        if (userState != null && userState.getUserCrossState() == CrossState.CROSS_ON_STAIR.getValue()) {
            // The pulse starts only while no coordinator exists, so repeated stair states only
            // refresh pulsingMapPoint.
            if (pulsingCoordinator == null) {
                overlayController.setPoiLoadingVisible(true);
                startPulsingAnimation(sourceFe);
                setLocationDotVisibility(false);
            }

            pulsingMapPoint = poiPos;
        } else if (userState != null && userState.getUserCrossState() == CrossState.CROSS_ON_FLOOR.getValue()) {
            stopPulsingAnimation();
        }
    }

    /**
     * Needs loadInitSource first, which creates floorSource together with the other three sources.
     * A null floorSource or empty text returns early.
     */
    public void loadFloorSource(String string) {
        if (floorSource == null || TextUtils.isEmpty(string)) {
            return;
        }

        stopPulsingAnimation();
        floorSource.setGeoJson(string);
        originalCollection = FeatureCollection.fromJson(string);
        naviRouteSource.setGeoJson(FeatureCollection.fromFeatures(new Feature[]{}));
        locationSource.setGeoJson(FeatureCollection.fromFeatures(new Feature[]{}));
        selectedSource.setGeoJson(FeatureCollection.fromFeatures(new Feature[]{}));

        // The previous selection is looked up by id in the new floor's data. If found, it is
        // reselected and reported as a click, so a POI whose id exists on both floors stays
        // highlighted after the switch.
        if (selectedFeature != null) {
            String id = selectedFeature.getStringProperty(ID_PROPERTY);
            if (selectedPoi(id)) {
                if (poiClickListener != null) {
                    poiClickListener.onPoiClick(id, selectedFeature.getStringProperty(NAME_PROPERTY));
                }
            }
        }
    }

    /**
     * Must follow setMapStyle, because the three new sources are added to the stored style while
     * the floor source is fetched from the argument and cast to GeoJsonSource.
     */
    public void loadInitSource(Style style, String string) {
        if (TextUtils.isEmpty(string)) {
            return;
        }

        selectedFeature = null;
        floorSource = (GeoJsonSource) style.getSource(SRC_MAP_SOURCE_ID);
        selectedSource = new GeoJsonSource(SRC_MAP_SELECTED_SOURCE_ID);
        locationSource = new GeoJsonSource(SRC_LOCATION_SOURCE_ID);
        naviRouteSource = new GeoJsonSource(SRC_NAVI_ROUTE_SOURCE_ID);

        originalCollection = FeatureCollection.fromJson(string);

        this.style.addSource(locationSource);
        this.style.addSource(selectedSource);
        this.style.addSource(naviRouteSource);
        floorSource.setGeoJson(string);
    }

    /**
     * Ignored until loadInitSource has run; the point takes longitude first.
     */
    public void refreshCurrentPosition(final double latitude, final double longitude, float heading) {
        if (locationSource == null)
            return;

        locationSource.setGeoJson(Point.fromLngLat(longitude, latitude));
        overlayController.updateHeading(heading);
    }

    public void refreshDestinationIcon(NaviMarkerType type) {
        overlayController.setDestinationIcon(style, type);
    }

    public void refreshLocationIcon(boolean isRelocSuccess, int level) {
        overlayController.setLocationIcon(style, isRelocSuccess, level);
    }

    /**
     * Every feature with a matching id is collected, but only the first becomes the selection. A
     * null id or no match returns false and leaves the current selection unchanged.
     */
    public boolean selectedPoi(String poiId) {
        List<Feature> selected = new ArrayList<>();

        FeatureCollection fc = originalCollection;
        if (fc != null && fc.features() != null) {
            for (Feature feature : originalCollection.features()) {
                String id = feature.getStringProperty(ID_PROPERTY);
                if (poiId != null && poiId.equals(id))
                    selected.add(feature);
            }
        }

        if (selected.size() == 0)
            return false;

        updateSelectedFeatures(null, selected);
        return true;
    }

    /**
     * Also scales the radii written by later pulsing frames in updatePulsingUi.
     */
    public void setDestinationSize(float scale) {
        destinationSize = scale;
        overlayController.setDestinationSize(style, scale);
    }

    public void setLocationDotVisibility(boolean visible) {
        overlayController.setLocationDotVisibility(style, visible);
    }

    public void setLocationIconSize(float scale) {
        overlayController.setLocationIconSize(style, scale);
    }

    /**
     * Must be called before loadInitSource and the overlay setters, which all use this style.
     */
    public void setMapStyle(Style style) {
        this.style = style;
        overlayController.setStyle(style);
    }

    public void setNavigationPathWidth(float scale) {
        overlayController.setNavigationPathWidth(style, scale);
    }

    public void setOnPoiClickListener(OnPoiClickListener poiClickListener) {
        this.poiClickListener = poiClickListener;
    }

    /**
     * The location dot is restored even when no pulse was running.
     */
    public void stopPulsingAnimation() {
        if (pulsingCoordinator != null) {
            pulsingCoordinator.stopPulsingCircleAnimation();
            overlayController.setPoiLoadingVisible(false);
            pulsingCoordinator = null;
            pulsingMapPoint = null;
        }
        setLocationDotVisibility(true);
    }

    /**
     * Called by the coordinator for each frame. For example, radius 20 with destinationSize 1.5 is
     * written as 30. A null opacity leaves the earlier opacity property on the feature, and the
     * whole selected source is replaced by this one feature.
     */
    @Override
    public void updatePulsingUi(Feature selectedPoiFeature, boolean showLoading, float circleRadius, Float circleOpacity) {
        selectedPoiFeature.addBooleanProperty("loading", showLoading);
        selectedPoiFeature.addNumberProperty("pulsing-circle-radius", circleRadius * destinationSize);
        if (circleOpacity != null) {
            selectedPoiFeature.addNumberProperty("pulsing-circle-opacity", circleOpacity);
        }
        selectedSource.setGeoJson(selectedPoiFeature);
    }


    /**
     * Holds its owner weakly so queued messages do not keep it alive; messages that arrive after
     * the owner is collected are dropped.
     */
    private static class MapDrawHandler extends Handler {

        private WeakReference<MapDrawToolBox> owner;
        MapDrawHandler(MapDrawToolBox owner) {
            super(Looper.getMainLooper());
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (owner.get() == null)
                return;

            if (msg.what == MSG_SHOW_IMAGES) {
                owner.get().onBubbleImagesReady((HashMap<String, Bitmap>) msg.obj);
            }
        }
    }
}
