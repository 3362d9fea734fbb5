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
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the IM's web server (the login configuration's "webserver", can't be had): the
 * official (service) accounts under {@code /index.php/ServiceAccount/}: the accounts and who
 * follows them (by the uid the app sends), the users an account shuts out, its bottom menus and
 * its articles in pushes ("blocks"), newest first, and each article's page; and the files shared
 * in groups under {@code /api/pan/} (list, upload, delete by the uploader, download). Started by
 * {@link BAIMServer#start}, which names it in the login configuration.
 */
public class BAWebServer {

    static final class Account {
        String id;
        String name;
        String intro;
        String dept;
        final Set<String> followers = new HashSet<>();
        final Set<String> shutOut = new HashSet<>();
        final List<String> menus = new ArrayList<>();
        final List<JSONObject> blocks = new ArrayList<>();
    }

    /** a file shared in a group */
    static final class GroupFile {
        String id;
        String groupID;
        String name;
        String userID;
        String userName;
        long time;
        byte[] bytes;
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, GroupFile> groupFiles = new LinkedHashMap<>();
    private int nextFile = 1;
    private HttpServer server;
    private String base;

    public synchronized void addAccount(String id, String name, String intro, String dept, String... menus) {
        Account a = new Account();
        a.id = id;
        a.name = name;
        a.intro = intro;
        a.dept = dept;
        a.menus.addAll(List.of(menus));
        accounts.put(id, a);
    }

    /** an account's push of one article */
    public synchronized void addArticle(String accountID, String title, String intro, String content) {
        Account a = accounts.get(accountID);
        String block = String.valueOf(a.blocks.size() + 1);
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        try {
            JSONObject article = new JSONObject().put("article_id", accountID + "-" + block).put("article_title", title)
                    .put("article_intro", intro).put("article_content", content).put("article_cover", "")
                    .put("publish_time", time).put("block_id", block);
            a.blocks.add(new JSONObject().put("block_id", block).put("publish_time", time)
                    .put("article_list", new JSONArray().put(article)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** the user (uid) may neither see nor follow the account */
    public synchronized void shutOut(String accountID, String uid) {
        accounts.get(accountID).shutOut.add(uid);
    }

    public synchronized boolean follows(String accountID, String uid) {
        return accounts.get(accountID).followers.contains(uid);
    }

    /** @return the server's base address */
    public synchronized String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/index.php/ServiceAccount/", this::handle);
        server.createContext("/api/pan/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        return base;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        byte[] raw = ex.getRequestBody().readAllBytes();
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        boolean multipart = contentType.startsWith("multipart/");
        String body = multipart ? "" : new String(raw, StandardCharsets.UTF_8);
        if (multipart) {
            p.putAll(multipart(contentType, raw));
        }
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String path = ex.getRequestURI().getPath();
        String method = path.substring(path.lastIndexOf('/') + 1);
        String type = "application/json; charset=utf-8";
        String out;
        byte[] file = null;
        try {
            synchronized (this) {
                if (method.equals("getArticleDetail")) {
                    out = article(p);
                    type = "text/html; charset=utf-8";
                } else if (method.equals("download.html") && groupFiles.containsKey(p.get("file_id"))) {
                    out = "";
                    file = groupFiles.get(p.get("file_id")).bytes;
                    type = "application/octet-stream";
                } else if (path.startsWith("/api/pan/")) {
                    out = pan(method, p).toString();
                } else {
                    out = answer(method, p).toString();
                }
            }
        } catch (JSONException e) {
            out = "{\"status\":\"0\"}";
        }
        byte[] bytes = file != null ? file : out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private JSONObject answer(String method, Map<String, String> p) throws JSONException {
        String uid = p.getOrDefault("uid", "");
        Account a = accounts.get(p.getOrDefault("account_id", ""));
        if (method.equals("getServiceAccList")) {
            JSONArray list = new JSONArray();
            for (Account each : accounts.values()) {
                if (!each.shutOut.contains(uid)) {
                    list.put(new JSONObject().put("account_id", each.id).put("account_name", each.name)
                            .put("account_icon", "").put("account_intro", each.intro).put("dept_name", each.dept)
                            .put("is_follow", each.followers.contains(uid) ? "1" : "0"));
                }
            }
            return new JSONObject().put("status", "1").put("data", list);
        }
        if (a == null) {
            return new JSONObject().put("status", "0").put("msg", "no such account");
        }
        switch (method) {
            case "getServiceAccWhiteStatus":
                return new JSONObject().put("status", "1").put("data", new JSONObject().put("is_white", a.shutOut.contains(uid) ? "0" : "1"));
            case "getServiceAccFollowStatus":
                return new JSONObject().put("status", "1").put("data", new JSONObject().put("is_follow", a.followers.contains(uid) ? "1" : "0"));
            case "setServiceAccFollowStatus":
                if (a.shutOut.contains(uid)) {
                    return new JSONObject().put("status", "0");
                }
                if ("1".equals(p.get("is_follow"))) {
                    a.followers.add(uid);
                } else {
                    a.followers.remove(uid);
                }
                return new JSONObject().put("status", "1");
            case "getServiceAccMenuList": {
                JSONArray menus = new JSONArray();
                for (String name : a.menus) {
                    menus.put(new JSONObject().put("menu_name", name).put("menu_url", base + "/index.php/ServiceAccount/ServiceAccClient/getArticleDetail?account_id=" + a.id)
                            .put("sub_menu_list", new JSONArray()));
                }
                return new JSONObject().put("status", "1").put("data", new JSONObject().put("menu_list", menus));
            }
            case "getServiceAccHistoryArticleList": {
                int page = Integer.parseInt(p.getOrDefault("pager", "1"));
                int size = Integer.parseInt(p.getOrDefault("pager_size", "10"));
                JSONArray blocks = new JSONArray();
                for (int i = a.blocks.size() - 1 - (page - 1) * size; i >= 0 && blocks.length() < size; i--) {
                    blocks.put(a.blocks.get(i));
                }
                return new JSONObject().put("status", "1").put("data", new JSONObject().put("block_list", blocks));
            }
            default:
                return new JSONObject().put("status", "0").put("msg", "unknown " + method);
        }
    }

    /** the group files: a group's list, an upload to a group, a delete by the uploader */
    private JSONObject pan(String method, Map<String, String> p) throws JSONException {
        switch (method) {
            case "list_by_group.html": {
                JSONArray list = new JSONArray();
                for (GroupFile f : groupFiles.values()) {
                    if (f.groupID.equals(p.get("group_id"))) {
                        list.put(new JSONObject().put("file_id", f.id).put("file_name", f.name).put("file_size", String.valueOf(f.bytes.length))
                                .put("create_time", String.valueOf(f.time)).put("create_user_id", f.userID).put("create_user_name", f.userName)
                                .put("url_address", base + "/api/pan/download.html?file_id=" + f.id));
                    }
                }
                return new JSONObject().put("status", "1").put("data", new JSONObject().put("list", list));
            }
            case "upload_by_group.html": {
                if (!p.containsKey("filename") || p.getOrDefault("group_id", "").isEmpty()) {
                    return new JSONObject().put("status", "0").put("err_msg", "no file or group");
                }
                GroupFile f = new GroupFile();
                f.id = String.valueOf(nextFile++);
                f.groupID = p.get("group_id");
                f.name = p.get("filename");
                f.userID = p.get("uid");
                f.userName = p.get("uname");
                f.time = System.currentTimeMillis() * 1000; // microseconds, as the IM server's dates: the app drops the last three digits
                f.bytes = p.get("file").getBytes(StandardCharsets.ISO_8859_1);
                groupFiles.put(f.id, f);
                return new JSONObject().put("status", "1");
            }
            case "del_file.html": {
                GroupFile f = groupFiles.get(p.getOrDefault("file_id", ""));
                if (f == null || !f.userID.equals(p.get("uid"))) {
                    return new JSONObject().put("status", "0").put("err_msg", "no such file of the user");
                }
                groupFiles.remove(f.id);
                return new JSONObject().put("status", "1");
            }
            default:
                return new JSONObject().put("status", "0").put("err_msg", "unknown " + method);
        }
    }

    /** the parts of a multipart form: each field's text (a file's bytes as ISO-8859-1 text), and "filename" of a file part */
    static Map<String, String> multipart(String contentType, byte[] raw) {
        Map<String, String> parts = new HashMap<>();
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        for (String part : new String(raw, StandardCharsets.ISO_8859_1).split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String value = part.substring(head + 4, part.length() - 2);
            int file = part.indexOf("filename=\"");
            if (file >= 0 && file < head) {
                parts.put("filename", utf8(part.substring(file + 10, part.indexOf('"', file + 10))));
            } else {
                value = utf8(value);
            }
            parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), value);
        }
        return parts;
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    /** the page of an article: its title and text, or the account's newest article */
    private String article(Map<String, String> p) throws JSONException {
        Account a = accounts.get(p.getOrDefault("account_id", ""));
        if (a == null || a.blocks.isEmpty()) {
            return "<html><body>no article</body></html>";
        }
        JSONObject found = a.blocks.get(a.blocks.size() - 1).getJSONArray("article_list").getJSONObject(0);
        for (JSONObject block : a.blocks) {
            JSONObject each = block.getJSONArray("article_list").getJSONObject(0);
            if (each.getString("article_id").equals(p.get("article_id"))) {
                found = each;
            }
        }
        return "<html><head><title>" + found.getString("article_title") + "</title></head><body><h1>"
                + found.getString("article_title") + "</h1><p>" + found.getString("article_content") + "</p></body></html>";
    }
}
