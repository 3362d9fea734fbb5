/*
 * Stand-in for the OA server that com.jalsavio.liboa talks to (its gateway "oaHostUrl +
 * /kong/kong-gateway/..." can't be had here). A small working replacement on 127.0.0.1 with real
 * state: users and their sessions, the incoming documents (each at a workflow node with its
 * handlers and a process record), the files of the network disc (documents, uploads,
 * signatures), the users' common opinions. Answers are computed from the requests: a pass moves
 * the document to the next node and its handlers, a send back returns it to a node it went
 * through, a take back returns it to the one who passed it, hang up / end / delete change its
 * state, and each action is written into the process record. Every request needs the
 * Authorization header of a session the server issued ("bearer <token>"), else code "401".
 * The H5 pages (oa-h5, oa-h52, the org tree) are served as plain pages. Speech recognition
 * (audio-interact-service) is an engine it does not have: it answers that the service is not
 * available.
 * Start: new OaServer().start(); Dart's part (the "json" of OpenReceiveDetail/OpenSendPdf/
 * JumpSelectPerson) is documentJson(indocId, username), which points oaHostUrl at url().
 */
package oaserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class OaServer {
    public static final String GATEWAY = "/kong/kong-gateway/";

    /** A user of the OA system. */
    public static final class User {
        public final String userId, userName, name, orgCode, orgId;

        User(String userId, String userName, String name, String orgCode, String orgId) {
            this.userId = userId;
            this.userName = userName;
            this.name = name;
            this.orgCode = orgCode;
            this.orgId = orgId;
        }
    }

    /** An incoming document and where it stands in its workflow. */
    public static final class Document {
        public final String indocId, jbmpExeId, title;
        public String taskId, node, fileId, state = "open";
        /** user names who hold the document at its node */
        public List<String> handlers = new ArrayList<>();
        /** the nodes it went through, oldest first: node key, who handled it, when it left */
        public final List<JSONObject> passed = new ArrayList<>();
        /** the process record: one line an action */
        public final List<String> record = new ArrayList<>();

        Document(String indocId, String title) {
            this.indocId = indocId;
            this.jbmpExeId = "exe-" + indocId;
            this.title = title;
        }
    }

    private HttpServer server;
    private final Map<String, User> users = new LinkedHashMap<>();
    /** token -> user name */
    private final Map<String, String> sessions = new LinkedHashMap<>();
    private final Map<String, Document> documents = new LinkedHashMap<>();
    /** network disc: file id -> bytes */
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    /** user name -> file id of the signature picture */
    private final Map<String, String> signatures = new LinkedHashMap<>();
    /** user name -> common opinions */
    private final Map<String, List<String>> opinions = new LinkedHashMap<>();
    /** workflow: node key -> its name; node key -> the user names who handle it by default */
    private final Map<String, String> nodeNames = new LinkedHashMap<>();
    private final Map<String, List<String>> nodeUsers = new LinkedHashMap<>();
    /** the requests, "METHOD path", oldest first */
    public final List<String> calls = new ArrayList<>();
    private int nextTask = 1;

    public OaServer() {
        addUser("u1", "zhangsan", "张三", "350102003002", "org-1");
        addUser("u2", "lisi", "李四", "350102003002", "org-1");
        addUser("u3", "wangwu", "王五", "350102003001", "org-2");
        addNode("IN_DOC_DJ", "登记", "zhangsan");
        addNode("IN_DOC_NB", "拟办", "lisi");
        addNode("IN_DOC_PS", "批示", "lisi", "wangwu");
        addNode("END", "办结");
    }

    public synchronized User addUser(String userId, String userName, String name, String orgCode, String orgId) {
        User user = new User(userId, userName, name, orgCode, orgId);
        users.put(userName, user);
        return user;
    }

    public synchronized void addNode(String key, String name, String... defaultUsers) {
        nodeNames.put(key, name);
        nodeUsers.put(key, new ArrayList<>(List.of(defaultUsers)));
    }

    public OaServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Opens a session for the user; the token goes into "authorization" as "bearer <token>". */
    public synchronized String login(String userName) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, userName);
        return token;
    }

    /** Stores a file on the network disc and returns its id. */
    public synchronized String putFile(byte[] content) {
        String id = UUID.randomUUID().toString().replace("-", "");
        files.put(id, content);
        return id;
    }

    public synchronized byte[] file(String id) {
        return files.get(id);
    }

    public synchronized void setSignature(String userName, byte[] png) {
        signatures.put(userName, putFile(png));
    }

    public synchronized void addOpinion(String userName, String opinion) {
        opinions.computeIfAbsent(userName, k -> new ArrayList<>()).add(opinion);
    }

    /** Registers an incoming document with its file, at the first node, held by userName. */
    public synchronized Document receive(String indocId, String title, byte[] pdf, String userName) {
        Document doc = new Document(indocId, title);
        doc.fileId = putFile(pdf);
        doc.node = nodeNames.keySet().iterator().next();
        doc.taskId = "task-" + (nextTask++);
        doc.handlers.add(userName);
        doc.record.add(now() + " " + name(userName) + " 收文登记");
        documents.put(indocId, doc);
        return doc;
    }

    public synchronized Document document(String indocId) {
        return documents.get(indocId);
    }

    /**
     * The "json" Dart hands to the OA screens for this document and user (with a new session):
     * host, user, tokens, file, workflow URLs and the next nodes the user may choose.
     */
    public synchronized String documentJson(String indocId, String userName) {
        Document doc = documents.get(indocId);
        User user = users.get(userName);
        String token = login(userName);
        String api = url() + GATEWAY;
        JSONObject o = new JSONObject(true);
        o.put("oaHostUrl", url() + "/");
        o.put("id", doc.indocId);
        o.put("username", user.userName);
        o.put("uniqueUsername", user.userName);
        o.put("name", user.name);
        o.put("authorization", "bearer " + token);
        o.put("access_token", token);
        o.put("refresh_token", "refresh-" + token);
        o.put("orgId", user.orgId);
        o.put("userOrgCode", user.orgCode);
        o.put("gmtOrgcode", user.orgCode);
        o.put("fromOrgCode", "");
        o.put("outDocId", "");
        o.put("outProcessingTime", "");
        o.put("isShowFF", "false");
        o.put("indocId", doc.indocId);
        o.put("taskId", doc.taskId);
        o.put("tacheKey", doc.node);
        o.put("leader", "");
        o.put("jbmpExeId", doc.jbmpExeId);
        o.put("status", "0");
        o.put("index", "0");
        o.put("fileId", doc.fileId);
        o.put("fileName", doc.title + ".pdf");
        o.put("fileUrl", api + "api-netdisc/oss/download/" + doc.fileId + ".pdf");
        o.put("uploadOssUrl", api + "api-netdisc/oss/upload");
        o.put("oaReceivePass", api + "document-center/oaindocument/pass");
        o.put("oaTakeBack", api + "document-center/oaindocument/takeBack");
        o.put("oaSendBack", api + "document-center/oaindocument/sendBack");
        o.put("oaGetBackNode", api + "document-center/oaindocument/backNode");
        o.put("accessory", doc.fileId);
        JSONArray keys = new JSONArray();
        JSONArray names = new JSONArray();
        boolean after = false;
        for (String key : nodeNames.keySet()) {
            if (after) {
                keys.add(key);
                names.add(nodeNames.get(key));
            }
            if (key.equals(doc.node)) after = true;
        }
        o.put("nodeKey", keys);
        o.put("nodeName", names);
        return o.toJSONString();
    }

    private void handle(HttpExchange ex) throws IOException {
        // the request target as sent: a host URL ending in '/' gives "//kong/..." (which
        // URI would read as an authority), so slashes are folded by hand
        String target = ex.getRequestURI().toString();
        int q = target.indexOf('?');
        String path = java.net.URLDecoder.decode(q < 0 ? target : target.substring(0, q), StandardCharsets.UTF_8)
                .replaceAll("/{2,}", "/");
        String query = q < 0 ? null : target.substring(q + 1);
        byte[] body = readAll(ex.getRequestBody());
        synchronized (this) {
            calls.add(ex.getRequestMethod() + " " + path);
        }
        try {
            if (!path.startsWith(GATEWAY)) {
                page(ex, path);
                return;
            }
            String user = sessionUser(ex.getRequestHeaders().getFirst("Authorization"));
            if (user == null) {
                json(ex, answer("401", "未登录或登录已过期", null));
                return;
            }
            String api = path.substring(GATEWAY.length());
            if (api.startsWith("api-netdisc/oss/download/") || api.startsWith("api-netdisc/oss/preview/")) {
                String id = api.substring(api.lastIndexOf('/') + 1).replace(".pdf", "");
                byte[] content = file(id);
                if (content == null) {
                    send(ex, 404, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/octet-stream", content);
                }
                return;
            }
            json(ex, api(user, api, query, ex.getRequestHeaders().getFirst("Content-Type"), body));
        } catch (RuntimeException e) {
            json(ex, answer("500", String.valueOf(e.getMessage()), null));
        }
    }

    private synchronized JSONObject api(String user, String api, String query, String contentType, byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8);
        if (api.startsWith("attendance-center/common/getNodeDefaultUserAndSelectUser/")) {
            String[] parts = api.split("/");
            String node = parts[parts.length - 2];
            if (!nodeNames.containsKey(node)) return answer("1", "环节不存在：" + node, null);
            JSONArray optional = new JSONArray();
            for (String name : nodeUsers.get(node)) optional.add(person(users.get(name)));
            JSONObject data = new JSONObject(true);
            data.put("optionalUser", optional);
            data.put("loginUserInfo", person(users.get(user)));
            return answer("0", "成功", data);
        }
        if (api.equals("attendance-center/oasignature/getSignature")) {
            JSONObject data = new JSONObject();
            data.put("fileId", signatures.getOrDefault(user, ""));
            return answer("0", "成功", data);
        }
        if (api.equals("api-netdisc/oss/upload")) {
            byte[] content = multipartFile(contentType, body);
            if (content == null) return answer("1", "没有文件", null);
            JSONObject data = new JSONObject();
            data.put("id", putFile(content));
            return answer("0", "上传成功", data);
        }
        if (api.equals("document-center/oaindocument/pass")) {
            JSONObject in = JSON.parseObject(text);
            Document doc = held(in.getString("indocId"), user);
            if (doc == null) return answer("1", "您不是当前办理人", null);
            if (!doc.taskId.equals(in.getString("taskId"))) return answer("1", "任务已办理", null);
            String next = in.getString("nextNode");
            if (!nodeNames.containsKey(next)) return answer("1", "环节不存在：" + next, null);
            if (in.getString("pdfId") != null && files.containsKey(in.getString("pdfId"))) {
                doc.fileId = in.getString("pdfId");
            }
            List<String> handlers = new ArrayList<>();
            String handleUser = in.getString("handleUser");
            if (handleUser != null && !handleUser.isEmpty()) {
                for (String name : handleUser.split(",")) {
                    if (!users.containsKey(name)) return answer("1", "办理人不存在：" + name, null);
                    handlers.add(name);
                }
            } else {
                handlers.addAll(nodeUsers.get(next));
            }
            leave(doc, user);
            doc.node = next;
            doc.handlers = handlers;
            if ("END".equals(next)) doc.state = "done";
            doc.record.add(now() + " " + name(user) + " 提交至" + nodeNames.get(next) + " " + names(handlers));
            return answer("0", "提交成功", null);
        }
        if (api.equals("document-center/oaindocument/backNode")) {
            Document doc = byTask(param(query, "currentTaskId"));
            if (doc == null) return answer("1", "任务不存在", null);
            JSONArray data = new JSONArray();
            for (JSONObject step : doc.passed) {
                JSONObject node = new JSONObject(true);
                node.put("nodeId", step.getString("node"));
                node.put("nodeName", nodeNames.get(step.getString("node")));
                node.put("endTime", step.getString("endTime"));
                data.add(node);
            }
            return answer("0", "成功", data);
        }
        if (api.equals("attendance-center/common/getTaskDoneUserInfo")) {
            JSONObject in = JSON.parseObject(text);
            JSONArray data = new JSONArray();
            for (Document doc : documents.values()) {
                if (!doc.jbmpExeId.equals(in.getString("jbmpExeId"))) continue;
                for (JSONObject step : doc.passed) {
                    if (step.getString("node").equals(in.getString("taskKey"))) {
                        JSONObject person = new JSONObject();
                        person.put("name", name(step.getString("user")));
                        data.add(person);
                    }
                }
            }
            return answer("0", "成功", data);
        }
        if (api.equals("document-center/oaindocument/sendBack")) {
            JSONObject in = JSON.parseObject(text);
            Document doc = byTask(in.getString("taskId"));
            if (doc == null || !doc.handlers.contains(user)) return answer("1", "您不是当前办理人", null);
            String target = in.getString("targetNode");
            JSONObject step = null;
            for (JSONObject s : doc.passed) if (s.getString("node").equals(target)) step = s;
            if (step == null) return answer("1", "不能退回到该环节", null);
            doc.passed.subList(doc.passed.indexOf(step), doc.passed.size()).clear();
            doc.node = target;
            doc.handlers = new ArrayList<>(List.of(step.getString("user")));
            doc.taskId = "task-" + (nextTask++);
            doc.record.add(now() + " " + name(user) + " 退回至" + nodeNames.get(target) + "：" + in.getString("opinion"));
            return answer("0", "退回成功", null);
        }
        if (api.startsWith("document-center/oaindocument/takeBack/")) {
            String[] parts = api.split("/");
            Document doc = documents.get(parts[parts.length - 1]);
            if (doc == null || doc.passed.isEmpty()) return answer("1", "文件不存在", null);
            JSONObject last = doc.passed.get(doc.passed.size() - 1);
            if (!last.getString("user").equals(user)) return answer("1", "只能取回自己提交的文件", null);
            doc.passed.remove(doc.passed.size() - 1);
            doc.node = last.getString("node");
            doc.handlers = new ArrayList<>(List.of(user));
            doc.state = "open";
            doc.taskId = "task-" + (nextTask++);
            doc.record.add(now() + " " + name(user) + " 取回");
            return answer("0", "取回成功", null);
        }
        if (api.equals("document-center/summary/monitorEnd") || api.equals("document-center/summary/monitorDelete")
                || api.equals("attendance-center/common/otherHangUp")) {
            String state = api.endsWith("monitorEnd") ? "ended" : api.endsWith("monitorDelete") ? "deleted" : "hungUp";
            int changed = 0;
            for (Object item : JSON.parseArray(text)) {
                JSONObject in = (JSONObject) item;
                for (Document doc : documents.values()) {
                    if (doc.indocId.equals(in.getString("id")) || doc.jbmpExeId.equals(in.getString("jbmpExeId"))) {
                        doc.state = state;
                        doc.record.add(now() + " " + name(user) + " " + state);
                        changed++;
                    }
                }
            }
            return changed > 0 ? answer("0", "操作成功", null) : answer("1", "文件不存在", null);
        }
        if (api.equals("document-center/oacollect/page")) {
            JSONArray records = new JSONArray();
            for (String opinion : opinions.getOrDefault(user, List.of())) {
                JSONObject o = new JSONObject();
                o.put("content", opinion);
                records.add(o);
            }
            JSONObject data = new JSONObject();
            data.put("records", records);
            data.put("total", records.size());
            return answer("0", "成功", data);
        }
        if (api.equals("document-center/oaoutdocpassround/passRound")) {
            JSONObject in = JSON.parseObject(text);
            int count = 0;
            for (Document doc : documents.values()) {
                if (doc.indocId.equals(in.getString("indocId")) || doc.indocId.equals(in.getString("id"))) {
                    doc.record.add(now() + " " + name(user) + " 传阅 " + in.toJSONString());
                    count++;
                }
            }
            return count > 0 ? answer("0", "传阅成功", null) : answer("1", "文件不存在", null);
        }
        if (api.equals("audio-interact-service/iat-api/v2/iat")) {
            // speech recognition is an engine this stand-in does not have: it takes the recording
            // and says so
            if (multipartFile(contentType, body) == null) return answer("1", "没有录音文件", null);
            return answer("1", "语音识别服务不可用", null);
        }
        return answer("404", "接口不存在：" + api, null);
    }

    private void leave(Document doc, String user) {
        JSONObject step = new JSONObject(true);
        step.put("node", doc.node);
        step.put("user", user);
        step.put("endTime", now());
        doc.passed.add(step);
        doc.taskId = "task-" + (nextTask++);
    }

    private Document held(String indocId, String user) {
        Document doc = documents.get(indocId);
        return doc != null && doc.handlers.contains(user) ? doc : null;
    }

    private Document byTask(String taskId) {
        for (Document doc : documents.values()) if (doc.taskId.equals(taskId)) return doc;
        return null;
    }

    private synchronized String sessionUser(String authorization) {
        if (authorization == null) return null;
        String token = authorization.replaceFirst("(?i)^bearer\\s+", "");
        return sessions.get(token);
    }

    private JSONObject person(User u) {
        JSONObject p = new JSONObject(true);
        p.put("userId", u.userId);
        p.put("name", u.name);
        p.put("userName", u.userName);
        p.put("orgCode", u.orgCode);
        p.put("orgId", u.orgId);
        return p;
    }

    private String name(String userName) {
        User u = users.get(userName);
        return u == null ? userName : u.name;
    }

    private String names(List<String> userNames) {
        List<String> out = new ArrayList<>();
        for (String n : userNames) out.add(name(n));
        return String.join(",", out);
    }

    private static JSONObject answer(String code, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        o.put("data", data);
        return o;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String param(String query, String key) {
        if (query == null) return null;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) return pair.substring(eq + 1);
        }
        return null;
    }

    /** The content of the first file part of a multipart/form-data body. */
    private static byte[] multipartFile(String contentType, byte[] body) {
        if (contentType == null || !contentType.contains("boundary=")) return null;
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String latin = new String(body, StandardCharsets.ISO_8859_1);
        int part = latin.indexOf("filename=");
        if (part < 0) return null;
        int start = latin.indexOf("\r\n\r\n", part) + 4;
        int end = latin.indexOf("\r\n" + boundary, start);
        if (start < 4 || end < 0) return null;
        byte[] out = new byte[end - start];
        System.arraycopy(body, start, out, 0, out.length);
        return out;
    }

    private void page(HttpExchange ex, String path) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>OA</title></head>"
                + "<body><div id=\"app\">" + path + "</div></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void json(HttpExchange ex, JSONObject o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", o.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
