// Stand-in for the AR SDK's back end (the "ar-world/aw-sdk" gateway that ArSdkConfig's server url
// names), which can't be had here. It listens on 127.0.0.1 only and answers in the envelope that
// com.talvaro.RequestInfo reads ({"code":0,"msg":"","data":{...}}):
//   GET  <base>/api/sys/getTimestamp      the server clock
//   POST <base>/api/user/login            the SDK's signed app-key login (SignedRequest2)
//   POST <base>/api/sys/getDeviceFeature  AR support of the device the request describes: its
//                                         model is one of the supported models
//   POST <base>/api/content/queryLandmarker  one landmark (an AR place) with its package files,
//                                         for a logged-in app only (the token of its login)
//   POST <base>/api/content/queryLandmarkers        all landmarks, for a logged-in app; with a
//                                         maxDistance only those placed within it of the position sent
//   POST <base>/api/content/queryLandmarkersByTags  the landmarks carrying one of the tags sent
//                                         (tagIds, comma-separated), for a logged-in app
//   POST <base>/api/content/queryLandmarkersNearby  the placed landmarks near the position sent,
//                                         for a logged-in app, nearest first
//   POST <base>/api/content/querySubContent  a content package by its id (cid), for a logged-in
//                                         app: the package of the landmark of that id
//   GET  <base>/files/<name>              a package file of a landmark
//   POST <base>/api/loc/cloudLocalize     cloud localisation of a camera frame, for a logged-in app:
//                                         the pose of the published reference frame that the
//                                         frame's picture is (status 0), else status 1 (no fix)
//   POST <base>/api/proxy                 a scene's third-party API call (SignedProxyRequest), for a
//                                         logged-in app with a valid signature: relayed to the API
//                                         registered under its requestId, the API's answer
//                                         (status, headers, body) returned
// The login checks the app key against the apps registered with this server and the request's
// signature (SHA-256 of "user.login|appKey|appSecret|bundleId|nonce|platform|timestamp", as
// SignUtils signs it) and refuses stale or replayed requests. No app is registered unless the one
// who starts it names a file of "appKey appSecret bundleId" lines, so the app's placeholder key is
// refused: the licence gate stays shut. Likewise no device model supports AR unless its operator
// names a file of models, one a line.
// Start: java arsdkserver.ArSdkServer [port] [apps-file] [models-file]; the app is pointed at it with
// EzArInsight.setHttpApiDomain("http://127.0.0.1:<port>/ar-world/aw-sdk").
package arsdkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ArSdkServer implements Closeable {
    public static final String BASE = "/ar-world/aw-sdk";
    public static final int CODE_UNKNOWN_APP = 401;
    public static final int CODE_BAD_SIGN = 403;
    public static final int CODE_STALE = 408;
    public static final int CODE_BAD_REQUEST = 400;
    private static final long MAX_SKEW_MS = 5 * 60 * 1000L;
    /** How far "nearby" reaches, in metres. */
    private static final double NEARBY_METERS = 5000;

    private static final class App {
        final String secret;
        final String bundleId;

        App(String secret, String bundleId) {
            this.secret = secret;
            this.bundleId = bundleId;
        }
    }

    private final HttpServer server;
    private final java.util.concurrent.ExecutorService pool = java.util.concurrent.Executors.newCachedThreadPool();
    private final Map<String, App> apps = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Set<String> nonces = ConcurrentHashMap.newKeySet();
    private final Map<Long, JsonObject> landmarks = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> framePoses = new ConcurrentHashMap<>();
    private final Map<String, String> apis = new ConcurrentHashMap<>();
    private final Set<String> arModels = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();
    /** Every request path seen, in order, and every login answer code. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final List<Integer> loginCodes = new CopyOnWriteArrayList<>();

    public ArSdkServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(BASE + "/api/sys/getTimestamp", ex -> reply(ex, ok("{\"timestamp\":" + System.currentTimeMillis() + "}")));
        server.createContext(BASE + "/api/user/login", this::login);
        server.createContext(BASE + "/api/sys/getDeviceFeature", this::deviceFeature);
        server.createContext(BASE + "/api/content/queryLandmarker", this::queryLandmarker);
        server.createContext(BASE + "/api/content/queryLandmarkers", this::queryLandmarkers);
        server.createContext(BASE + "/api/content/queryLandmarkersNearby", this::queryLandmarkersNearby);
        server.createContext(BASE + "/api/content/queryLandmarkersByTags", this::queryLandmarkers);
        server.createContext(BASE + "/api/content/querySubContent", this::querySubContent);
        server.createContext(BASE + "/files/", this::file);
        server.createContext(BASE + "/api/loc/cloudLocalize", this::cloudLocalize);
        server.createContext(BASE + "/api/proxy", this::proxy);
        // many at once: a proxied API may be one of this server's own
        server.setExecutor(pool);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + BASE;
    }

    /** Reads "appKey appSecret bundleId" lines. */
    public void loadApps(String file) throws IOException {
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\s+");
            if (f.length == 3) {
                apps.put(f[0], new App(f[1], f[2]));
            }
        }
    }

    /** Reads the device models that support AR, one a line. */
    public void loadArModels(String file) throws IOException {
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                arModels.add(line.trim());
            }
        }
    }

    private void login(HttpExchange ex) throws IOException {
        JsonObject req = jsonBody(ex);
        if (req == null) {
            return;
        }
        String appKey = str(req, "appKey");
        String bundleId = str(req, "bundleId");
        String nonce = str(req, "nonce");
        String sign = str(req, "sign");
        long timestamp = req.has("timestamp") ? req.get("timestamp").getAsLong() : 0L;
        int platform = req.has("platform") ? req.get("platform").getAsInt() : 0;
        int code;
        String answer;
        App app = appKey == null ? null : apps.get(appKey);
        if (appKey == null || nonce == null || sign == null) {
            code = CODE_BAD_REQUEST;
            answer = error(code, "login request lacks appKey, nonce or sign");
        } else if (app == null || !app.bundleId.equals(bundleId)) {
            code = CODE_UNKNOWN_APP;
            answer = error(code, "app key " + appKey + " is not registered for " + bundleId);
        } else if (Math.abs(System.currentTimeMillis() - timestamp) > MAX_SKEW_MS || !nonces.add(nonce)) {
            code = CODE_STALE;
            answer = error(code, "stale or replayed login request");
        } else if (!sha256("user.login|" + appKey + "|" + app.secret + "|" + bundleId + "|" + nonce + "|"
                + platform + "|" + timestamp).equals(sign)) {
            code = CODE_BAD_SIGN;
            answer = error(code, "signature does not match");
        } else {
            code = 0;
            String token = String.format("%032x", new java.math.BigInteger(128, random));
            sessions.put(token, appKey);
            answer = ok("{\"token\":\"" + token + "\",\"cloudRequestTime\":3000}");
        }
        loginCodes.add(code);
        reply(ex, answer);
    }

    /**
     * Publishes a landmark: each package (by resource type code) is served as a file, listed in
     * the landmark's materials with its size and md5. A republished landmark keeps its tags and position.
     */
    public void addLandmark(long id, String name, Map<Integer, byte[]> packages) {
        JsonArray materials = new JsonArray();
        long total = 0;
        for (Map.Entry<Integer, byte[]> e : packages.entrySet()) {
            String fileName = "lm" + id + "_" + e.getKey() + ".zip";
            files.put(fileName, e.getValue());
            JsonObject m = new JsonObject();
            m.addProperty("mid", files.size());
            m.addProperty("itemId", id);
            m.addProperty("url", getBaseUrl() + "/files/" + fileName);
            m.addProperty("type", e.getKey());
            m.addProperty("size", e.getValue().length);
            m.addProperty("md5", md5(e.getValue()));
            materials.add(m);
            total += e.getValue().length;
        }
        JsonObject landmark = new JsonObject();
        landmark.addProperty("id", id);
        landmark.addProperty("name", name);
        landmark.addProperty("totalSize", total);
        landmark.addProperty("updateTime", System.currentTimeMillis());
        landmark.add("materials", materials);
        for (String kept : new String[] {"tags", "centroid"}) {
            if (landmarks.containsKey(id) && landmarks.get(id).has(kept)) {
                landmark.add(kept, landmarks.get(id).get(kept));
            }
        }
        landmarks.put(id, landmark);
    }

    private void queryLandmarker(HttpExchange ex) throws IOException {
        JsonObject req = sessionRequest(ex);
        if (req == null) {
            return;
        }
        JsonArray contents = new JsonArray();
        JsonObject landmark = req.has("cid") ? landmarks.get(req.get("cid").getAsLong()) : null;
        if (landmark != null) {
            contents.add(landmark);
        }
        JsonObject data = new JsonObject();
        data.add("contents", contents);
        reply(ex, ok(data.toString()));
    }

    /** Places a published landmark at a position (its centroid), which the lists measure from. */
    public void placeLandmark(long id, double latitude, double longitude) {
        JsonObject centroid = new JsonObject();
        centroid.addProperty("latitude", latitude);
        centroid.addProperty("longitude", longitude);
        landmarks.get(id).add("centroid", centroid);
    }

    /** Gives a published landmark a tag (its id and name), which the list by tags finds it by. */
    public void tagLandmark(long id, int tagId, String name) {
        JsonObject tag = new JsonObject();
        tag.addProperty("tagId", tagId);
        tag.addProperty("name", name);
        JsonObject landmark = landmarks.get(id);
        if (!landmark.has("tags")) {
            landmark.add("tags", new JsonArray());
        }
        landmark.getAsJsonArray("tags").add(tag);
    }

    private void queryLandmarkers(HttpExchange ex) throws IOException {
        JsonObject req = sessionRequest(ex);
        if (req == null) {
            return;
        }
        long maxDistance = req.has("maxDistance") ? req.get("maxDistance").getAsLong() : 0L;
        replyLandmarks(ex, req, maxDistance > 0 ? maxDistance : Double.POSITIVE_INFINITY);
    }

    /** Whether the landmark carries one of the tags the request names (tagIds), if it names any. */
    private static boolean tagged(JsonObject req, JsonObject landmark) {
        String tagIds = str(req, "tagIds");
        if (tagIds == null || tagIds.isEmpty()) {
            return true;
        }
        List<String> wanted = java.util.Arrays.asList(tagIds.split("\\s*,\\s*"));
        JsonArray tags = landmark.has("tags") ? landmark.getAsJsonArray("tags") : new JsonArray();
        for (com.google.gson.JsonElement tag : tags) {
            if (wanted.contains(tag.getAsJsonObject().get("tagId").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private void queryLandmarkersNearby(HttpExchange ex) throws IOException {
        JsonObject req = sessionRequest(ex);
        if (req != null) {
            replyLandmarks(ex, req, NEARBY_METERS);
        }
    }

    /**
     * Answers the landmarks within the radius (metres) of the position the request sends and with
     * the tags it names, nearest first, each with its distance; an unbounded radius takes the
     * unplaced ones too. Coordinates are compared as sent, whatever their coordType.
     */
    private void replyLandmarks(HttpExchange ex, JsonObject req, double radius) throws IOException {
        List<JsonObject> found = new java.util.ArrayList<>();
        try {
            for (JsonObject landmark : landmarks.values()) {
                double distance = distance(req, landmark.getAsJsonObject("centroid"));
                if (distance <= radius && tagged(req, landmark)) {
                    JsonObject copy = landmark.deepCopy();
                    if (!Double.isInfinite(distance)) {
                        copy.addProperty("distance", distance);
                    }
                    found.add(copy);
                }
            }
        } catch (NumberFormatException e) {
            reply(ex, error(CODE_BAD_REQUEST, "bad position"));
            return;
        }
        found.sort(java.util.Comparator.comparingDouble((JsonObject o) -> o.has("distance")
                ? o.get("distance").getAsDouble() : Double.POSITIVE_INFINITY)
                .thenComparingLong(o -> o.get("id").getAsLong()));
        JsonArray contents = new JsonArray();
        found.forEach(contents::add);
        JsonObject data = new JsonObject();
        data.add("contents", contents);
        reply(ex, ok(data.toString()));
    }

    /** Great-circle metres from the position the request sends to a centroid; unknown is infinite. */
    private static double distance(JsonObject req, JsonObject centroid) {
        String latitude = str(req, "latitude");
        String longitude = str(req, "longitude");
        if (centroid == null || latitude == null || longitude == null) {
            return Double.POSITIVE_INFINITY;
        }
        double lat1 = Math.toRadians(Double.parseDouble(latitude));
        double lat2 = Math.toRadians(centroid.get("latitude").getAsDouble());
        double dLon = Math.toRadians(centroid.get("longitude").getAsDouble() - Double.parseDouble(longitude));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371009 * Math.asin(Math.sqrt(h));
    }

    private void querySubContent(HttpExchange ex) throws IOException {
        JsonObject req = sessionRequest(ex);
        if (req == null) {
            return;
        }
        JsonObject landmark = req.has("cid") ? landmarks.get(req.get("cid").getAsLong()) : null;
        JsonObject data = new JsonObject();
        if (landmark != null) {
            JsonObject content = new JsonObject();
            content.add("cid", landmark.get("id"));
            content.add("name", landmark.get("name"));
            content.add("totalSize", landmark.get("totalSize"));
            content.add("updateTime", landmark.get("updateTime"));
            content.add("materials", landmark.get("materials"));
            data.add("content", content);
        }
        reply(ex, ok(data.toString()));
    }

    /** Publishes a reference frame (a JPEG) of a place and the camera pose it was taken from. */
    public void addReferenceFrame(byte[] jpeg, String pose) {
        framePoses.put(md5(jpeg), pose);
    }

    /** Registers a third-party API that scenes may call through the proxy, by its id. */
    public void registerApi(String id, String url) {
        apis.put(id, url);
    }

    /** The request's JSON body, else null (answered as a bad request). */
    private JsonObject jsonBody(HttpExchange ex) throws IOException {
        try {
            return JsonParser.parseString(body(ex)).getAsJsonObject();
        } catch (RuntimeException e) {
            reply(ex, error(CODE_BAD_REQUEST, "bad request"));
            return null;
        }
    }

    /** The body of a request of a logged-in app (its token is a session's), else null (answered). */
    private JsonObject sessionRequest(HttpExchange ex) throws IOException {
        JsonObject req = jsonBody(ex);
        if (req == null) {
            return null;
        }
        String token = str(req, "token");
        if (token == null || !sessions.containsKey(token)) {
            reply(ex, error(CODE_UNKNOWN_APP, "not logged in"));
            return null;
        }
        return req;
    }

    private void cloudLocalize(HttpExchange ex) throws IOException {
        JsonObject req = sessionRequest(ex);
        if (req == null) {
            return;
        }
        String pose = null;
        try {
            String jpg = str(req, "jpg");
            pose = jpg == null ? null : framePoses.get(md5(java.util.Base64.getMimeDecoder().decode(jpg)));
        } catch (IllegalArgumentException e) {
            reply(ex, error(CODE_BAD_REQUEST, "frame is not Base64"));
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", pose == null ? 1 : 0);
        data.addProperty("locationData", pose == null ? ""
                : java.util.Base64.getEncoder().encodeToString(pose.getBytes(StandardCharsets.UTF_8)));
        reply(ex, ok(data.toString()));
    }

    private void proxy(HttpExchange ex) throws IOException {
        JsonObject req = sessionRequest(ex);
        if (req == null) {
            return;
        }
        String token = str(req, "token");
        App app = apps.get(sessions.get(token));
        String apiId = str(req, "requestId");
        String params = str(req, "requestUrlParms");
        String headers = str(req, "requestHeaders");
        String payload = str(req, "requestBody");
        String nonce = str(req, "nonce");
        long timestamp = req.has("timestamp") ? req.get("timestamp").getAsLong() : 0L;
        if (nonce == null || !sha256("proxy|" + sessions.get(token) + "|" + app.secret + "|" + nonce + "|" + payload
                + "|" + headers + "|" + apiId + "|" + params + "|" + timestamp + "|" + token).equals(str(req, "sign"))) {
            reply(ex, error(CODE_BAD_SIGN, "signature does not match"));
            return;
        }
        String url = apiId == null ? null : apis.get(apiId);
        if (url == null) {
            reply(ex, error(CODE_BAD_REQUEST, "no API " + apiId));
            return;
        }
        java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(
                params == null || params.isEmpty() ? url : url + "?" + params).openConnection();
        JsonObject data = new JsonObject();
        try {
            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry<String, com.google.gson.JsonElement> h : JsonParser.parseString(headers).getAsJsonObject().entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue().getAsString());
                }
            }
            if (payload != null) {
                conn.setDoOutput(true);
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(payload.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = conn.getResponseCode();
            JsonObject answerHeaders = new JsonObject();
            for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
                if (h.getKey() != null) {
                    answerHeaders.addProperty(h.getKey(), String.join(",", h.getValue()));
                }
            }
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            data.addProperty("status", status);
            data.addProperty("headers", answerHeaders.toString());
            data.addProperty("body", in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            reply(ex, error(502, "API " + apiId + " failed: " + e.getMessage()));
            return;
        } finally {
            conn.disconnect();
        }
        reply(ex, ok(data.toString()));
    }

    private void file(HttpExchange ex) throws IOException {
        requests.add(ex.getRequestURI().getPath());
        String path = ex.getRequestURI().getPath();
        byte[] bytes = files.get(path.substring(path.lastIndexOf('/') + 1));
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/zip");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A device supports AR when its model is one of those its operator listed. */
    private void deviceFeature(HttpExchange ex) throws IOException {
        JsonObject req = jsonBody(ex);
        if (req == null) {
            return;
        }
        String model = str(req, "model");
        reply(ex, ok("{\"arSupport\":" + (model != null && arModels.contains(model))
                + ",\"arcoreSupported\":false,\"arEngineSupported\":false,"
                + "\"collected\":" + (model != null) + ",\"updateTime\":" + System.currentTimeMillis() + "}"));
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private String body(HttpExchange ex) throws IOException {
        requests.add(ex.getRequestURI().getPath());
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static String ok(String data) {
        return "{\"code\":0,\"msg\":\"\",\"data\":" + data + "}";
    }

    private static String error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o.toString();
    }

    private static void reply(HttpExchange ex, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static String sha256(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void close() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        ArSdkServer s = new ArSdkServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        if (args.length > 1) {
            s.loadApps(args[1]);
        }
        if (args.length > 2) {
            s.loadArModels(args[2]);
        }
        System.out.println("AR SDK server on " + s.getBaseUrl());
    }
}
