// Stand-in for the indoor location service that hands out the beacons of a map (the maker's cloud,
// not to be had): GET /api/beacons?mapId=..&token=.. answers the map's beacons as a JSON array for
// a token it knows, 401 otherwise, 404 for an unknown map. Listens on 127.0.0.1 only.
package beaconserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BeaconServer {
    private final HttpServer server;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, StringBuilder> maps = new ConcurrentHashMap<>();

    public BeaconServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/beacons", this::beacons);
        server.start();
    }

    /** base url of the beacon list */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/beacons";
    }

    public void addToken(String token) {
        tokens.add(token);
    }

    public synchronized void addBeacon(String mapId, String uuid, int major, int minor, double x, double y, int floorId, int txPower) {
        StringBuilder list = maps.computeIfAbsent(mapId, k -> new StringBuilder());
        if (list.length() > 0) {
            list.append(',');
        }
        list.append(String.format(java.util.Locale.US,
                "{\"uuid\":\"%s\",\"major\":%d,\"minor\":%d,\"x\":%s,\"y\":%s,\"floorId\":%d,\"txPower\":%d}",
                uuid, major, minor, x, y, floorId, txPower));
    }

    private void beacons(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
        }
        if (!tokens.contains(q.getOrDefault("token", ""))) {
            send(ex, 401, "{\"error\":\"token\"}");
            return;
        }
        StringBuilder list = maps.get(q.getOrDefault("mapId", ""));
        if (list == null) {
            send(ex, 404, "{\"error\":\"map\"}");
            return;
        }
        synchronized (this) {
            send(ex, 200, "[" + list + "]");
        }
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
