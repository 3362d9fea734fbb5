// Stand-in for the positioning core of the BLE location library com.galnotia.locationlib, shipped
// obfuscated in the default package (imported here as "unnamed"; not in the repo, not served).
// Loads the beacons of a map: from the location service (GET url?mapId=..&token=.., a JSON array
// of {uuid, major, minor, x, y, floorId, txPower}) or from the app's assets (beacons/<mapId>.json).
package unnamed;

import android.content.Context;
import android.util.Log;

import com.galnotia.locationlib.bean.BeaconStation;
import com.galnotia.locationlib.bean.Position;
import com.galnotia.locationlib.ble.PositionListener2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BeaconLoader {
    private static final String TAG = "BeaconLoader";
    /** status handed to the listener when the beacons can't be had */
    public static final int STATUS_NO_BEACONS = 5;

    public static void loadBeaconsFromUrl(final PositionListener2 listener, final String url, final String mapId,
                                          final Map<String, List<BeaconStation>> target, final String token) {
        new Thread(() -> {
            try {
                String query = url + (url.contains("?") ? "&" : "?") + "mapId=" + URLEncoder.encode(mapId, "UTF-8")
                        + "&token=" + URLEncoder.encode(token == null ? "" : token, "UTF-8");
                HttpURLConnection c = (HttpURLConnection) new URL(query).openConnection();
                c.setConnectTimeout(10000);
                c.setReadTimeout(10000);
                if (c.getResponseCode() != 200) {
                    throw new IOException("HTTP " + c.getResponseCode());
                }
                List<BeaconStation> list = parse(read(c.getInputStream()), mapId);
                synchronized (target) {
                    target.put(mapId, list);
                }
            } catch (Exception e) {
                Log.e(TAG, "beacons of " + mapId, e);
                listener.onPositionChange(new Position(), 0f, STATUS_NO_BEACONS);
            }
        }, "BeaconLoader").start();
    }

    public static void loadBeacons(PositionListener2 listener, Context context, String token,
                                   Map<String, List<BeaconStation>> target, String... mapIds) {
        for (String mapId : mapIds) {
            try (InputStream in = context.getAssets().open("beacons/" + mapId + ".json")) {
                List<BeaconStation> list = parse(read(in), mapId);
                synchronized (target) {
                    target.put(mapId, list);
                }
            } catch (Exception e) {
                listener.onPositionChange(new Position(), 0f, STATUS_NO_BEACONS);
            }
        }
    }

    public static void loadBeaconsAsync(final PositionListener2 listener, final Context context, final String token,
                                        final Map<String, List<BeaconStation>> target, final String... mapIds) {
        new Thread(() -> loadBeacons(listener, context, token, target, mapIds), "BeaconLoader").start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static List<BeaconStation> parse(String json, String mapId) throws Exception {
        JSONArray array = new JSONArray(json);
        List<BeaconStation> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            BeaconStation b = new BeaconStation();
            b.uuid = o.optString("uuid");
            b.major = o.getInt("major");
            b.minor = o.getInt("minor");
            b.x = o.getDouble("x");
            b.y = o.getDouble("y");
            b.floorId = o.optInt("floorId", 1);
            b.txPower = o.optInt("txPower", -59);
            b.mapId = mapId;
            list.add(b);
        }
        return list;
    }
}
