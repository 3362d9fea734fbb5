// Stand-in for the usage-analytics back end that net.quamebex.mdp_analytics reports to (its host
// is whatever "path" Dart hands to the plugin's setup), which can't be had here. A small HTTP
// server on 127.0.0.1 (JDK com.sun.net.httpserver) with real state:
//   POST <path>/get-jwt       {ak, randomNumber, timeStamp, sign}: sign must be SM3(sk + randomNumber
//                             + timeStamp) of an app registered here, each randomNumber once; answers
//                             {"code":"0","data":<token>} or another code with a msg
//   POST <path>/report-info?report_access_token=<token>   {id, operator, data}: kept, answered with
//                             {"code":"0","data":<record id>}
// No app is registered unless the one who starts it adds one (addApp), so the app's own key is
// refused: the service's gate stays shut.
// Start: new AnalyticsServer().start(port) (0 = any free port) returns the port.
package mdpanalytics;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.melvono.base.utils.sm3.SM3Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class AnalyticsServer {
    private HttpServer http;
    private final Map<String, String> apps = new ConcurrentHashMap<>();
    private final Set<String> usedNonces = ConcurrentHashMap.newKeySet();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final List<JSONObject> records = Collections.synchronizedList(new ArrayList<>());

    /** Registers an app key with its secret. */
    public void addApp(String ak, String sk) {
        apps.put(ak, sk);
    }

    /** The reports taken so far, each {id, ak, operator, data}. */
    public List<JSONObject> records() {
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }

    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(2));
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        JSONObject answer;
        try {
            String path = ex.getRequestURI().getPath();
            JSONObject body;
            try (InputStream in = ex.getRequestBody()) {
                body = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            if (!"POST".equals(ex.getRequestMethod()) || body == null) {
                answer = fail("400", "POST a JSON body");
            } else if (path.endsWith("/get-jwt")) {
                answer = jwt(body);
            } else if (path.endsWith("/report-info")) {
                answer = report(query(ex.getRequestURI().getRawQuery(), "report_access_token"), body);
            } else {
                answer = fail("404", "no such service " + path);
            }
        } catch (RuntimeException e) {
            answer = fail("400", String.valueOf(e.getMessage()));
        }
        byte[] out = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject jwt(JSONObject body) {
        String ak = body.getString("ak");
        String sk = ak == null ? null : apps.get(ak);
        if (sk == null) return fail("401", "unknown app key");
        String nonce = body.getString("randomNumber");
        String sign = SM3Utils.encrypt(sk + nonce + body.getLongValue("timeStamp"));
        if (nonce == null || !sign.equalsIgnoreCase(body.getString("sign"))) return fail("403", "bad sign");
        if (!usedNonces.add(nonce)) return fail("409", "request replayed");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, ak);
        return ok(token);
    }

    private JSONObject report(String token, JSONObject body) {
        String ak = token == null ? null : tokens.get(token);
        if (ak == null) return fail("401", "bad report_access_token");
        if (body.getString("operator") == null) return fail("400", "no operator");
        JSONObject record = new JSONObject();
        record.put("ak", ak);
        record.put("operator", body.getString("operator"));
        record.put("data", body.get("data"));
        synchronized (records) {
            record.put("id", String.valueOf(records.size() + 1));
            records.add(record);
        }
        return ok(record.getString("id"));
    }

    private static String query(String raw, String key) {
        if (raw == null) return null;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) return pair.substring(eq + 1);
        }
        return null;
    }

    private static JSONObject ok(String data) {
        JSONObject o = new JSONObject();
        o.put("code", "0");
        o.put("data", data);
        return o;
    }

    private static JSONObject fail(String code, String msg) {
        JSONObject o = new JSONObject();
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }
}
