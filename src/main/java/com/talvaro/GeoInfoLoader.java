/*
 * Loads indoor map data from a local folder on background threads and passes the results to the AR
 * controller's handler as messages. loadGeoInfo records the room id against the folder, remembers
 * the style path, then starts two independent tasks. One reads levels.json and posts the floor
 * range as plane map data. The other reads levels.json again, walks each floor's geojson.json to
 * collect POI features, and posts them as POI data. Serialized POI content from elsewhere enters
 * through loadPoi and takes the same final step.
 */
package com.talvaro;

import android.text.TextUtils;

import com.talvaro.insight.comlibs.utils.ezgson.EzJson;
import com.talvaro.insight.comlibs.utils.thread.AsyncExecutor;
import com.netease.insightar.navig.MapPoIInfo;
import com.netease.insightar.navig.MapPoiDataList;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeoInfoLoader {

    private static final String TAG = "o5";

    private SessionHandler dataSource;

    /**
     * Owns messageHandler; every result leaves this class as a message posted to it, so it is
     * handled on that handler's thread rather than on the worker thread.
     */
    private ArSdkController arViewHost;

    /**
     * Set by loadGeoInfo and read back only through getMapStylePath; null until the first load.
     */
    private String mapStylePath;

    public GeoInfoLoader(SessionHandler dataSource, ArSdkController arViewHost) {
        this.dataSource = dataSource;
        this.arViewHost = arViewHost;
    }

    /**
     * Expects localPath/levels.json. An empty read, or JSON that does not deserialize, logs a
     * warning and posts nothing.
     */
    private void loadGeoLevels(final String localPath, final String path) {

        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {

                String fileContents = FileUtils.readText(localPath + File.separator + "levels.json");
                if (TextUtils.isEmpty(fileContents)) {
                    Logger.warn(TAG, "Null file content found when parsing geo info data");
                    return;
                }
                // Floor range described by levels.json
                FloorDataHolder floorDataHolder = EzJson.deserialization(fileContents, FloorDataHolder.class);
                if (floorDataHolder == null) {
                    Logger.warn(TAG, "The format data in geo file was wrong when parsing geo info data");
                    return;
                }
                // The node carries the floor range, uses localPath as its name and keeps the
                // caller's path alongside.
                ConfigItem mapNode = new ConfigItem();
                mapNode.setConfig(floorDataHolder);
                mapNode.setName(localPath);
                mapNode.setPath(path);
                arViewHost.messageHandler.obtainMessage(ArSdkController.MSG_PLANE_MAP_DATA, mapNode).sendToTarget();
            }
        },true);

    }


    /**
     * Parses levels.json on its own rather than sharing loadGeoLevels' result, so each task
     * returns early on its own failure.
     */
    private void loadPoiData(final String localPath) {
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String fileContents = FileUtils.readText(localPath + File.separator + "levels.json");
                if (TextUtils.isEmpty(fileContents)) {
                    Logger.warn(TAG, "Null file content found when parsing geo info data");
                    return;
                }
                // Floor range described by levels.json
                FloorDataHolder floorDataHolder = EzJson.deserialization(fileContents, FloorDataHolder.class);
                if (floorDataHolder == null) {
                    Logger.warn(TAG, "The format data in geo file was wrong when parsing geo info data");
                    return;
                }
                MapPoiDataList mapPoiDataList = new MapPoiDataList();
                mapPoiDataList.setMapPoIInfoList(new ArrayList<MapPoIInfo>());
                // Floors run from min to max inclusive. For example, min -1 and max 2 visit
                // folders -1, 0, 1 and 2 under localPath. A floor whose geojson.json reads empty
                // is skipped.
                for (int i = floorDataHolder.getMinLevel(); i <= floorDataHolder.getMaxLevel(); i++) {
                    JSONArray jsonArray = null;
                    // GeoJSON data of each floor
                    String jsonString = FileUtils.readText(localPath + File.separator + i + File.separator + "geojson.json");
                    if (!TextUtils.isEmpty(jsonString)) {
                        try {
                            // A JSONException, such as a missing features array, abandons the rest
                            // of this floor only; POIs already added from it and from other floors
                            // are kept.
                            jsonArray = new JSONObject(jsonString).getJSONArray("features");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject point = jsonArray.getJSONObject(j);
                                JSONObject properties = point.optJSONObject("properties");
                                // Only features whose properties.type equals POI, ignoring case,
                                // are kept; features without a properties object are passed over.
                                if (properties == null || !"POI".equalsIgnoreCase(properties.optString("type"))) {
                                    continue;
                                }
                                MapPoIInfo mapPoIInfo = EzJson.deserialization(point.toString(), MapPoIInfo.class);
                                if (mapPoIInfo == null) {
                                    continue;
                                }
                                // The original properties object is attached alongside the
                                // deserialized fields.
                                mapPoIInfo.setRawProperties(properties);
                                mapPoiDataList.getMapPoIInfoList().add(mapPoIInfo);
                                // poiSum grows once per accepted feature, so it tracks the list
                                // size; three POIs on floor 0 and two on floor 1 give 5.
                                mapPoiDataList.setPoiSum(mapPoiDataList.getPoiSum() + 1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The list is serialized and then parsed again by onPoiDataLoaded, the same route
                // taken by content given to loadPoi.
                String mapPoiDataContent = EzJson.serialize(mapPoiDataList);
                onPoiDataLoaded(mapPoiDataContent);

            }
        },true);

    }





    /**
     * Stores the id pair, then loads the geo levels and POI data from the local path
     *
     * @param roomId ID
     * @param local  The local path of the location data
     * @param path   Path passed on with the geo levels
     */
    public void loadGeoInfo(String roomId, String local, String path) {

        // The room id is stored against the local folder before loading begins.
        dataSource.storePair(roomId, local);
        mapStylePath = path;
        loadGeoLevels(local, path);
        loadPoiData(local);
    }


    /**
     * Set dataPath for loading assets
     *
     * @param dataPath Data path
     */
    public void setDataPath(String dataPath) {
        arViewHost.setDataRoot(dataPath);
    }


    String getMapStylePath() {
        return mapStylePath;
    }

    void loadPoi(String content) {
        onPoiDataLoaded(content);
    }

    /**
     * Returns the data source's session id, not the path given to setDataPath.
     */
    String getDataRoot() {
        return dataSource.getSessionId();
    }


    /**
     * Load poi data
     *
     * @param content serialized POI data
     */
    void onPoiDataLoaded(String content) {
        // Content that is empty or fails ImageUtils.isJson is dropped without a log, and no
        // message is posted.
        if (!TextUtils.isEmpty(content) && ImageUtils.isJson(content)) {
            MapPoiDataList obj = EzJson.deserialization(content, MapPoiDataList.class);
            arViewHost.messageHandler.obtainMessage(ArSdkController.MSG_POI_DATA, obj).sendToTarget();
        }
    }

}
