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
 * users by their IM user ID, as the app sends them, and kept with a read flag per receiver. Also
 * the file store (multipart upload, download, preview, delete), the subscription message types with each user's subscribe
 * and do-not-disturb state and their messages, and the SMS sender (texts kept per receiver, as sent).
 * Answers are {@code {"success":..,"code":..,"msg":..,"data":..}}.
 */
public class BAGatewayServer {

    static final String BASE = "/kong/kong-gateway";

    static final class User {
        String name;
        String id;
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

    static final class StoredFile {
        String name;
        String owner;
        byte[] bytes;
    }

    /** a subscription message type: forced ones can't be unsubscribed */
    static final class MsgType {
        String name;
        boolean forced;
        final java.util.Set<String> subscribers = new java.util.HashSet<>();
        final java.util.Set<String> undisturbed = new java.util.HashSet<>();
        final List<JSONObject> messages = new ArrayList<>();
    }

    private final Map<String, StoredFile> files = new HashMap<>();
    private final Map<String, MsgType> subscriptions = new LinkedHashMap<>();
    private final Map<String, List<String>> sms = new HashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, String> msgTypes = new LinkedHashMap<>();
    private final List<Notice> notices = new ArrayList<>();
    private HttpServer server;
    private int nextId = 1;

    public BAGatewayServer() {
        msgTypes.put("@一下", "10");
    }

    /** a user the gateway knows by the token the app sends, and by his IM user ID */
    public synchronized void addUser(String token, String name, String userID) {
        User u = new User();
        u.name = name;
        u.id = userID;
        byToken.put(token, u);
    }

    /** a notice from one user to others (by IM user ID), as the compose screen sends it */
    public synchronized void addNotice(String senderToken, String content, String... toUserIDs) {
        Notice n = new Notice();
        n.id = String.valueOf(nextId++);
        n.sender = byToken.get(senderToken).name;
        n.title = "@一下";
        n.content = content;
        n.time = System.currentTimeMillis();
        for (String p : toUserIDs) {
            n.readBy.put(p, false);
        }
        notices.add(n);
    }

