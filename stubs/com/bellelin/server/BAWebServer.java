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
 * its articles in pushes ("blocks"), newest first, and each article's page. Started by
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

    private final Map<String, Account> accounts = new LinkedHashMap<>();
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
        String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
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
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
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
        try {
            synchronized (this) {
                if (method.equals("getArticleDetail")) {
                    out = article(p);
                    type = "text/html; charset=utf-8";
                } else {
                    out = answer(method, p).toString();
                }
            }
        } catch (JSONException e) {
            out = "{\"status\":\"0\"}";
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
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
