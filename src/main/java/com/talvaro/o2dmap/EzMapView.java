/*
 * Wraps the SDK map view to show indoor floor GeoJSON, the user's position and navigation routes,
 * and hands all drawing to a MapDrawToolBox. Start-up runs in a fixed order: loadInitMapData reads
 * the style and first floor off the UI thread and posts getMapAsync. onMapReady applies the style,
 * and the style callback then loads the initial source, sets isMapReady and runs any pending
 * runnable. Several drawing methods return early until isMapReady is true; onPause clears that
 * flag and onResume restores it. Floor switches use a per-floor text cache, or on a miss a
 * FloorLoadTask on the serial map executor followed by a FloorApplyTask posted to the UI thread. A
 * shared MapDisplayFlags holds the mode, expanded and show-title flags that gate camera moves.
 */
package com.talvaro.o2dmap;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;

import com.talvaro.ezmapsdk.camera.CameraPosition;
import com.talvaro.ezmapsdk.camera.CameraUpdateFactory;
import com.talvaro.ezmapsdk.geojson.BoundingBox;
import com.talvaro.ezmapsdk.geojson.FeatureCollection;
import com.talvaro.ezmapsdk.geojson.Point;
import com.talvaro.ezmapsdk.geometry.LatLng;
import com.talvaro.ezmapsdk.location.LocationComponent;
import com.talvaro.ezmapsdk.location.LocationComponentActivationOptions;
import com.talvaro.ezmapsdk.location.LocationComponentOptions;
import com.talvaro.ezmapsdk.location.impl.LocationEngineRequest;
import com.talvaro.ezmapsdk.maps.EZMap;
import com.talvaro.ezmapsdk.maps.EZMapOptions;
import com.talvaro.ezmapsdk.maps.MapView;
import com.talvaro.ezmapsdk.maps.OnMapReadyCallback;
import com.talvaro.ezmapsdk.maps.Style;
import com.talvaro.ezmapsdk.maps.UiSettings;
import com.talvaro.insight.comlibs.utils.InsightLog;
import com.talvaro.insight.comlibs.utils.thread.AsyncExecutor;
import com.talvaro.insight.comlibs.utils.thread.SerialTaskTag;
import com.talvaro.o2dmap.map.GeoJsonReader;
import com.talvaro.o2dmap.map.GeoPoint;
import com.talvaro.o2dmap.map.MapDisplayFlags;
import com.talvaro.o2dmap.map.MapDrawToolBox;
import com.talvaro.o2dmap.map.MapFloor;
import com.talvaro.o2dmap.map.NaviMarkerType;
import com.talvaro.o2dmap.map.OnPoiClickListener;
import com.netease.insightar.navig.MapNavigSplitPath;
import com.netease.insightar.navig.MapNavigationInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as both the callback passed to getMapAsync and the click listener registered in onMapReady.
 */
public class EzMapView extends MapView implements OnMapReadyCallback, EZMap.OnMapClickListener {

    private static final String TAG = EzMapView.class.getSimpleName();

    /**
     * Joined after mGeoPath and a floor id, so with geoPath "/maps" and floor "F1" the file read
     * is "/maps/F1/geojson.json" on a '/' separator platform.
     */
    private static final String GEO_JSON_RELATIVE_PATH = "/geojson.json";

    /**
     * Mode 0 to 3 is read by isMapInit, isMapLocating, isMapShowingPath and isMapNavigating; the
     * expanded flag gates resetMapCamera, and the show-title flag arms the first-fix recentre in
     * drawCurrentLocation.
     */
    private MapDisplayFlags mMapStatus = new MapDisplayFlags();
    private CameraPosition mCameraPosition;
    /**
     * Set true only in the style-loaded callback; onPause copies it to preMapReady and clears it,
     * and onResume copies it back.
     */
    volatile boolean isMapReady = false;
    public boolean isGotoNavgation = false;
    private boolean preMapReady;
    /**
     * While true, onTouchEvent consumes every touch without passing it to the map.
     */
    private boolean isMapMove;
    /**
     * Holds at most one runnable; it is set while the style is not loaded and cleared right after
     * the style callback runs it.
     */
    private Runnable mPendingRunnable;

