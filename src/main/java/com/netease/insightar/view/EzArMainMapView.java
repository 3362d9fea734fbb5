/*
 * Wraps a texture-mode map view in a FrameLayout and ties it to the AR capture controller and a 2D
 * navigator. Construction creates and starts the navigator, wraps it in a GeoInfoLoader whose
 * session handler forwards to it, registers this view for map callbacks and builds the map. POI
 * lists arrive through onMapPoiQueried, map clicks pass through selectPoi to the registered
 * listener, and planNaviRouter turns the selected POI and current location into a route the map
 * then shows.
 */
package com.netease.insightar.view;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talvaro.ArCaptureController;
import com.talvaro.FloorDataHolder;
import com.talvaro.GeoInfoLoader;
import com.talvaro.MapCallbacks;
import com.talvaro.ConfigItem;
import com.talvaro.SessionHandler;
import com.talvaro.ezmapsdk.geojson.FeatureCollection;
import com.talvaro.ezmapsdk.geojson.Point;
import com.talvaro.ezmapsdk.location.impl.LocationEngineRequest;
import com.talvaro.ezmapsdk.maps.EZMap;
import com.talvaro.ezmapsdk.maps.EZMapOptions;
import com.talvaro.insight.comlibs.utils.ezgson.EzJson;
import com.talvaro.o2dmap.EzMapView;
import com.talvaro.o2dmap.map.OnPoiClickListener;
import com.netease.insightar.entity.EzArPoiInfo;
import com.netease.insightar.entity.EzArShowData;
import com.netease.insightar.navig.InsightARNavigator2d;
import com.netease.insightar.navig.Map2dPoint;
import com.netease.insightar.navig.MapNavigationInfo;
import com.netease.insightar.navig.MapPoIInfo;
import com.netease.insightar.navig.MapPoiDataList;
import com.netease.insightar.navig.MapPoint;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EzArMainMapView extends FrameLayout implements MapCallbacks {

    private static final String TAG = "EzArMainMapView";
    /**
     * Receives navigation path data and geo asset paths; it reaches the navigator only through the
     * SessionHandler built in init.
     */
    private GeoInfoLoader mapBridge;
    private EzMapView mapView;

    private IPoiClickListener poiClickListener;
    private InsightARNavigator2d navigator;
    /**
     * Last non-empty POI list from onMapPoiQueried; findPoiById searches it, so ids cannot be
     * resolved before it arrives.
     */
    private List<MapPoIInfo> poiList;
    /**
     * Overwritten by every selectPoi call, possibly with null; read by planNaviRouter and returned
     * by getDestination.
     */
    private MapPoIInfo selectedPoi;
    /**
     * Listener payloads keyed by POI id; only entries resolved against poiList are stored.
     */
    private Map<String, EzArPoiInfo> poiInfoMap = new HashMap<>();


    /**
     * onPoiSelected may receive an info carrying only id and name when the POI is not in the list
     * yet.
     */
    public interface IPoiClickListener {

        void onPoiSelected(EzArPoiInfo ezPoiInfo);

        void onPoiDeselect();

        void onMapReady();
    }

    public EzArMainMapView(Context context) {
        super(context);
        // The navigator must exist before init, which starts it and captures it in the session
        // handler.
        navigator = new InsightARNavigator2d();
        init(context);
    }

    public EzArMainMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        navigator = new InsightARNavigator2d();
        init(context);
    }

    public EzArMainMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        navigator = new InsightARNavigator2d();
        init(context);
    }


    private void init(Context context) {

        navigator.initNavigator();
        // Each handler method delegates to the navigator: the session id comes from the POI-list
        // query, stored pairs load navigator assets, and release releases the navigator.
        mapBridge = new GeoInfoLoader(new SessionHandler() {
            @Override
            public String getSessionId() {
                return navigator.queryPOIList();
            }

            @Override
            public void storePair(String key, String value) {
                navigator.loadNavigatorAssets(key, value);
            }

            @Override
            public void release() {
                navigator.release();
            }
        }, ArCaptureController.getInstance());

        // Registered here and again on every attach, since detaching removes the registration.
        ArCaptureController.getInstance().setMapCallbacks(this);
        initMap(context);
    }

    private void loadInitMapData(ConfigItem configItem) {
        // Only the first floor is loaded; an empty floor list makes get(0) throw. The floor id is
        // passed as text.
        FloorDataHolder.FloorRecord floorRecord = configItem.getConfig().getFloors().get(0);
        mapView.loadInitMapData(configItem.getName(), configItem.getPath(), String.valueOf(floorRecord.getFloorId()));

    }


    private MapPoIInfo findPoiById(String poiId) {
        // Returns null for an empty id, a list not yet received or no match; the first matching
        // entry wins.
        if (!TextUtils.isEmpty(poiId) && poiList != null) {
            for (MapPoIInfo info : poiList) {
                if (poiId.equals(info.getProperties().getId())) {
                    return info;
                }
            }
        }
        return null;
    }

    private void selectPoi(String poiId, String poiName) {

        // Runs even with no listener, so the selection used for routing stays current.
        selectedPoi = findPoiById(poiId);
        if (poiClickListener != null) {
            EzArPoiInfo ezPoiInfo = poiInfoMap.get(poiId);
            // Info is built once per poiId and reused, so a later call keeps the first name. An
            // entry built before the POI list arrived is not cached.
            if (ezPoiInfo == null) {
                ezPoiInfo = new EzArPoiInfo();
                ezPoiInfo.setPoiId(poiId);
                ezPoiInfo.setPoiName(poiName);
                ezPoiInfo.setMapPoIInfo(selectedPoi);
                if (selectedPoi != null) {
                    ezPoiInfo.setDesc(selectedPoi.getProperties().getIntro());
                    ezPoiInfo.setCid(selectedPoi.getProperties().getCid());
                    ezPoiInfo.setLocation(selectedPoi.getProperties().getLocation());
                    poiInfoMap.put(poiId, ezPoiInfo);
                }
            }

            poiClickListener.onPoiSelected(ezPoiInfo);

        }
    }


    private void initMap(Context context) {

        EZMapOptions options = EZMapOptions.createFromAttributes(context, null)
                .textureMode(true)
                .translucentTextureSurface(true);

        // Tells the listener only after the map's own setup in super has run.
        mapView = new EzMapView(context, options, null) {
            @Override
            public void onMapReady(EZMap mapboxMap) {
                super.onMapReady(mapboxMap);
                if (poiClickListener != null) {
                    poiClickListener.onMapReady();
                }

            }
        };
        mapView.setFromMainMap(true);
        addView(mapView);
        requestLayout();

        // The view drives its own map lifecycle from here; the host still has to forward onStart,
        // onStop and onDestroy.
        mapView.onCreate(null);
        mapView.onStart();
        mapView.setOnPoiClickListener(new OnPoiClickListener() {
            @Override
            public void onPoiClick(String poiId, String poiName) {
                // Clicks with an empty name are ignored and leave the selection unchanged.
                if (TextUtils.isEmpty(poiName)) {
                    return;
                }
                selectPoi(poiId, poiName);
            }

            @Override
            public void onPoiDeselect() {
                // Deselect is forwarded only while the map reports it is initialised or locating;
                // otherwise it is dropped.
                if ((mapView.isMapInit() || mapView.isMapLocating())
                        && poiClickListener != null) {
                    poiClickListener.onPoiDeselect();
                }
            }

        });

    }


    public void onStart() {
        if (mapView != null) {
            mapView.onStart();
        }
    }

    public void onStop() {
        if (mapView != null) {
            mapView.onStop();
        }
    }

    public void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers after a detach removed it; the constructor's registration alone would not
        // survive a detach and reattach.
        ArCaptureController.getInstance().setMapCallbacks(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Undoes the registration made in init and on attach.
        ArCaptureController.getInstance().removeMapListener(this);
        super.onDetachedFromWindow();
    }

    public void setIPoiClickListener(IPoiClickListener poiClickListener) {
        this.poiClickListener = poiClickListener;
    }

    public void changeFeatureCollection(FeatureCollection featureCollection, boolean isOri) {
        mapView.changeFeatureCollection(featureCollection, isOri);
    }

    public FeatureCollection getOriFeatureCollection() {
        return mapView.getOriFeatureCollection();
    }

    /**
     * Defaults to forcing localization.
     */
    public void setEngineRequest(LocationEngineRequest request) {
        this.setEngineRequest(request, true);
    }

    public void setEngineRequest(LocationEngineRequest request, boolean forceLocalization) {
        mapView.setEngineRequest(request, forceLocalization);
    }

    public void relocate(Point point) {
        mapView.move2Center(point);
    }

    public void selectedPoi(String poiId, String poiName) {
        // Highlights the POI on the map with the flag false, then runs the same selection path as
        // a click; unlike a click, an empty name is not filtered out.
        mapView.selectedPoi(poiId, false);
        selectPoi(poiId, poiName);
    }

    public void delSelectedPoi() {
        mapView.delSelectedPoi();
    }

    public void planNaviRouter() {
        // Nothing is routed until a POI has been selected and resolved, nor below when there is no
        // location fix.
        if (selectedPoi == null) {
            return;
        }

        // Route starts at the current location on floor "1"
        Map2dPoint start = new Map2dPoint();
        start.floorId = "1";
        Location location = mapView.getLocation();
        System.out.println("location:" + location);
        if (location == null) {
            return;
        }
        // Longitude goes first, latitude second, e.g. a fix at 30.2 N, 120.1 E gives [120.1,
        // 30.2].
        start.geoCoordinates[0] = location.getLongitude();
        start.geoCoordinates[1] = location.getLatitude();
        // Both points are serialised to JSON for the navigator; the path it returns goes to the
        // map bridge before the map enters path display.
        String pathData = navigator.queryNaviPath(EzJson.serialize(start), EzJson.serialize(selectedPoi));
        mapBridge.setDataPath(pathData);
        mapView.enterShowingPath();
    }

    public void exitShowingPath() {
        mapView.exitShowingPath();
    }

    public Location getLocation() {
        return mapView.getLocation();
    }

    public void loadPlaneMapAssets(String rootPath) {
        try {
            EzArShowData showData = EzArShowData.generate(null, rootPath, false);
            // Nav and geo directories get a trailing separator, the style path does not; an
            // exception here is caught and nothing is loaded.
            mapBridge.loadGeoInfo(showData.getNavPath() + File.separator, showData.getGeoPath() + File.separator, showData.getMapStylePath());
        } catch (Exception e) {
        }
    }

    @Override
    public MapPoint getCurrentLocation() {
        return null;
    }

    @Override
    public MapPoIInfo getDestination() {
        return selectedPoi;
    }

    @Override
    public void onLoadPlaneMapData(ConfigItem configItem) {

        // post runs the load on the view's UI thread, whatever thread delivers the callback.
        post(() -> {
            loadInitMapData(configItem);
        });
    }

    @Override
    public void onMapLocationRefresh(MapPoint mapPoint) {

    }

    @Override
    public void onMapPoiQueried(MapPoiDataList mapPoiDataList) {
        // A null or empty list keeps the previous POI list.
        if (mapPoiDataList != null && mapPoiDataList.getMapPoIInfoList() != null
                && mapPoiDataList.getMapPoIInfoList().size() > 0) {
            poiList = mapPoiDataList.getMapPoIInfoList();
        }

    }

    @Override
    public void refreshNaviPath(MapNavigationInfo mapNavigationInfo) {
        if (mapView == null || mapNavigationInfo == null) {
            return;
        }
        // Paths are drawn on floor "1", the same floor planNaviRouter uses for its start point.
        mapView.drawNavigationPath(mapNavigationInfo, "1");
    }

    public void enableLocationAfterPermissionGranted(boolean isAppNativeLocSource) {
        // The call is deferred until the map is ready, so it can be made before the map has
        // loaded.
        mapView.executeWhenMapReady(() -> enableLocationInternal(isAppNativeLocSource));
    }

    private void enableLocationInternal(boolean isAppNativeLocSource) {
        mapView.enableLocationAfterPermissionGranted(isAppNativeLocSource);
    }
}
