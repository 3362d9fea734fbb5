package com.bellelin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the API gateway (IMUrlConstantsUs.URL_KONG, can't be had) behind the IM's "@"
 * notices and subscription messages: on a loopback port under /kong/kong-gateway. Requests carry
 * "Authorization: &lt;type&gt; &lt;token&gt;"; an unknown token answers 401. Notices are sent to
 * users by phone number and kept with a read flag per receiver. Answers are
 * {@code {"success":..,"code":..,"msg":..,"data":..}}.
 */
public class BAGatewayServer {

    static final String BASE = "/kong/kong-gateway";

    static final class User {
        String name;
        String phone;
    }

    static final class Notice {
        String id;
        String sender;
        String title;
        String content;
        String file;
        long time;
        final Map<String, Boolean> readBy = new LinkedHashMap<>();
    }

    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, String> msgTypes = new LinkedHashMap<>();
    private final List<Notice> notices = new ArrayList<>();
    private HttpServer server;
    private int nextId = 1;

    public BAGatewayServer() {
        msgTypes.put("@一下", "10");
    }

    /** a user the gateway knows by the token the app sends */
    public synchronized void addUser(String token, String name, String phone) {
        User u = new User();
        u.name = name;
        u.phone = phone;
        byToken.put(token, u);
    }

    /** a notice from one user to others (by phone), as the compose screen sends it */
    public synchronized void addNotice(String senderToken, String content, String... toPhones) {
        Notice n = new Notice();
        n.id = String.valueOf(nextId++);
        n.sender = byToken.get(senderToken).name;
        n.title = "@一下";
        n.content = content;
        n.time = System.currentTimeMillis();
        for (String p : toPhones) {
            n.readBy.put(p, false);
        }
        notices.add(n);
    }

    /** @return the gateway's base URL for BASetupApiUrl */
    public synchronized String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(BASE + "/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JSONObject answer;
        try {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth == null ? "" : auth.substring(auth.indexOf(' ') + 1);
            User user;
            synchronized (this) {
                user = byToken.get(token);
            }
            if (user == null) {
                status = 401;
                answer = new JSONObject().put("success", false).put("code", "401").put("msg", "token invalid");
            } else {
                String path = URLDecoder.decode(ex.getRequestURI().getPath(), "UTF-8").substring(BASE.length());
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                answer = answer(user, path, body.isEmpty() ? new JSONObject() : new JSONObject(body));
            }
        } catch (JSONException e) {
            status = 400;
            answer = new JSONObject();
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("success", true).put("code", "200").put("msg", "").put("data", data);
    }

    private synchronized JSONObject answer(User user, String path, JSONObject req) throws JSONException {
        if (path.startsWith("/api-message/sc-msg-type/get-by-typename/")) {
            String name = path.substring("/api-message/sc-msg-type/get-by-typename/".length());
            String id = msgTypes.get(name);
            return id == null ? new JSONObject().put("success", false).put("code", "404").put("msg", "no type " + name)
                    : ok(new JSONObject().put("id", id).put("typeName", name));
        }
        if (path.equals("/api-message/mysysmsg/mymsg-or-mysend")) {
            JSONObject cond = req.optJSONObject("condition");
            boolean sent = cond != null && "1".equals(cond.optString("isSend"));
            String read = cond == null ? "" : cond.optString("isRead");
            JSONArray records = new JSONArray();
            for (int i = notices.size() - 1; i >= 0; i--) {
                Notice n = notices.get(i);
                boolean mine = sent ? n.sender.equals(user.name) : n.readBy.containsKey(user.phone);
                if (!mine || (!sent && !read.isEmpty() && n.readBy.get(user.phone) != "1".equals(read))) {
                    continue;
                }
                JSONObject record = new JSONObject().put("id", n.id).put("desc", n.content).put("senderName", n.sender)
                        .put("gmtCreate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(n.time))).put("isRead", !sent && n.readBy.get(user.phone) ? 1 : 0)
                        .put("msgFile", n.file == null ? "" : n.file);
                // the receivers and their read state come with the notices the user sent only
                for (Map.Entry<String, Boolean> e : n.readBy.entrySet()) {
                    if (sent) {
                        record.append("userNames", new JSONObject().put("userName", e.getKey()).put("isRead", e.getValue() ? "1" : "0"));
                    }
                }
                records.put(record);
            }
            JSONObject page = req.optJSONObject("page");
            int current = page == null ? 1 : page.optInt("current", 1);
            int size = page == null ? 10 : page.optInt("size", 10);
            JSONArray slice = new JSONArray();
            for (int i = (current - 1) * size; i < Math.min(records.length(), current * size); i++) {
                slice.put(records.get(i));
            }
            return ok(new JSONObject().put("records", slice).put("total", records.length()));
        }
        if (path.equals("/api-message/mysysmsg/update")) {
            for (Notice n : notices) {
                if (n.id.equals(req.optString("id")) && n.readBy.containsKey(user.phone)) {
                    n.readBy.put(user.phone, "1".equals(req.optString("isRead")));
                    return ok(true);
                }
            }
            return new JSONObject().put("success", false).put("code", "404").put("msg", "no notice");
        }
        if (path.equals("/api-message/scmsg/send-by-userphone")) {
            Notice n = new Notice();
            n.id = String.valueOf(nextId++);
            n.sender = user.name;
            n.title = req.optString("msgTitle");
            n.content = req.optString("msgCont");
            n.file = req.optString("msgFile");
            n.time = System.currentTimeMillis();
            JSONArray to = req.optJSONArray("telNumbers");
            for (int i = 0; to != null && i < to.length(); i++) {
                n.readBy.put(to.getString(i), false);
            }
            notices.add(n);
            return ok(n.id);
        }
        return new JSONObject().put("success", false).put("code", "404").put("msg", "unknown " + path);
    }
}