    private String mGeoPath;
    private String mMapStylePath;
    private String mMapStyleConfig;

    private EZMap mEzMap;
    /**
     * Last value given to setVioState, which is passed on to the draw box whenever the location
     * icon is refreshed.
     */
    private int preCameraState;
    private Style mMapStyle;
    private List<LatLng> polygon;
    protected MapDrawToolBox mDrawBox;

    /**
     * Package-private so FloorApplyTask can write it. It is also set by the loaders, and the style
     * callback reads it as the first source to draw.
     */
    String mInitGeoJsonData;

    /**
     * Camera target captured at the first global layout after a style loads; showFullPath returns
     * the camera to it.
     */
    private LatLng targetPreset;

    /**
     * Cache of GeoJSON text by floor id. It is concurrent because parseGeoJsonFile runs on the
     * background thread started by loadInitMapData and on the serial map executor.
     */
    private final ConcurrentHashMap<String, String> mFloorGeoJsonMap = new ConcurrentHashMap<>();

    private Context mContext;

    /**
     * When true, the style callback turns off rotate gestures and enables the location component.
     */
    private boolean fromMainMap;

    /**
     * Set by resetLocationFirst and cleared by the next first-fix recentre in drawCurrentLocation,
     * which then also sets target and zoom.
     */
    private boolean from2D;

    /**
     * Starts with texture mode, a translucent surface and a fixed camera target at zoom 21.
     */
    public EzMapView(Context context, Bundle bundleSavedInstance) {
        this(context, EZMapOptions.createFromAttributes(context, null)
                .textureMode(true).translucentTextureSurface(true)
                .camera(new CameraPosition.Builder()
                        .target(new LatLng(30.2445024511, 120.22882975011))
                        .zoom(21)
                        .build())
                , bundleSavedInstance);
    }

    /**
     * onCreate runs before the draw box is built, so the view lifecycle has started before
     * MapDrawToolBox receives this view.
     */
    public EzMapView(Context context, EZMapOptions options, Bundle savedInstanceState) {
        super(context, options);
        mContext = context;
        onCreate(savedInstanceState);
        initMapView();
    }

    private void initMapView() {
        mDrawBox = new MapDrawToolBox(this);
    }

    /**
     * Runs off the UI thread, from loadInitMapData's background task or FloorLoadTask. An empty or
     * missing file returns null and is not cached, so a later call reads the file again; this also
     * keeps null out of the ConcurrentHashMap, which rejects null values.
     */
    final String parseGeoJsonFile(String floorId) {
        String geoJsonData = GeoJsonReader.loadJsonFromFile(mGeoPath + File.separator + floorId + GEO_JSON_RELATIVE_PATH);
        if (TextUtils.isEmpty(geoJsonData)) {
            InsightLog.e(TAG, "Null geojson data found in this geojson file");
            return null;
        }
        // An existing entry is kept, but the freshly read text is still returned to the caller.
        if (!mFloorGeoJsonMap.containsKey(floorId)) {
            mFloorGeoJsonMap.put(floorId, geoJsonData);
        }
        return geoJsonData;
    }

