/*
 * Turns map data into GeoJSON. It reads text from app assets or a file path, parses asset text
 * into a FeatureCollection, and builds a navigation-route collection from a floor's point lists.
 * Route building makes one LineString feature for each non-empty list of a floor, tags each with a
 * passed flag and gathers them into one collection. Asset read failures are printed and return
 * null, while the file reader returns null only for a missing file and otherwise returns whatever
 * text it gathered.
 */
package com.talvaro.o2dmap.map;

import android.content.Context;
import android.content.res.AssetManager;

import com.talvaro.ezmapsdk.geojson.Feature;
import com.talvaro.ezmapsdk.geojson.FeatureCollection;
import com.talvaro.ezmapsdk.geojson.LineString;
import com.talvaro.ezmapsdk.geojson.Point;
import com.talvaro.insight.comlibs.utils.InsightLog;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class GeoJsonReader {
    private static String TAG = "GeoJsonReader";

    /**
     * The \\A delimiter matches only at the start of input, so one next() returns the whole
     * stream, and an empty stream gives an empty string.
     */
    private static String convertStreamToString(InputStream is) {
        Scanner s = (new Scanner(is, "UTF-8")).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    /**
     * Returns null when opening, reading or closing the asset throws an IOException.
     */
    public static FeatureCollection getFeatureCollectionFromAssets(Context context, String assetName) {
        try {
            InputStream is = readAssetsToInputStream(context, assetName);
            String json = convertStreamToString(is);
            is.close();
            return FeatureCollection.fromJson(json);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * A null floor gives an empty collection; otherwise it holds up to two line features, the
     * remaining part first and then the passed part.
     */
    static FeatureCollection getFeatureCollectionFromPoiInfo(MapFloor poiInfo) {
        List<Feature> featureList = new ArrayList<>();
        getFeatureFromPoiInfo(poiInfo, featureList);
        return FeatureCollection.fromFeatures(featureList);
    }

    private static void getFeatureFromPoiInfo(MapFloor poiInfo, List<Feature> features) {
        if (poiInfo == null)
            return;

        Feature remainPart = getPathFeature(poiInfo.getPois(), false);
        Feature passedPart = getPathFeature(poiInfo.getRelatedPois(), true);
        if (remainPart != null) {
            features.add(remainPart);
        }

        if (passedPart != null) {
            features.add(passedPart);
        }
    }

    /**
     * Coordinates are added longitude first, which is the order GeoJSON positions use. A null or
     * empty list returns null, so no empty line is added.
     */
    private static Feature getPathFeature(List<GeoPoint> points, boolean passed) {
        if (points != null && points.size() > 0) {
            List<Point> geoPoints = new ArrayList<>();
            for (GeoPoint geoPoint : points) {
                geoPoints.add(Point.fromLngLat(geoPoint.longitude, geoPoint.latitude));
            }

            Feature feature = Feature.fromGeometry(LineString.fromLngLats(geoPoints));
            feature.addStringProperty("ezxr_prop_nav_passed", String.valueOf(passed));
            return feature;
        }

        return null;
    }

    /**
     * Sizes the buffer from available() and decodes the bytes as UTF-8; any IOException returns
     * null.
     */
    public static String loadJsonFromAsset(Context context, String assetName) {
        String json = null;
        try {

            InputStream is = readAssetsToInputStream(context, assetName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            json = new String(buffer, StandardCharsets.UTF_8);

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Lines are joined without their line breaks and decoded with the platform default charset. A
     * missing file logs an error and returns null, and a read error is printed while the text read
     * so far is still returned.
     */
    public static String loadJsonFromFile(String mapInfoFile) {
        File file = new File(mapInfoFile);
        if (!file.exists()) {
            InsightLog.e(TAG, "Null geojson file found in this resource: " + mapInfoFile);
            return null;
        }
        StringBuilder json = new StringBuilder();

        FileInputStream fis = null;
        DataInputStream dis = null;
        BufferedReader br = null;
        try {
            fis = new FileInputStream(file);
            dis = new DataInputStream(fis);
            br = new BufferedReader(new InputStreamReader(dis));
            String line;
            while ((line = br.readLine()) != null) {
                json.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return json.toString();
    }

    /**
     * Opens the named asset through the context's AssetManager; the caller must close the returned
     * stream.
     */
    private static InputStream readAssetsToInputStream(Context context, String assetName) throws IOException {
        AssetManager mgr = context.getAssets();
        return mgr.open(assetName);
    }
}