    /** a message pushed to the subscribers of a type (created with the first message) */
    public synchronized void addSubscriptionMsg(String typeID, String typeName, boolean forced, String title, String content) {
        MsgType t = subscriptions.computeIfAbsent(typeID, k -> new MsgType());
        t.name = typeName;
        t.forced = forced;
        try {
            t.messages.add(new JSONObject().put("id", typeID + "-" + (t.messages.size() + 1)).put("uiStyle", 3)
                    .put("pushMsgTitle", title).put("pushMsgCont", content).put("msgTypeName", typeName)
                    .put("gmtCreate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** the texts sent to a receiver */
    public synchronized List<String> smsTo(String userID) {
        return new ArrayList<>(sms.getOrDefault(userID, new ArrayList<>()));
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
                String query = ex.getRequestURI().getQuery();
                byte[] raw = ex.getRequestBody().readAllBytes();
                if (path.matches("/api-file/file/[^/]+/(download|preview)")) {
                    StoredFile f;
                    synchronized (this) {
                        f = files.get(path.split("/")[3]);
                    }
                    send(ex, f == null ? 404 : 200, f == null ? new byte[0] : f.bytes, "application/octet-stream");
                    return;
                }
                if (path.equals("/api-file/file/uploadFileAndRetInfo")) {
                    answer = upload(user, ex.getRequestHeaders().getFirst("Content-Type"), raw);
                } else {
                    String body = new String(raw, StandardCharsets.UTF_8);
                    if (query != null && query.startsWith("msgType=")) {
                        path += "/" + query.substring("msgType=".length());
                    }
                    answer = answer(user, path, body.isEmpty() ? new JSONObject() : new JSONObject(body));
                }
            }
        } catch (JSONException e) {
            status = 400;
            answer = new JSONObject();
        }
        send(ex, status, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, int status, byte[] out, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** the names of the stored files of a "id,id" list, in its order */
    private String fileNames(String ids) {
        List<String> names = new ArrayList<>();
        for (String id : ids == null || ids.isEmpty() ? new String[0] : ids.split(",")) {
            StoredFile f = files.get(id);
            names.add(f == null ? id : f.name);
        }
        return String.join(",", names);
    }

    /** keeps the "file" part of a multipart form under a new id */
    private synchronized JSONObject upload(User user, String contentType, byte[] raw) throws JSONException {
        Map<String, String> form = BAWebServer.multipart(contentType, raw);
        if (!form.containsKey("filename")) {
            return new JSONObject().put("success", false).put("code", "400").put("msg", "no file");
        }
        StoredFile f = new StoredFile();
        f.name = form.get("filename");
        f.owner = user.name;
        f.bytes = form.get("file").getBytes(StandardCharsets.ISO_8859_1);
        String id = "f" + nextId++;
        files.put(id, f);
        return ok(new JSONObject().put("id", id).put("name", f.name).put("fileSize", String.valueOf(f.bytes.length))
                .put("fileType", f.name.substring(f.name.lastIndexOf('.') + 1)));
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
                boolean mine = sent ? n.sender.equals(user.name) : n.readBy.containsKey(user.id);
                if (!mine || (!sent && !read.isEmpty() && n.readBy.get(user.id) != "1".equals(read))) {
                    continue;
                }
                JSONObject record = new JSONObject().put("id", n.id).put("desc", n.content).put("senderName", n.sender)
                        .put("gmtCreate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(n.time))).put("isRead", !sent && n.readBy.get(user.id) ? 1 : 0)
                        .put("msgFile", n.file == null ? "" : n.file).put("fileName", fileNames(n.file));
                // the receivers and their read state come with the notices the user sent only
                for (Map.Entry<String, Boolean> e : n.readBy.entrySet()) {
                    if (sent) {
                        String name = byToken.values().stream().filter(u -> u.id.equals(e.getKey())).map(u -> u.name).findFirst().orElse(e.getKey());
                        record.append("userNames", new JSONObject().put("userName", name).put("isRead", e.getValue() ? "1" : "0"));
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
                if (n.id.equals(req.optString("id")) && n.readBy.containsKey(user.id)) {
                    n.readBy.put(user.id, "1".equals(req.optString("isRead")));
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
        if (path.matches("/api-file/file/[^/]+/delete")) {
            StoredFile f = files.get(path.split("/")[3]);
            if (f == null || !f.owner.equals(user.name)) {
                return new JSONObject().put("success", false).put("code", "404").put("msg", "no file");
            }
            files.remove(path.split("/")[3]);
            return ok(true);
        }
        if (path.equals("/message-center/sctelmsg/send-sms")) {
            for (String phone : req.optString("phoneNumbers").split(",")) {
                sms.computeIfAbsent(phone.trim(), k -> new ArrayList<>()).add(req.optString("content"));
            }
            return ok(true);
        }
        if (path.startsWith("/api-message/sc-msg-type/get-msgtype-info/")) {
            String id = path.substring("/api-message/sc-msg-type/get-msgtype-info/".length());
            MsgType t = subscriptions.get(id);
            return t == null ? new JSONObject().put("success", false).put("code", "404").put("msg", "no type " + id)
                    : ok(new JSONObject().put("id", id).put("subscribe", t.forced || t.subscribers.contains(user.id))
                    .put("undisturbed", t.undisturbed.contains(user.id)).put("subscribeType", t.forced ? "1" : "0"));
        }
        if (path.startsWith("/api-message/msg-subscribe/") || path.startsWith("/api-message/msg-undisturbed/")) {
            String[] parts = path.split("/");
            MsgType t = subscriptions.get(parts.length > 4 ? parts[4] : req.optString("msgType"));
            if (t == null || (t.forced && parts[3].equals("cancel-subscribe"))) {
                return new JSONObject().put("success", false).put("code", "400").put("msg", "no such type, or forced");
            }
            java.util.Set<String> set = parts[2].equals("msg-subscribe") ? t.subscribers : t.undisturbed;
            if (parts[3].startsWith("cancel")) {
                set.remove(user.id);
            } else {
                set.add(user.id);
            }
            return ok(true);
        }
        if (path.equals("/api-message/mysysmsg/page")) {
            JSONObject cond = req.optJSONObject("condition");
            MsgType t = subscriptions.get(cond == null ? "" : cond.optString("incidentType"));
            JSONArray records = new JSONArray();
            List<JSONObject> all = t == null ? new ArrayList<>() : t.messages;
            JSONObject page = req.optJSONObject("page");
            int current = page == null ? 1 : page.optInt("current", 1);
            int size = page == null ? 10 : page.optInt("size", 10);
            // newest page first: page 1 holds the latest messages, oldest first within a page
            int end = all.size() - (current - 1) * size;
            for (int i = Math.max(0, end - size); i < end; i++) {
                records.put(all.get(i));
            }
            return ok(new JSONObject().put("records", records).put("total", all.size()));
        }
        return new JSONObject().put("success", false).put("code", "404").put("msg", "unknown " + path);
    }
}