    /**
     * Follows the user only while the map is expanded and no pulsing point is shown. The bearing
     * is added to the current one, so a camera at 30 degrees and an orientation of 15 animates to
     * 45.
     */
    private void resetMapCamera(double lon, double lat, float bearing) {
        if (mEzMap == null || !mMapStatus.isExpanded() || mDrawBox.getPulsingMapPoint() != null) {
            return;
        }
        CameraPosition.Builder builder = new CameraPosition.Builder();
        builder.target(new LatLng(lat, lon));
        builder.bearing(this.getBearing() + bearing);
        CameraPosition position = builder.build();
        mEzMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));

    }

    /**
     * The step order matters: the style is stored and the initial source loaded before isMapReady
     * is set, so a pending runnable or any guarded call finds the draw box ready.
     */
    private void setMapStyle(String mapStyleData) {
        mEzMap.setStyle(new Style.Builder().fromJson(mapStyleData), new Style.OnStyleLoaded() {
            @Override
            public void onStyleLoaded(Style style) {
                UiSettings uiSettings = mEzMap.getUiSettings();
                uiSettings.setCompassEnabled(false);
                mMapStyle = style;

                if (fromMainMap) {
                    uiSettings.setRotateGesturesEnabled(false);
                    mDrawBox.enableLocationComponent(getContext(), mEzMap, style);
                }
                mDrawBox.setMapStyle(mMapStyle);
                mDrawBox.loadInitSource(style, mInitGeoJsonData);
                isMapReady = true;
                // Run once on the UI thread and cleared, so a later style reload does not repeat
                // it.
                if (mPendingRunnable != null) {
                    mPendingRunnable.run();
                    mPendingRunnable = null;
                }

                try {
                    // Reads the style's "bound" array with indices 0 and 2 as longitudes and 3 and
                    // 1 as latitudes; for [120.1, 30.3, 120.2, 30.2] that gives a box from (120.1,
                    // 30.2) to (120.2, 30.3), whose four corners fill polygon.
                    JSONObject jsonObject = new JSONObject(style.getJson());
                    if (jsonObject.has("bound")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("bound");
                        polygon = new ArrayList<>();
                        final double leftLon = jsonArray.getDouble(0);
                        final double leftLat = jsonArray.getDouble(3);
                        final double rightLon = jsonArray.getDouble(2);
                        final double rightLat = jsonArray.getDouble(1);
                        BoundingBox boundingBox = BoundingBox.fromLngLats(leftLon, leftLat, rightLon, rightLat);
                        polygon.add(new LatLng(boundingBox.north(), boundingBox.west()));
                        polygon.add(new LatLng(boundingBox.south(), boundingBox.west()));
                        polygon.add(new LatLng(boundingBox.north(), boundingBox.east()));
                        polygon.add(new LatLng(boundingBox.south(), boundingBox.east()));

                    }
                } catch (Exception e) {
                }

                // The listener removes itself on its first call, so targetPreset is taken once per
                // style load, after layout has settled.
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        targetPreset = mEzMap.getCameraPosition().target;
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        });
    }

    public void changeFeatureCollection(FeatureCollection value, boolean delete) {
        mDrawBox.changeFeatureCollection(value, delete);
    }

    public void clearNavigationPath() {
        if (!isMapReady) {
            return;
        }
        mDrawBox.drawEmptyPath();
    }

    public void delSelectedPoi() {
        mDrawBox.delSelectedPoi();
    }

    /**
     * Does nothing until the style is loaded. The draw box dot is refreshed on every call, and the
     * camera follows only under resetMapCamera's conditions.
     */
    public void drawCurrentLocation(double lon, double lat, float orientation, int vioState) {
        if (!isMapReady) {
            return;
        }
        // On the first fix after resetLocationFirst with vioState 1, switches to locating mode and
        // applies the heading. Clearing the show-title flag makes this run once; setMapCamera then
        // centres on the fix at zoom 19.
        if (mMapStatus.isShowTitle() && vioState == 1) {
            mMapStatus.setMode(1);
            CameraPosition.Builder builder = new CameraPosition.Builder()
                    .bearing(orientation);
            if (from2D) {
                from2D = false;
                builder.target(new LatLng(lat, lon)).zoom(getDefaultZoom());
            }
            mEzMap.setCameraPosition(builder.build());
            mMapStatus.setShowTitle(false);
            setMapCamera(lon, lat);
        }
        mDrawBox.refreshCurrentPosition(lat, lon, orientation);
        resetMapCamera(lon, lat, orientation);
    }

    /**
     * Returns false when the map is not ready, input is missing, or no split path matches the
     * floor; the last case also clears any drawn path.
     */
    public boolean drawNavigationPath(MapNavigationInfo navigationInfo, String floorId) {
        if (!isMapReady) {
            return false;
        }
        if (navigationInfo == null || TextUtils.isEmpty(floorId)) {
            InsightLog.w(TAG, "Null navigation route or floor info found on this POI");
            return false;
        }
        MapFloor navigationPath = new MapFloor();
        MapNavigSplitPath currentPath = null;
        // The loop does not break, so if several split paths share the floor id the last one wins.
        for (MapNavigSplitPath path : navigationInfo.getNavPaths()) {
            if (path.getFloorId().equals(floorId)) {
                currentPath = path;
            }
        }
        if (currentPath == null) {
            InsightLog.w(TAG, "Null navigation path found");
            mDrawBox.drawEmptyPath();
            return false;
        }

        final String endFloorId = navigationInfo.getNavPaths().get(navigationInfo.getNavPaths().size() - 1).getFloorId();
        final String startFloorId = navigationInfo.getNavPaths().get(0).getFloorId();
        List<GeoPoint> navigatingPath = new ArrayList<>();
        List<GeoPoint> navigatedPath = new ArrayList<>();
        GeoPoint lastPassedPoint = null;
        for (MapNavigSplitPath.NaviMapPoint point : currentPath.getNaviMapPoints()) {
            // Each GeoPoint takes coordinate index 1 as its first argument and index 0 as its
            // second.
            final GeoPoint geoPoint = new GeoPoint(point.getGeographicCoords()[1], point.getGeographicCoords()[0]);
            if (point.isPass()) {
                lastPassedPoint = geoPoint;
                navigatedPath.add(geoPoint);
            } else {
                navigatingPath.add(geoPoint);
            }
        }
        // Prepends the last passed point so the remaining line starts where the travelled line
        // ends; with A and B passed and C, D ahead, the results are [A, B] travelled and [B, C, D]
        // ahead.
        if (lastPassedPoint != null && navigatingPath.size() > 0) {
            navigatingPath.add(0, lastPassedPoint);
        }
        navigationPath.setPois(navigatingPath);
        navigationPath.setRelatedPois(navigatedPath);
        // Stair handling applies only in navigating or path-showing mode and only when the floor's
        // path has points, so get(size - 1) cannot fail.
        if ((isMapNavigating() || isMapShowingPath()) && currentPath.getNaviMapPoints().size() > 0) {
            final MapNavigSplitPath.NaviMapPoint lastPoint = currentPath.getNaviMapPoints().get(currentPath.getNaviMapPoints().size() - 1);
            final MapNavigSplitPath.NaviMapPoint firstPoint = currentPath.getNaviMapPoints().get(0);

            // 判断是否是上下电梯的路径
            if (lastPoint.getTurnInfo() != null && (lastPoint.getTurnInfo().getNavAction() == 4 || lastPoint.getTurnInfo().getNavAction() == 5)) {
                mDrawBox.handleStairPoi(mEzMap, lastPoint, navigationInfo.getUserState());
            }
            if (firstPoint.getFloorId().equals(endFloorId)) {
                startFloorId.equals(endFloorId);
            }
        }
        mDrawBox.drawNavigationPath(navigationPath);
        // Drawing a path outside navigation mode switches the map into path-showing mode.
        if (!isMapNavigating()) {
            mMapStatus.setMode(2);
        }
        return true;
    }

    public void enableLocationAfterPermissionGranted(boolean enabled) {
        mEzMap.getLocationComponent().setLocationComponentEnabled(enabled);
    }

    /**
     * The mode and expanded flag are set before the icons are refreshed; the refreshes are skipped
     * if the style is not yet loaded.
     */
    public void enterNavigationMode() {
        mMapStatus.setMode(3);
        mMapStatus.setExpanded(true);
        refreshNaviLocationIcon(true);
        refreshNaviDestinationIcon(true);
    }

    public void enterShowingPath() {
        refreshNaviLocationIcon(true);
        refreshNaviDestinationIcon(true);
        setMapStatus(2);
    }

    /**
     * Only one runnable is kept, so a later call replaces an earlier pending one. The style
     * callback runs it once the style has loaded and isMapReady is true.
     */
    public void executeWhenMapReady(Runnable runnable) {
        if (isMapReady) {
            runnable.run();
        } else {
            mPendingRunnable = runnable;
        }
    }

    /**
     * Returns to locating mode, collapses the map, restores normal icons, clears the selection and
     * stops the pulsing animation.
     */
    public void exitNavigationMode() {
        mMapStatus.setMode(1);
        mMapStatus.setExpanded(false);
        refreshNaviLocationIcon(false);
        refreshNaviDestinationIcon(false);
        delSelectedPoi();
        mDrawBox.stopPulsingAnimation();
    }

    /**
     * Clears the drawn path while still in path-showing mode, then drops to locating mode and
     * clears the selection.
     */
    public void exitShowingPath() {
        refreshNaviLocationIcon(false);
        refreshNaviDestinationIcon(false);
        clearNavigationPath();
        setMapStatus(1);
        delSelectedPoi();
    }

    /**
     * Returns 0 before onMapReady has stored the map.
     */
    public double getBearing() {
        if (null == mEzMap) return 0;
        return mEzMap.getCameraPosition().bearing;
    }

    /**
     * Returns null when the map or its location component is not available yet.
     */
    public Location getLocation() {
        if (null != mEzMap) {
            LocationComponent locationComponent = mEzMap.getLocationComponent();
            if (null != locationComponent) {
                return locationComponent.getLastKnownLocation();
            }
        }

        return null;
    }

    public FeatureCollection getOriFeatureCollection() {
        return mDrawBox.getOriFeatureCollection();
    }

    /**
     * The four mode predicates read the same field, so for modes 0 to 3 exactly one of them is
     * true.
     */
    public boolean isMapInit() {
        return mMapStatus.getMode() == 0;
    }

    public boolean isMapLocating() {
        return mMapStatus.getMode() == 1;
    }

    public boolean isMapNavigating() {
        return mMapStatus.getMode() == 3;
    }

    public boolean isMapShowingPath() {
        return mMapStatus.getMode() == 2;
    }

    /**
     * Sets only the zoom, one level up from the current one, for example 19 to 20.
     */
    public void large() {
        if (null == mEzMap) return;

        final double zoom = mEzMap.getCameraPosition().zoom;
        mEzMap.setCameraPosition(new CameraPosition.Builder()
                .zoom(zoom + 1)
                .build());
    }

    /**
     * A cached floor is applied synchronously. Otherwise loading is queued on the serial map
     * executor, whose task parses the file there and applies it on the UI thread. Until the map
     * is ready, the data is only stored for the style callback.
     */
    public void loadFloorGeoJsonData(String floorId, boolean delete) {
        if (mFloorGeoJsonMap.containsKey(floorId)) {
            mInitGeoJsonData = mFloorGeoJsonMap.get(floorId);
            if (isMapReady) {
                mDrawBox.loadFloorSource(mInitGeoJsonData);
            }
            // The delete flag controls the location dot; on a cache miss the same value reaches
            // the draw box through FloorApplyTask.
            mDrawBox.setLocationDotVisibility(delete);
        } else {
            // On a miss the floor text is parsed away from the UI thread, and the cache is filled
            // there for the next switch.
            AsyncExecutor.executeSerial(new FloorLoadTask(this, floorId, delete), SerialTaskTag.map);
        }
    }

    /**
     * The style and first floor are read on a background thread; getMapAsync is posted back only
     * afterwards, so onMapReady finds mMapStyleConfig already set.
     */
    public void loadInitMapData(String geoPath, String mapStylePath, String floorId) {
        mGeoPath = geoPath;
        mMapStylePath = mapStylePath;
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mMapStyleConfig = GeoJsonReader.loadJsonFromFile(mMapStylePath + "/mbstyle.json");
                mInitGeoJsonData = parseGeoJsonFile(floorId);
                post(new Runnable() {
                    @Override
                    public void run() {
                        getMapAsync(EzMapView.this);
                    }
                });
            }
        }, true);
    }

    /**
     * Once the map is ready with initial data, the floor source is swapped directly; otherwise the
     * text is stored for the style callback and the map is requested.
     */
    public void loadMapData(String geoJson) {
        if (mInitGeoJsonData != null && isMapReady) {
            if (isMapReady) {
                mDrawBox.loadFloorSource(geoJson);
            }
        } else {
            mInitGeoJsonData = geoJson;
            getMapAsync(this);
        }
    }

    /**
     * A null point falls back to the last known location; if that is null too, the camera stays
     * put.
     */
    public void move2Center(Point geoPoint) {
        if (null != geoPoint) {
            mEzMap.setCameraPosition(new CameraPosition.Builder()
                    .target(new LatLng(geoPoint.latitude(), geoPoint.longitude()))
                    .build());
        } else {
            Location geoLocation = getLocation();
            if (null != geoLocation) {
                mEzMap.setCameraPosition(new CameraPosition.Builder()
                        .target(new LatLng(geoLocation.getLatitude(), geoLocation.getLongitude()))
                        .build());
            }
        }
    }

    @Override
    public boolean onMapClick(LatLng point) {
        if (isMapNavigating()) {
            return true;
        }
        return mDrawBox.handleMapClick(mEzMap, point);
    }

    @Override
    public void onMapReady(EZMap ezMap) {
        if (TextUtils.isEmpty(mMapStyleConfig)) {
            InsightLog.e(TAG, "Null map style found");
            return;
        }
        mEzMap = ezMap;
        if (!TextUtils.isEmpty(mMapStylePath)) {
            setLocalResourceCacheDir(mMapStylePath);
        }
        setMapStyle(mMapStyleConfig);
        mEzMap.addOnMapClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        preMapReady = isMapReady;
        isMapReady = false;
        setVisibility(INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        isMapReady = preMapReady;
        setVisibility(VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isMapMove) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * True selects the NAVI_DESTINATION marker and false the NAVI_SELECTED marker.
     */
    public void refreshNaviDestinationIcon(boolean selectedOrigin) {
        if (!isMapReady) {
            return;
        }
        mDrawBox.refreshDestinationIcon(selectedOrigin ? NaviMarkerType.NAVI_DESTINATION : NaviMarkerType.NAVI_SELECTED);
    }

    public void refreshNaviLocationIcon(boolean needRefresh) {
        if (!isMapReady) {
            return;
        }

        mDrawBox.refreshLocationIcon(needRefresh, preCameraState);
    }

    /**
     * Arms the one-time recentre that drawCurrentLocation performs on its next fix with vioState
     * 1.
     */
    public void resetLocationFirst() {
        from2D = true;
        mMapStatus.setShowTitle(true);
    }

    /**
     * Zoom 19 matches getDefaultZoom; only the zoom is set.
     */
    public void resetZoom() {
        if (null == mEzMap) return;
        mEzMap.setCameraPosition(new CameraPosition.Builder()
                .zoom(19)
                .build());
    }

    private double getDefaultZoom() {
        return 19;
    }

    /**
     * The icon is refreshed only when the draw box reports that the id was selected.
     */
    public void selectedPoi(String id, boolean needRefresh) {
        if (mDrawBox.selectedPoi(id)) {
            refreshNaviDestinationIcon(needRefresh);
        }
    }

    /**
     * Activates the location component on the map's current style with default options and the
     * given engine request.
     */
    public void setEngineRequest(LocationEngineRequest engineRequest, boolean setLocationEngine) {
        LocationComponentOptions options = LocationComponentOptions.builder(getContext()).build();
        LocationComponentActivationOptions activationOptions =
                LocationComponentActivationOptions.builder(getContext(), mEzMap.getStyle())
                        .locationComponentOptions(options)
                        .locationEngineRequest(engineRequest)
                        .useDefaultLocationEngine(setLocationEngine)
                        .build();
        mEzMap.getLocationComponent().activateLocationComponent(activationOptions);
    }

    public void setFromMainMap(boolean fromMainMap) {
        this.fromMainMap = fromMainMap;
    }

    /**
     * Centres on the point at the default zoom of 19; a no-op before the map is stored.
     */
    public void setMapCamera(double lon, double lat) {
        if (null == mEzMap) return;

        mEzMap.setCameraPosition(
                new CameraPosition.Builder()
                        .target(new LatLng(lat, lon))
                        .zoom(getDefaultZoom())
                        .build());
    }

    public void setMapMove(boolean canMove) {
        isMapMove = canMove;
    }

    /**
     * Expanding saves the camera, enlarges icons to 3 and the path to width 18, and flies to the
     * pulsing point at zoom 21.5 if one exists. Collapsing restores the camera saved by the last
     * expanding call and returns to sizes 1 and 6.
     */
    public void setMapScale(boolean show) {
        if (null == mEzMap) return;

        mMapStatus.setExpanded(show);
        if (show) {
            mCameraPosition = mEzMap.getCameraPosition();
            mDrawBox.setLocationIconSize(3);
            mDrawBox.setDestinationSize(3);
            mDrawBox.setNavigationPathWidth(18);
            if (mDrawBox.getPulsingMapPoint() != null) {
                CameraPosition.Builder builder = new CameraPosition.Builder();
                builder.target(new LatLng(mDrawBox.getPulsingMapPoint().getLatitude(),
                        mDrawBox.getPulsingMapPoint().getLongitude()))
                        .zoom(21.5);
                CameraPosition position = builder.build();
                mEzMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
            }
        } else {
            mEzMap.setCameraPosition(mCameraPosition);
            mDrawBox.setLocationIconSize(1);
            mDrawBox.setDestinationSize(1);
            mDrawBox.setNavigationPathWidth(6);
        }
    }

    public void setMapExpanded(boolean show) {
        mMapStatus.setExpanded(show);
    }

    public void setMapStatus(int mapStatus) {
        mMapStatus.setMode(mapStatus);
    }

    public void setOnPoiClickListener(OnPoiClickListener callback) {
        mDrawBox.setOnPoiClickListener(callback);
    }

    /**
     * The icon is refreshed only when the value changes outside navigation and path modes; for
     * example, going from 0 to 1 while locating refreshes it with false.
     */
    public void setVioState(int vioState) {
        final int preVioState = preCameraState;
        this.preCameraState = vioState;
        if (!isMapNavigating() && !isMapShowingPath() && vioState != preVioState) {
            refreshNaviLocationIcon(isMapNavigating());
        }
    }

    /**
     * Moves the camera to the target captured after the first layout; before that capture nothing
     * happens.
     */
    public void showFullPath(GeoPoint startPoint, GeoPoint endPoint) {
        if (targetPreset != null) {
            mEzMap.setCameraPosition(
                    new CameraPosition.Builder()
                            .target(targetPreset)
                            .build());
        }
    }

    /**
     * Goes through onMapClick, so it follows the same rules, including being ignored while
     * navigating.
     */
    public void simulateMapPoiClick(LatLng point) {
        onMapClick(point);
    }

    /**
     * Sets only the zoom, one level down from the current one, for example 20 to 19.
     */
    public void small() {
        if (null == mEzMap) return;

        final double zoom = mEzMap.getCameraPosition().zoom;
        mEzMap.setCameraPosition(new CameraPosition.Builder()
                .zoom(zoom - 1)
                .build());
    }

}
