// Stand-in for the native sub-app's back end (the auth service, the xft/app service APIs and the
// audio-guide "new-ms-api"), which can't be had: a small HTTP server on 127.0.0.1 (JDK
// com.sun.net.httpserver) holding real state. The app reaches it through OkHttp's qzd.server
// setting, which keeps each request's path, so requests are told apart by their path, whatever
// host the caller named. Answers use the app's envelope {code, msg, data}: "200" for the xft/app
// and auth APIs, "0" for the ms APIs; a wrong token or input gets another code and a message.
package net.quamebex.glznqzd.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.melvono.base.utils.MD5Utils;
import net.melvono.base.utils.sm3.SM3Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class QzdServer {

    /** An account: the mobile is the login name; passwordHash is what the app sends. */
    public static class Account {
        public final String id;
        public final String mobile;
        public String passwordHash;
        public String name;
        public String gender = "1";
        public String sign = "";
        public JSONObject orgInfo;
        public String areaName;
        public String areaCode;
        public final List<String> labels = new ArrayList<>();
        /** The communities the account is certified in: {id, orgId, orgName, streetName, phone, address, areaCode, areaName}. */
        public final List<JSONObject> communities = new ArrayList<>();

        Account(String id, String mobile) {
            this.id = id;
            this.mobile = mobile;
            this.name = mobile;
        }
    }

    private HttpServer http;
    private final Random random = new Random();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> hostKeys = new ConcurrentHashMap<>();
    private final Map<String, Account> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, Account> ysTokens = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> articles = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, String> transcripts = new ConcurrentHashMap<>();
    private final Map<String, String> dictCodes = new ConcurrentHashMap<>();
    private final List<JSONObject> services = Collections.synchronizedList(new ArrayList<>());
    private final List<JSONObject> banners = Collections.synchronizedList(new ArrayList<>());
    private final List<JSONObject> feedbacks = Collections.synchronizedList(new ArrayList<>());
    private final List<JSONObject> events = Collections.synchronizedList(new ArrayList<>());
    /** userId -> kind (likes, collection, browhis, share) -> article ids, newest last. */
    private final Map<String, Map<String, List<String>>> marks = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> mapPoints = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, JSONObject> labels = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<JSONObject> circles = Collections.synchronizedList(new ArrayList<>());
    private final List<JSONObject> helps = Collections.synchronizedList(new ArrayList<>());
    private final List<JSONObject> advises = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, JSONObject> styleAreas = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, JSONObject> themes = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, JSONObject> compilations = Collections.synchronizedMap(new LinkedHashMap<>());
    /** deviceId -> guest (tourist) account. */
    private final Map<String, JSONObject> guests = new ConcurrentHashMap<>();
    /** Files kept by the back end (pictures of the knowledge base), by id: {id, name, url (path)}. */
    private final Map<String, JSONObject> files = new ConcurrentHashMap<>();
    /** Their contents, served at their paths. */
    private final Map<String, byte[]> fileContents = new ConcurrentHashMap<>();
    /** Knowledge-base columns: column name -> its sub-columns. */
    private final Map<String, List<String>> knowColumns = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<JSONObject> knowledge = Collections.synchronizedList(new ArrayList<>());
    private final List<JSONObject> notices = Collections.synchronizedList(new ArrayList<>());
    /** API tokens handed to the web pages. */
    private final java.util.Set<String> apiTokens = ConcurrentHashMap.newKeySet();
    /** Door-access zones {zoneId, zoneName, street, community, members (mobiles)} and their gates. */
    private final Map<String, JSONObject> zones = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, JSONObject> gates = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<String> opened = Collections.synchronizedList(new ArrayList<>());
    /** Audio-guide topics {dictValue, dictLabel, articleIds}. */
    private final Map<String, JSONObject> topics = Collections.synchronizedMap(new LinkedHashMap<>());
    /** The home windows (the classic tab's card) by id. */
    private final Map<String, JSONObject> homeWindows = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Dictionaries: dictType -> its entries {dictValue, dictLabel}. */
    private final Map<String, JSONArray> dicts = Collections.synchronizedMap(new LinkedHashMap<>());
    private int latestVersionCode = 1;
    private String latestVersionName = "1.0.0";
    /** The address of its package (the first version has none: no app is older). */
    private String latestVersionUrl = "";

    // ---- state, as the back office would set it up ----

    public Account addAccount(String mobile, String passwordHash) {
        Account account = new Account(String.valueOf(1000 + accounts.size()), mobile);
        account.passwordHash = passwordHash;
        accounts.put(mobile, account);
        return account;
    }

    public Account account(String mobile) {
        return accounts.get(mobile);
    }

    /** A key the host app hands to the sub-app for the account (QzdLoginKey). */
    public void addHostKey(String key, String mobile) {
        hostKeys.put(key, mobile);
    }

    /** The last code texted to the phone, as the phone would receive it. */
    public String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public JSONObject addArticle(String id, String title, String articleType, String body) {
        JSONObject a = new JSONObject(new LinkedHashMap<>());
        a.put("id", id);
        a.put("title", title);
        a.put("articleType", articleType);
        a.put("body", body);
        // its picture, a plain one kept among the files, is also its cover (the search's results show and play an audio by it)
        String picture = plainPictureFile("article", id);
        a.put("pictureCover", picture);
        a.put("picCoverUrl", new JSONArray(new ArrayList<>(Collections.singletonList(picture))));
        a.put("likeNum", 0);
        a.put("collectionNum", 0);
        a.put("shareNum", 0);
        // the same counts as the audio page and the lists read them: lnum, cnum, snum
        a.put("lnum", "0");
        a.put("cnum", "0");
        a.put("snum", "0");
        a.put("readNum", 0);
        a.put("picUrl", picture);
        // bnum: its count of plays (reads), as the lists show it
        a.put("bnum", "0");
        // the media of an audio (3) or video (2) article is its body, with its picture as cover; the other kinds have none
        a.put("audio", media(id, title, body, picture, articleType.equals("3")));
        a.put("video", media(id, title, body, picture, articleType.equals("2")));
        articles.put(id, a);
        return a;
    }

    private static JSONArray media(String id, String name, String body, String cover, boolean has) {
        JSONArray list = new JSONArray();
        if (has) {
            JSONObject m = new JSONObject(new LinkedHashMap<>());
            m.put("id", id);
            m.put("name", name);
            m.put("body", body);
            m.put("cover", cover);
            list.add(m);
        }
        return list;
    }

    public JSONObject article(String id) {
        return articles.get(id);
    }

    /** A point of the guide map with the articles told there (their ids). */
    public JSONObject addMapPoint(String id, String name, String type, double latitude, double longitude, String... articleIds) {
        JSONObject m = new JSONObject(new LinkedHashMap<>());
        m.put("id", id);
        m.put("name", name);
        m.put("title", name);
        m.put("type", type);
        m.put("address", name);
        m.put("latitude", latitude);
        m.put("longitude", longitude);
        m.put("articleIds", new JSONArray(new ArrayList<>(java.util.Arrays.asList(articleIds))));
        // the times its detail was viewed
        m.put("browNum", 0);
        mapPoints.put(id, m);
        return m;
    }

    /** A service (once the server runs): a tile or card whose picture is a plain one that the back end keeps among its files. */
    public JSONObject addService(String classType, String type, String name, String url, String urlType) {
        JSONObject s = new JSONObject(new LinkedHashMap<>());
        s.put("id", String.valueOf(services.size() + 1));
        s.put("classType", classType);
        s.put("type", type);
        s.put("name", name);
        s.put("title", name);
        s.put("url", url);
        s.put("urlType", urlType);
        s.put("isLogin", "0");
        s.put("isBind", "0");
        s.put("iconUrl", plainPictureFile("service", s.getString("id")));
        s.put("remark", "点击进入" + name);
        services.add(s);
        return s;
    }

    public void addBanner(String classType, String type, String url) {
        JSONObject b = new JSONObject(new LinkedHashMap<>());
        b.put("classType", classType);
        b.put("type", type);
        b.put("url", url);
        b.put("picUrl", plainPictureFile("banner", String.valueOf(banners.size())));
        b.put("iconUrl", b.getString("picUrl"));
        b.put("urlType", "1");
        banners.add(b);
    }

    /** What the speech service hears in the given audio samples (raw PCM, or a wav file's data). */
    public void addTranscript(byte[] audio, String text) {
        transcripts.put(sha256(audio), text);
    }

    public void setDictCode(String paramCode, String value) {
        dictCodes.put(paramCode, value);
    }

    /** An entry of a dictionary (e.g. audioType, the languages an audio is told in). */
    public void addDict(String dictType, String value, String label) {
        JSONObject d = new JSONObject(new LinkedHashMap<>());
        d.put("dictValue", value);
        d.put("dictLabel", label);
        dicts.computeIfAbsent(dictType, t -> new JSONArray()).add(d);
    }

    /** The home window (the first screen's card) of the id. */
    public JSONObject addHomeWindow(String id, String title, String subTitle) {
        JSONObject w = new JSONObject(new LinkedHashMap<>());
        w.put("id", id);
        w.put("title", title);
        w.put("subTitle", subTitle);
        w.put("winEnabled", 1);
        homeWindows.put(id, w);
        return w;
    }

    /** A label of the audio guide that users pick for their profile. */
    public void addLabel(String id, String name) {
        JSONObject l = new JSONObject(new LinkedHashMap<>());
        l.put("id", id);
        l.put("name", name);
        l.put("state", 1);
        labels.put(id, l);
    }

    /** Certifies the account in a community of a street; the id is the certification's. */
    public JSONObject certify(String mobile, String id, String streetName, String orgName) {
        return certify(mobile, id, streetName, orgName, "", "");
    }

    /** Certifies the account in a community of a street, which has its phone and address. */
    public JSONObject certify(String mobile, String id, String streetName, String orgName, String phone, String address) {
        JSONObject c = new JSONObject(new LinkedHashMap<>());
        c.put("id", id);
        c.put("orgId", "org" + id);
        c.put("orgName", orgName);
        c.put("streetName", streetName);
        c.put("phone", phone);
        c.put("address", address);
        c.put("areaCode", "35" + id);
        c.put("areaName", streetName);
        Account a = accounts.get(mobile);
        synchronized (a.communities) {
            a.communities.add(c);
        }
        // the certified community becomes the account's current one, as a switch makes it
        makeCurrent(a, c);
        return c;
    }

    /** An interest circle; the members are account ids. */
    public JSONObject addCircle(String name, String... memberIds) {
        JSONObject c = new JSONObject(new LinkedHashMap<>());
        c.put("id", circles.size() + 1);
        c.put("name", name);
        c.put("introduce", name);
        c.put("picUrl", "");
        c.put("avatarUrlList", new JSONArray());
        c.put("members", new JSONArray(new ArrayList<>(java.util.Arrays.asList(memberIds))));
        c.put("memberCount", memberIds.length);
        circles.add(c);
        return c;
    }

    /** A neighbour's request for help; state 1 is an approved (shown) one. */
    public JSONObject addHelp(String content, int state) {
        JSONObject h = new JSONObject(new LinkedHashMap<>());
        h.put("id", helps.size() + 1);
        h.put("content", content);
        h.put("state", state);
        helps.add(h);
        return h;
    }

    /** A resident's suggestion. */
    public JSONObject addAdvise(String title) {
        JSONObject a = new JSONObject(new LinkedHashMap<>());
        a.put("id", advises.size() + 1);
        a.put("title", title);
        a.put("content", title);
        advises.add(a);
        return a;
    }

    /** A style area (once the server runs), its picture a plain one that the back end keeps among its files. */
    public JSONObject addStyleArea(String id, String title) {
        JSONObject a = new JSONObject(new LinkedHashMap<>());
        a.put("id", id);
        a.put("title", title);
        a.put("name", title);
        a.put("picCoverUrl", new JSONArray());
        a.put("pics", new JSONArray(new ArrayList<>(java.util.Collections.singletonList(plainPictureFile("area", id)))));
        styleAreas.put(id, a);
        return a;
    }

    /** A theme (an H5 page), in the style area given (or none). */
    public JSONObject addTheme(String id, String title, String styleAreaId, String url) {
        JSONObject t = new JSONObject(new LinkedHashMap<>());
        t.put("id", id);
        t.put("title", title);
        t.put("name", title);
        t.put("url", url);
        t.put("styleAreaId", styleAreaId);
        t.put("picCoverUrl", new JSONArray());
        t.put("pics", new JSONArray(new ArrayList<>(java.util.Collections.singletonList(plainPictureFile("theme", id)))));
        themes.put(id, t);
        return t;
    }

    /** A compilation of articles (by id) at a place. */
    public JSONObject addCompilation(String id, String name, double latitude, double longitude, String... articleIds) {
        JSONObject c = new JSONObject(new LinkedHashMap<>());
        c.put("id", id);
        c.put("name", name);
        c.put("title", name);
        c.put("intro", name);
        c.put("address", name);
        c.put("latitude", String.valueOf(latitude));
        c.put("longitude", String.valueOf(longitude));
        c.put("likeNum", 0);
        c.put("collectionNum", 0);
        c.put("shareNum", 0);
        c.put("articleIds", new JSONArray(new ArrayList<>(java.util.Arrays.asList(articleIds))));
        compilations.put(id, c);
        return c;
    }

    public JSONObject compilation(String id) {
        return compilations.get(id);
    }

    public JSONObject guest(String deviceId) {
        return guests.get(deviceId);
    }

    public JSONObject addFile(String id, String name, byte[] content) {
        JSONObject f = new JSONObject(new LinkedHashMap<>());
        f.put("id", id);
        f.put("name", name);
        f.put("url", "/files/" + id + "/" + name);
        fileContents.put(f.getString("url"), content);
        files.put(id, f);
        return f;
    }

    /** A column of the knowledge base with its sub-columns (the labels of the home news tab). */
    public void addKnowColumn(String columnName, String... subColumns) {
        knowColumns.put(columnName, new ArrayList<>(java.util.Arrays.asList(subColumns)));
    }

    /** A published knowledge-base entry of the column (typeName) and sub-column, its picture a file id. */
    public JSONObject addKnowledge(String id, String typeName, String threeColumnName, String title, String knowImg) {
        JSONObject k = new JSONObject(new LinkedHashMap<>());
        k.put("id", id);
        k.put("typeName", typeName);
        k.put("threeColumnName", threeColumnName);
        k.put("knowTitle", title);
        k.put("knowImg", knowImg);
        k.put("knowStatus", "1");
        k.put("isTemp", "1");
        k.put("likesNum", "0");
        k.put("releaseTime", "2024-01-01");
        k.put("gmtModified", knowledge.size());
        knowledge.add(k);
        return k;
    }

    public JSONObject addNotice(String id, String title, String imagePath) {
        JSONObject n = new JSONObject(new LinkedHashMap<>());
        n.put("id", id);
        n.put("title", title);
        n.put("indexImagePreview", imagePath);
        n.put("thumbUpNum", "0");
        n.put("timeCreated", "2024-01-01 08:00:00");
        notices.add(0, n);
        return n;
    }

    public boolean isApiToken(String token) {
        return apiTokens.contains(token);
    }

    /** A door-access zone whose residents (mobiles) may open its gates. */
    public JSONObject addZone(String zoneId, String zoneName, String street, String community, String... mobiles) {
        JSONObject z = new JSONObject(new LinkedHashMap<>());
        z.put("zoneId", zoneId);
        z.put("zoneName", zoneName);
        z.put("street", street);
        z.put("community", community);
        z.put("members", new JSONArray(new ArrayList<>(java.util.Arrays.asList(mobiles))));
        zones.put(zoneId, z);
        return z;
    }

    public JSONObject addGate(String devId, String devName, String zoneId) {
        JSONObject g = new JSONObject(new LinkedHashMap<>());
        g.put("devId", devId);
        g.put("devName", devName);
        g.put("zoneId", zoneId);
        g.put("zoneName", zones.get(zoneId).getString("zoneName"));
        g.put("zonePart", "");
        g.put("zoneBuilding", "");
        g.put("zoneUnit", "");
        gates.put(devId, g);
        return g;
    }

    /** The gates opened, in order ("devId by mobile"). */
    public List<String> opened() {
        return new ArrayList<>(opened);
    }

    /** A topic of the audio/video library with its articles (their ids). */
    public JSONObject addTopic(String value, String label, String... articleIds) {
        JSONObject t = new JSONObject(new LinkedHashMap<>());
        t.put("id", value);
        t.put("dictValue", value);
        t.put("dictLabel", label);
        t.put("sort", topics.size() + 1);
        t.put("articleIds", new JSONArray(new ArrayList<>(java.util.Arrays.asList(articleIds))));
        topics.put(value, t);
        return t;
    }

    /** The latest version (once the server runs), its package a small one that the back end keeps among its files. */
    public void setLatestVersion(int versionCode, String versionName) {
        latestVersionCode = versionCode;
        latestVersionName = versionName;
        latestVersionUrl = served(addFile("app-" + versionName, "app-" + versionName + ".apk", plainPackage(versionName)).getString("url"));
    }

    public List<JSONObject> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    /** The paths asked, in order ("GET /api/..."). */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    public List<String> marks(String userId, String kind) {
        return new ArrayList<>(marks.computeIfAbsent(userId, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(kind, k -> Collections.synchronizedList(new ArrayList<>())));
    }

    // ---- running ----

    /** Starts on 127.0.0.1 at the port (0 = any free one) and returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** Its address, http://127.0.0.1:PORT (once it runs). */
    public String url() {
        return served("");
    }

    /**
     * A small set of its own, for the start command: the account 13800000000 (password 123456), a
     * banner and a few services of the home, and two articles, one of them an audio. It starts on a
     * free port of 127.0.0.1 first, since it serves the services' and articles' pictures.
     */
    public static QzdServer demo() throws IOException {
        QzdServer s = new QzdServer();
        s.start(0);
        s.addAccount("13800000000", SM3Utils.encrypt(MD5Utils.toMd5Lower("123456") + "ScP"));
        s.addBanner("5", "home", "https://h5.example/banner1");
        s.addService("3", "home", "社保查询", "https://h5.example/sb", "1");
        s.addService("3", "home", "公积金查询", "https://h5.example/gjj", "1");
        s.addService("3", "middle", "听讲解", "soundHome", "0");
        s.addService("3", "activity", "社区活动", "https://h5.example/hd", "1");
        s.addArticle("a1", "鼓楼讲解", "3", "https://media.example/a1.mp3");
        s.addArticle("v1", "鼓楼夜景", "2", "https://media.example/v1.mp4");
        return s;
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] file = fileContents.get(ex.getRequestURI().getPath());
        if (file != null) {
            requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
            // a type the JDK doesn't know by the name (a package's .apk) goes as plain bytes
            ex.getResponseHeaders().set("Content-Type", java.util.Objects.requireNonNullElse(
                    java.net.URLConnection.guessContentTypeFromName(ex.getRequestURI().getPath()), "application/octet-stream"));
            ex.sendResponseHeaders(200, file.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(file);
            }
            return;
        }
        String body;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
            byte[] raw = readAll(ex.getRequestBody());
            String text = new String(raw, StandardCharsets.UTF_8);
            JSONObject json = null;
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("json") && !text.isEmpty()) {
                json = JSON.parseObject(text);
            } else if (!text.isEmpty()) {
                q.putAll(parseForm(text));
            }
            requests.add(ex.getRequestMethod() + " " + path);
            body = route(path, q, json, ex);
        } catch (Exception e) {
            body = reply("500", String.valueOf(e), null);
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String route(String path, Map<String, String> q, JSONObject json, HttpExchange ex) {
        String p = path;
        // auth
        if (p.endsWith("/oauth/xft-login-sms")) return sendSms(q.get("phone"));
        if (p.endsWith("/oauth/upmsAppToken")) return token(q);
        if (p.endsWith("/oauth/existMobile")) return reply("200", "ok", accounts.containsKey(q.get("phone")));
        // xft / app services
        Account byAccess = accessTokens.get(header(ex, "QuameBex-Auth"));
        if (p.endsWith("/user/getUmpsInfo")) {
            return byAccess == null ? reply("401", "请重新登录", null) : reply("200", "ok", userJson(byAccess));
        }
        if (p.endsWith("/user/getByUserAndStreet")) return streets(byAccess);
        if (p.endsWith("/user/changeOrg")) return changeOrg(byAccess, q.get("authenticatedId"));
        if (p.endsWith("/interestCircle/page")) return pageCircles(byAccess, q);
        if (p.endsWith("/knowledgeBase/knowtypeType")) return byAccess == null ? reply("401", "请重新登录", null) : reply("0", "ok", knowTypes());
        if (p.endsWith("/knowledgeBase/knowledgePage")) return knowledgePage(byAccess, json);
        if (p.endsWith("/announcement/sthNotice")) {
            return byAccess == null ? reply("401", "请重新登录", null) : rows(notices, parseInt(q.get("start"), 1), parseInt(q.get("pageSize"), 10));
        }
        if (p.endsWith("/user/getFileInfo")) return fileInfo(q.get("id"));
        if (p.endsWith("/user/geApiToken")) {
            String token = UUID.randomUUID().toString();
            apiTokens.add(token);
            return reply("200", "ok", token);
        }
        if (p.contains("/accesscontrol/")) return doorAccess(p.substring(p.lastIndexOf('/') + 1), accessTokens.get(String.valueOf(q.get("token"))), q);
        if (p.endsWith("/happiness/sthPeopleHelpPage")) return pageHelps(json);
        if (p.endsWith("/community/advise/page")) return rows(advises, parseInt(q.get("current"), 1), parseInt(q.get("size"), 10));
        if (p.endsWith("/homeservice/list") || p.endsWith("/myservice/list")) return listServices(q.get("classType"));
        if (p.endsWith("/classbanner/list")) return listBanners(q.get("classType"));
        if (p.endsWith("/user/versionUpdate")) return version();
        if (p.endsWith("/search-api/search")) return searchServices(q.get("name"));
        // audio guide (ms)
        if (p.endsWith("/wxlogin/publicLogin")) return publicLogin(json);
        if (p.endsWith("/wxlogin/tourist")) return tourist(json);
        if (p.endsWith("/ysgllabel/all")) return reply("0", "ok", new JSONArray(new ArrayList<>(labels.values())));
        if (p.endsWith("/banner/page")) return list(new ArrayList<>(banners), "classType", q.get("dict"), q);
        if (p.endsWith("/styleArea/page")) return list(new ArrayList<>(styleAreas.values()), null, null, q);
        if (p.endsWith("/theme/page")) return list(new ArrayList<>(themes.values()), null, null, q);
        if (p.endsWith("/theme/styleThemePage")) return list(new ArrayList<>(themes.values()), "styleAreaId", q.get("styleAreaId"), q);
        if (p.endsWith("/theme/detail") || p.endsWith("/theme/noLoginDetail")) {
            JSONObject t = themes.get(String.valueOf(q.get("id")));
            return t == null ? reply("1", "主题不存在", null) : reply("0", "ok", t);
        }
        Account byYs = ysTokens.get(header(ex, "token"));
        if (p.endsWith("/compilation/detail/get") || p.endsWith("/compilation/noLoginDetail")) return compilation(q.get("id"), byYs);
        if (p.endsWith("/api/user/userInfo")) {
            return byYs == null ? reply("401", "请重新登录", null) : reply("0", "ok", userJson(byYs));
        }
        if (p.endsWith("/api/user/update")) return updateUser(byYs, json);
        if (p.endsWith("/article/findById") || p.endsWith("/article/noLoginFindById")
                || p.endsWith("/scenicSpot/detail") || p.endsWith("/scenicSpot/loginDetail")) {
            return findArticle(q.containsKey("id") ? q.get("id") : json != null ? json.getString("id") : null, byYs);
        }
        if (p.endsWith("/article/likePage") || p.endsWith("/article/noLoginLikePage")
                || p.endsWith("/searchHis/searchPage")) {
            return pageArticles(q.containsKey("name") ? q.get("name") : q.containsKey("title") ? q.get("title") : q.get("keyWord"),
                    json != null ? json.getString("articleType") : q.get("articleType"), q);
        }
        if (p.endsWith("/topic/getTopicTree")) return topicTree();
        if (p.endsWith("/article/voiceVideoPage")) return voiceGroups(json != null ? json : new JSONObject(new LinkedHashMap<>(q)));
        if (p.endsWith("/article/recommendArticles")) return recommend(q.containsKey("linkId") ? q.get("linkId") : q.get("id"), q);
        if (p.endsWith("/likes/add")) return mark(byYs, "likes", json, q);
        if (p.endsWith("/collection/add")) return mark(byYs, "collection", json, q);
        if (p.endsWith("/share/save")) return mark(byYs, "share", json, q);
        if (p.endsWith("/browhis/save")) return mark(byYs, "browhis", json, q);
        if (p.endsWith("/likes/myLikesPage")) return myPage(byYs, "likes");
        if (p.endsWith("/collection/myCollectionPage")) return myPage(byYs, "collection");
        if (p.endsWith("/browhis/myBrowHisPage")) return myPage(byYs, "browhis");
        if (p.endsWith("/map/newMap")) return reply("0", "ok", new JSONArray(new ArrayList<>(nearPoints(q))));
        // the paged form (the map screens' lists) answers {total, list}
        if (p.endsWith("/map/page")) return list(nearPoints(q), null, null, q);
        if (p.endsWith("/map/getType")) return reply("0", "ok", mapTypes());
        if (p.endsWith("/map/getDetail") || p.endsWith("/map/getNoLoginDetail") || p.endsWith("/map/newGetNoLoginDetail")) {
            return pointDetail(q.get("id"));
        }
        if (p.endsWith("/homewindow/detail")) {
            JSONObject w = homeWindows.get(String.valueOf(q.get("id")));
            return w == null ? reply("1", "窗口不存在", null) : reply("0", "ok", w);
        }
        if (p.endsWith("/compilation/getByArticle")) return compilationOf(q.get("id"));
        if (p.endsWith("/compilation/getCompilationByArticle")) return audiosOf(q.get("id"));
        if (p.endsWith("/dict/all")) return allDicts();
        if (p.endsWith("/weChat/pictureAnalyseLook")) return look(q.get("base64"));
        if (p.endsWith("/dict/getCode")) {
            String v = dictCodes.get(String.valueOf(q.get("paramCode")));
            return v == null ? reply("1", "无此配置", null) : reply("0", "ok", v);
        }
        if (p.endsWith("/audio/interact/iat")) return iat(json);
        if (p.endsWith("/point/event") || p.endsWith("/credScore/scoreAction") || p.endsWith("/credScore/videoVoiceVrScore")) {
            JSONObject e = new JSONObject(new LinkedHashMap<>());
            e.put("path", p);
            e.put("params", json != null ? json : new JSONObject(new LinkedHashMap<>(q)));
            events.add(e);
            return reply("0", "ok", null);
        }
        if (p.endsWith("/feedback/save") || p.endsWith("/advise/save")) {
            if (byYs == null && byAccess == null) return reply("401", "请重新登录", null);
            feedbacks.add(json != null ? json : new JSONObject(new LinkedHashMap<>(q)));
            return reply("0", "提交成功", null);
        }
        return reply("404", "没有这个接口: " + p, null);
    }

    // ---- handlers ----

    /** The knowledge base's column tree: one root whose columns hold their sub-columns. */
    private JSONArray knowTypes() {
        JSONArray columns = new JSONArray();
        synchronized (knowColumns) {
            for (Map.Entry<String, List<String>> column : knowColumns.entrySet()) {
                JSONArray subs = new JSONArray();
                for (String sub : column.getValue()) subs.add(knowType(sub, column.getKey(), null));
                columns.add(knowType(column.getKey(), "root", subs));
            }
        }
        JSONArray tree = new JSONArray();
        tree.add(knowType("知识库", "0", columns));
        return tree;
    }

    private static JSONObject knowType(String name, String parentId, JSONArray children) {
        JSONObject t = new JSONObject(new LinkedHashMap<>());
        t.put("id", name);
        t.put("columnName", name);
        t.put("parentId", parentId);
        t.put("knowTypeList", children);
        return t;
    }

    /** One page (current, size) of the entries that match every field of the condition, in the
     * order of the first order item, as data {total, records}. */
    private String knowledgePage(Account a, JSONObject json) {
        if (a == null) return reply("401", "请重新登录", null);
        JSONObject condition = json == null || json.getJSONObject("condition") == null ? new JSONObject() : json.getJSONObject("condition");
        List<JSONObject> hits = new ArrayList<>();
        synchronized (knowledge) {
            for (JSONObject k : knowledge) {
                boolean match = true;
                for (Map.Entry<String, Object> c : condition.entrySet()) {
                    if (k.containsKey(c.getKey()) && !String.valueOf(c.getValue()).equals(k.getString(c.getKey()))) match = false;
                }
                if (match) hits.add(k);
            }
        }
        JSONArray order = json == null ? null : json.getJSONArray("orderItems");
        if (order != null && !order.isEmpty() && "gmt_modified".equals(order.getJSONObject(0).getString("column"))) {
            hits.sort((x, y) -> Integer.compare(x.getIntValue("gmtModified"), y.getIntValue("gmtModified")));
            if (!order.getJSONObject(0).getBooleanValue("asc")) Collections.reverse(hits);
        }
        int current = json == null ? 1 : Math.max(json.getIntValue("current"), 1);
        int size = json == null || json.getIntValue("size") <= 0 ? 10 : json.getIntValue("size");
        int from = Math.min((current - 1) * size, hits.size());
        JSONObject data = new JSONObject(new LinkedHashMap<>());
        data.put("total", hits.size());
        data.put("records", new JSONArray(new ArrayList<>(hits.subList(from, Math.min(from + size, hits.size())))));
        return reply("200", "ok", data);
    }

    /** The files of the comma-separated ids, those that exist, each with the address it is served at. */
    private String fileInfo(String ids) {
        JSONArray found = new JSONArray();
        for (String id : String.valueOf(ids).split(",")) {
            if (files.containsKey(id)) {
                JSONObject f = new JSONObject(new LinkedHashMap<>(files.get(id)));
                f.put("url", served(f.getString("url")));
                found.add(f);
            }
        }
        return reply("0", "ok", found);
    }

    /** The address at which this server serves the path. */
    private String served(String path) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + path;
    }

    /** A plain picture of the item (of the kind) kept among the files, at the address it is served at (once the server runs). */
    private String plainPictureFile(String kind, String id) {
        return served(addFile(kind + "-" + id, id + ".png", plainPicture()).getString("url"));
    }

    /** A plain picture (one colour) as PNG. */
    private static byte[] plainPicture() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(16, 9, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return png.toByteArray();
    }

    /** An update package of the version: a zip, as an APK is, that names the version. */
    private static byte[] plainPackage(String versionName) {
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(apk)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("version"));
            zip.write(versionName.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return apk.toByteArray();
    }

    /** Door access: the zones of the token's account (block), a zone's gates (list), opening a gate (open). */
    private String doorAccess(String action, Account a, Map<String, String> q) {
        if (a == null) return reply("401", "请重新登录", null);
        JSONArray found = new JSONArray();
        synchronized (zones) {
            for (JSONObject z : zones.values()) {
                if (z.getJSONArray("members").contains(a.mobile)) found.add(z);
            }
        }
        if (action.equals("block")) return reply("0", "ok", found);
        String zoneId = action.equals("list") ? q.get("zoneId")
                : gates.containsKey(q.get("devId")) ? gates.get(q.get("devId")).getString("zoneId") : null;
        JSONObject zone = zones.get(String.valueOf(zoneId));
        if (zone == null || !found.contains(zone)) return reply("403", "无权访问该小区", null);
        if (action.equals("open")) {
            opened.add(q.get("devId") + " by " + a.mobile);
            return reply("0", "开门成功", null);
        }
        JSONArray list = new JSONArray();
        synchronized (gates) {
            for (JSONObject g : gates.values()) {
                if (g.getString("zoneId").equals(zoneId)) list.add(g);
            }
        }
        return reply("0", "ok", list);
    }

    /** The topics of the audio/video library, each with the count of its articles. */
    private String topicTree() {
        JSONArray list = new JSONArray();
        synchronized (topics) {
            for (JSONObject t : topics.values()) {
                JSONObject copy = new JSONObject(new LinkedHashMap<>(t));
                copy.remove("articleIds");
                copy.put("count", t.getJSONArray("articleIds").size());
                list.add(copy);
            }
        }
        return reply("0", "ok", list);
    }

    /** The articles of each topic (of the one asked for, "type"), of the kind asked for and whose
     * title holds the word asked for: one page of each as {type, total, articleInfo}. */
    private String voiceGroups(JSONObject params) {
        String kind = params.getString("articleType");
        String title = params.getString("title");
        int page = Math.max(parseInt(params.getString("page"), 1), 1);
        int limit = parseInt(params.getString("limit"), 10);
        JSONArray groups = new JSONArray();
        synchronized (topics) {
            for (JSONObject t : topics.values()) {
                String type = params.getString("type");
                if (type != null && !type.isEmpty() && !type.equals(t.getString("dictValue"))) continue;
                List<JSONObject> hits = new ArrayList<>();
                for (Object a : articlesOf(t)) {
                    JSONObject article = (JSONObject) a;
                    if (kind != null && !kind.isEmpty() && !kind.equals(article.getString("articleType"))) continue;
                    if (title != null && !title.isEmpty() && !article.getString("title").contains(title)) continue;
                    hits.add(article);
                }
                int from = Math.min((page - 1) * limit, hits.size());
                JSONObject group = new JSONObject(new LinkedHashMap<>());
                group.put("type", t.getString("dictValue"));
                group.put("total", String.valueOf(hits.size()));
                group.put("articleInfo", new JSONArray(new ArrayList<>(hits.subList(from, Math.min(from + limit, hits.size())))));
                groups.add(group);
            }
        }
        return reply("0", "ok", groups);
    }

    /** The account's certified communities, grouped by street. */
    private String streets(Account a) {
        if (a == null) return reply("401", "请重新登录", null);
        Map<String, JSONObject> streets = new LinkedHashMap<>();
        synchronized (a.communities) {
            for (JSONObject c : a.communities) {
                JSONObject street = streets.computeIfAbsent(c.getString("streetName"), n -> {
                    JSONObject st = new JSONObject(new LinkedHashMap<>());
                    st.put("streetName", n);
                    st.put("orgInfo", new JSONArray());
                    return st;
                });
                street.getJSONArray("orgInfo").add(c);
            }
        }
        return reply("200", "ok", new JSONArray(new ArrayList<>(streets.values())));
    }

    /** Makes one of the account's certified communities its current one. */
    private String changeOrg(Account a, String authenticatedId) {
        JSONObject r = new JSONObject(new LinkedHashMap<>());
        JSONObject found = null;
        if (a != null) {
            synchronized (a.communities) {
                for (JSONObject c : a.communities) {
                    if (c.getString("id").equals(authenticatedId)) found = c;
                }
            }
        }
        if (found == null) {
            r.put("code", a == null ? "401" : "400");
            r.put("msg", a == null ? "请重新登录" : "未认证该社区");
            r.put("success", "false");
            return r.toJSONString();
        }
        makeCurrent(a, found);
        r.put("code", "200");
        r.put("msg", "切换成功");
        r.put("success", "true");
        return r.toJSONString();
    }

    /** Makes one of the account's certified communities its current one (its orgInfo and area). */
    private static void makeCurrent(Account a, JSONObject community) {
        JSONObject org = new JSONObject(new LinkedHashMap<>());
        org.put("orgName", community.getString("orgName"));
        org.put("areaCode", community.getString("areaCode"));
        org.put("orgAuthenticatedTotal", a.communities.size());
        // the community itself, under its street: the home's 街道/社区 and 社区's header (and the phone it dials) show it
        JSONObject comm = new JSONObject(new LinkedHashMap<>());
        comm.put("id", community.getString("orgId"));
        comm.put("name", community.getString("orgName"));
        comm.put("parentName", community.getString("streetName"));
        comm.put("phone", community.getString("phone"));
        comm.put("address", community.getString("address"));
        org.put("commOrganization", comm);
        a.orgInfo = org;
        a.areaName = community.getString("areaName");
        a.areaCode = community.getString("areaCode");
    }

    /** Interest circles, all of them or those of the member userId, as data.data.rows. */
    private String pageCircles(Account a, Map<String, String> q) {
        if (a == null) return reply("401", "请重新登录", null);
        String userId = q.get("userId");
        List<JSONObject> hits = new ArrayList<>();
        synchronized (circles) {
            for (JSONObject c : circles) {
                if (userId == null || c.getJSONArray("members").contains(userId)) hits.add(c);
            }
        }
        JSONObject inner = JSON.parseObject(rows(hits, parseInt(q.get("start"), 1), parseInt(q.get("pageSize"), 10)));
        JSONObject data = new JSONObject(new LinkedHashMap<>());
        data.put("data", inner.get("data"));
        return reply("200", "ok", data);
    }

    private String pageHelps(JSONObject json) {
        int state = json == null ? 1 : parseInt(json.getString("state"), 1);
        List<JSONObject> hits = new ArrayList<>();
        synchronized (helps) {
            for (JSONObject h : helps) {
                if (h.getIntValue("state") == state) hits.add(h);
            }
        }
        return rows(hits, json == null ? 1 : parseInt(json.getString("start"), 1), json == null ? 10 : parseInt(json.getString("pageSize"), 10));
    }

    /** One page of the entries as data {total, rows}. */
    private static String rows(List<JSONObject> entries, int page, int size) {
        List<JSONObject> all;
        synchronized (entries) {
            all = new ArrayList<>(entries);
        }
        int from = Math.min((Math.max(page, 1) - 1) * size, all.size());
        JSONObject data = new JSONObject(new LinkedHashMap<>());
        data.put("total", all.size());
        data.put("rows", new JSONArray(new ArrayList<>(all.subList(from, Math.min(from + size, all.size())))));
        return reply("200", "ok", data);
    }

    /** One page (page, limit) of the entries whose field equals the value (all when no field), as data {total, list}. */
    private static String list(List<JSONObject> entries, String field, String value, Map<String, String> q) {
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject e : entries) {
            if (field == null || String.valueOf(e.get(field)).equals(value)) hits.add(e);
        }
        int page = parseInt(q.get("page"), 1);
        int limit = parseInt(q.get("limit"), 10);
        int from = Math.min((page - 1) * limit, hits.size());
        JSONObject data = new JSONObject(new LinkedHashMap<>());
        data.put("total", hits.size());
        data.put("list", new JSONArray(new ArrayList<>(hits.subList(from, Math.min(from + limit, hits.size())))));
        return reply("0", "ok", data);
    }

    /** A compilation with its articles; for a reader, whether they like or keep it. */
    private String compilation(String id, Account reader) {
        JSONObject c = id == null ? null : compilations.get(id);
        if (c == null) return reply("1", "合集不存在", null);
        JSONObject copy = new JSONObject(new LinkedHashMap<>(c));
        copy.remove("articleIds");
        copy.put("articleInfo", articlesOf(c));
        // its VR address is that of its VR article; its landscape area is the style area it lies in
        // (styleAreaId), whose themes it shows; no single items (单品) are kept here
        for (Object a : copy.getJSONArray("articleInfo")) {
            if ("4".equals(((JSONObject) a).getString("articleType"))) copy.putIfAbsent("vr", ((JSONObject) a).getString("body"));
        }
        JSONObject area = styleAreas.get(String.valueOf(c.get("styleAreaId")));
        JSONArray areas = new JSONArray(), areaThemes = new JSONArray();
        if (area != null) areas.add(area);
        synchronized (themes) {
            for (JSONObject t : themes.values()) if (area != null && area.get("id").equals(t.get("styleAreaId"))) areaThemes.add(t);
        }
        copy.put("landscapeAreaInfo", areas);
        copy.put("themeInfo", areaThemes);
        copy.put("themeSingleInfo", new JSONArray());
        copy.put("isLike", reader != null && marks(reader.id, "likes").contains(id) ? "1" : "0");
        copy.put("isCollect", reader != null && marks(reader.id, "collection").contains(id) ? "1" : "0");
        return reply("0", "ok", copy);
    }

    /** The articles to go with an item, each under its own recommendId: a compilation's own
     * articles, or for an article the others of the compilations it is in. */
    private String recommend(String linkId, Map<String, String> q) {
        java.util.Set<String> ids = new java.util.LinkedHashSet<>();
        synchronized (compilations) {
            for (JSONObject c : compilations.values()) {
                JSONArray members = c.getJSONArray("articleIds");
                if (c.getString("id").equals(linkId) || members.contains(linkId)) {
                    for (Object id : members) ids.add(String.valueOf(id));
                }
            }
        }
        ids.remove(linkId);
        List<JSONObject> hits = new ArrayList<>();
        for (String id : ids) {
            JSONObject a = articles.get(id);
            if (a == null) continue;
            JSONObject copy = new JSONObject(new LinkedHashMap<>(a));
            copy.put("recommendId", id);
            copy.put("linkName", a.getString("title"));
            copy.put("picUrl", a.getString("pictureCover"));
            hits.add(copy);
        }
        return list(hits, null, null, q);
    }

    /** A guest account for the device (the same one on each call), with its token. */
    private String tourist(JSONObject json) {
        String deviceId = json == null ? null : json.getString("deviceId");
        if (deviceId == null || deviceId.isEmpty()) return reply("400", "缺少设备号", null);
        JSONObject guest = guests.computeIfAbsent(deviceId, d -> {
            JSONObject g = new JSONObject(new LinkedHashMap<>());
            g.put("USER_ID", "guest" + (guests.size() + 1));
            g.put("USER_NAME", "游客");
            g.put("USER_MOBILE", "");
            g.put("regWay", json.getString("regWay"));
            return g;
        });
        String token = UUID.randomUUID().toString();
        guest.put("USER_TOKEN", token);
        JSONObject data = new JSONObject(new LinkedHashMap<>());
        data.put("token", token);
        data.put("userMap", guest.toJSONString());
        return reply("0", "ok", data);
    }

    private String sendSms(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) return reply("400", "手机号码格式不正确", null);
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return reply("200", "发送成功", null);
    }

    private String token(Map<String, String> q) {
        String grant = String.valueOf(q.get("grant_type"));
        Account account;
        switch (grant) {
            case "password":
                account = accounts.get(q.get("username"));
                if (account == null || account.passwordHash == null || !account.passwordHash.equals(q.get("password"))) {
                    return reply("400", "用户名或密码错误", null);
                }
                break;
            case "sms_code":
                String expected = smsCodes.get(q.get("username"));
                if (expected == null || !expected.equals(q.get("code"))) return reply("400", "验证码错误", null);
                smsCodes.remove(q.get("username"));
                // a code login opens an account for a new phone, as the service does
                account = accounts.computeIfAbsent(q.get("username"), m -> new Account(String.valueOf(1000 + accounts.size()), m));
                break;
            case "key":
                String mobile = hostKeys.get(q.get("key"));
                account = mobile == null ? null : accounts.get(mobile);
                if (account == null) return reply("400", "登录凭证无效", null);
                break;
            default:
                return reply("400", "不支持的登录方式", null);
        }
        String access = UUID.randomUUID().toString();
        accessTokens.put(access, account);
        JSONObject data = new JSONObject(new LinkedHashMap<>());
        data.put("access_token", access);
        data.put("refresh_token", UUID.randomUUID().toString());
        data.put("expires_in", 7200);
        JSONObject detail = new JSONObject(new LinkedHashMap<>());
        detail.put("umps_access_token", access);
        detail.put("umps_expires_in", "7200");
        detail.put("umps_token_type", "bearer");
        detail.put("xft_gzh_user", account.id);
        data.put("detail", detail);
        return reply("200", "登录成功", data);
    }

    private String publicLogin(JSONObject json) {
        Account account = json == null ? null : accessTokens.get(json.getString("token"));
        if (account == null || !account.mobile.equals(json.getString("mobile"))) return reply("401", "请重新登录", null);
        String ys = UUID.randomUUID().toString();
        ysTokens.put(ys, account);
        return reply("0", "ok", ys);
    }

    private JSONObject userJson(Account a) {
        JSONObject u = new JSONObject(new LinkedHashMap<>());
        u.put("id", a.id);
        u.put("mobile", a.mobile);
        u.put("username", a.name);
        u.put("realName", a.name);
        u.put("gender", a.gender);
        u.put("sign", a.sign);
        u.put("labels", JSON.toJSONString(labelsOf(a)));
        if (a.orgInfo != null) u.put("orgInfo", a.orgInfo);
        if (a.areaName != null) u.put("areaname", a.areaName);
        if (a.areaCode != null) u.put("areacode", a.areaCode);
        return u;
    }

    private List<JSONObject> labelsOf(Account a) {
        List<JSONObject> list = new ArrayList<>();
        for (String id : a.labels) {
            JSONObject l = new JSONObject(new LinkedHashMap<>());
            l.put("id", id);
            list.add(l);
        }
        return list;
    }

    private String updateUser(Account a, JSONObject json) {
        if (a == null) return reply("401", "请重新登录", null);
        if (json != null) {
            if (json.containsKey("sign")) a.sign = json.getString("sign");
            JSONArray ids = json.getJSONArray("labelIdList");
            if (ids != null) {
                a.labels.clear();
                for (Object id : ids) a.labels.add(String.valueOf(id));
            }
        }
        return reply("0", "修改成功", null);
    }

    private String listServices(String classType) {
        return reply("200", "ok", grouped(services, classType));
    }

    private String listBanners(String classType) {
        return reply("200", "ok", grouped(banners, classType));
    }

    /** The entries of the class type, grouped by their type as {name, type, services:[...]}. */
    private static JSONArray grouped(List<JSONObject> entries, String classType) {
        Map<String, JSONObject> groups = new LinkedHashMap<>();
        synchronized (entries) {
            for (JSONObject e : entries) {
                if (classType != null && !classType.equals(e.getString("classType"))) continue;
                JSONObject g = groups.computeIfAbsent(e.getString("type"), t -> {
                    JSONObject n = new JSONObject(new LinkedHashMap<>());
                    n.put("name", t);
                    n.put("type", t);
                    n.put("services", new JSONArray());
                    return n;
                });
                g.getJSONArray("services").add(e);
            }
        }
        return new JSONArray(new ArrayList<>(groups.values()));
    }

    private String searchServices(String name) {
        JSONArray list = new JSONArray();
        synchronized (services) {
            for (JSONObject s : services) {
                if (name != null && !name.isEmpty() && s.getString("name").contains(name)) list.add(s);
            }
        }
        return reply("200", "ok", list);
    }

    private String version() {
        JSONObject v = new JSONObject(new LinkedHashMap<>());
        v.put("versionCode", latestVersionCode);
        v.put("versionName", latestVersionName);
        v.put("androidDlUrl", latestVersionUrl);
        v.put("isRequired", "");
        v.put("versionDesc", "版本 " + latestVersionName);
        return reply("200", "ok", v);
    }

    private String findArticle(String id, Account reader) {
        JSONObject a = id == null ? null : articles.get(id);
        if (a == null) return reply("1", "内容不存在", null);
        synchronized (a) {
            a.put("readNum", a.getIntValue("readNum") + 1);
            a.put("bnum", a.getString("readNum"));
            JSONObject copy = new JSONObject(new LinkedHashMap<>(a));
            if (reader != null) {
                copy.put("isLike", marks(reader.id, "likes").contains(id) ? "1" : "0");
                copy.put("isCollect", marks(reader.id, "collection").contains(id) ? "1" : "0");
            }
            return reply("0", "ok", copy);
        }
    }

    /** One page of the articles whose title holds the word, of the kind posted (articleType) if any. */
    private String pageArticles(String keyWord, String articleType, Map<String, String> q) {
        int page = parseInt(q.containsKey("page") ? q.get("page") : q.get("current"), 1);
        int limit = parseInt(q.containsKey("limit") ? q.get("limit") : q.get("size"), 10);
        List<JSONObject> hits = new ArrayList<>();
        synchronized (articles) {
            for (JSONObject a : articles.values()) {
                if (articleType != null && !articleType.isEmpty() && !articleType.equals(a.getString("articleType"))) continue;
                if (keyWord == null || keyWord.isEmpty() || a.getString("title").contains(keyWord)) hits.add(a);
            }
        }
        int from = Math.min((page - 1) * limit, hits.size());
        int to = Math.min(from + limit, hits.size());
        JSONObject data = new JSONObject(new LinkedHashMap<>());
        data.put("total", hits.size());
        data.put("list", new JSONArray(new ArrayList<>(hits.subList(from, to))));
        return reply("0", "ok", data);
    }

    private String mark(Account a, String kind, JSONObject json, Map<String, String> q) {
        // a share is counted for anyone (the app sends it without a token); the rest need a user
        if (a == null && !kind.equals("share")) return reply("401", "请先登录", null);
        String id = json != null ? json.getString(json.containsKey("articleId") ? "articleId" : "id")
                : q.containsKey("articleId") ? q.get("articleId") : q.get("id");
        JSONObject article = id == null ? null : articles.containsKey(id) ? articles.get(id) : compilations.get(id);
        if (article == null) return reply("1", "内容不存在", null);
        List<String> list = a == null ? new ArrayList<>() : marks.computeIfAbsent(a.id, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(kind, k -> Collections.synchronizedList(new ArrayList<>()));
        String counter = kind.equals("likes") ? "likeNum" : kind.equals("collection") ? "collectionNum" : kind.equals("share") ? "shareNum" : null;
        // the count under its short name too (lnum, cnum, snum), where the record has it
        String shortName = counter == null ? null : counter.charAt(0) + "num";
        synchronized (article) {
            if ((kind.equals("likes") || kind.equals("collection")) && list.contains(id)) {
                list.remove(id);
                article.put(counter, article.getIntValue(counter) - 1);
                if (article.containsKey(shortName)) article.put(shortName, article.getString(counter));
                // the app tells a withdrawal by the 取消 in the answer's data
                return reply("0", "已取消", "已取消");
            }
            list.remove(id);
            list.add(id);
            if (counter != null) article.put(counter, article.getIntValue(counter) + 1);
            if (article.containsKey(shortName)) article.put(shortName, article.getString(counter));
        }
        return reply("0", "ok", true);
    }

    private String myPage(Account a, String kind) {
        if (a == null) return reply("401", "请先登录", null);
        JSONArray list = new JSONArray();
        List<String> ids = marks(a.id, kind);
        Collections.reverse(ids);
        for (String id : ids) {
            JSONObject art = articles.get(id);
            // a row names the article it marks (articleId), by which the app plays it
            if (art != null) list.add(new JSONObject(new LinkedHashMap<>(art)).fluentPut("articleId", id));
        }
        JSONObject data = new JSONObject(new LinkedHashMap<>());
        data.put("total", list.size());
        data.put("list", list);
        return reply("0", "ok", data);
    }

    /** The points, nearest to the given position first, with their distance in metres. */
    private List<JSONObject> nearPoints(Map<String, String> q) {
        double lat = Double.parseDouble(q.getOrDefault("latitude", "0"));
        double lng = Double.parseDouble(q.getOrDefault("longitude", "0"));
        String type = q.get("type");
        String name = q.get("name");
        List<JSONObject> list = new ArrayList<>();
        synchronized (mapPoints) {
            for (JSONObject m : mapPoints.values()) {
                if (type != null && !type.isEmpty() && !type.equals(m.getString("type"))) continue;
                if (name != null && !name.isEmpty() && !m.getString("name").contains(name)) continue;
                JSONObject copy = new JSONObject(new LinkedHashMap<>(m));
                copy.remove("articleIds");
                copy.put("distance", Math.round(distance(lat, lng, m.getDoubleValue("latitude"), m.getDoubleValue("longitude"))));
                list.add(copy);
            }
        }
        list.sort((a, b) -> Long.compare(a.getLongValue("distance"), b.getLongValue("distance")));
        return list;
    }

    /** The types of the points, in the order they first come, each with its number of points. */
    private JSONArray mapTypes() {
        Map<String, JSONObject> types = new LinkedHashMap<>();
        synchronized (mapPoints) {
            for (JSONObject m : mapPoints.values()) {
                JSONObject t = types.computeIfAbsent(m.getString("type"), type -> {
                    JSONObject n = new JSONObject(new LinkedHashMap<>());
                    n.put("type", type);
                    n.put("typeLabel", type);
                    n.put("picUrl", "");
                    return n;
                });
                t.put("count", t.getIntValue("count") + 1);
            }
        }
        return new JSONArray(new ArrayList<>(types.values()));
    }

    /** The articles a point or compilation holds (its articleIds), those that exist. */
    private JSONArray articlesOf(JSONObject holder) {
        JSONArray found = new JSONArray();
        for (Object articleId : holder.getJSONArray("articleIds")) {
            JSONObject a = articles.get(String.valueOf(articleId));
            if (a != null) found.add(a);
        }
        return found;
    }

    private String pointDetail(String id) {
        JSONObject m = id == null ? null : mapPoints.get(id);
        if (m == null) return reply("1", "地点不存在", null);
        JSONObject detail;
        synchronized (m) {
            m.put("browNum", m.getIntValue("browNum") + 1);
            detail = new JSONObject(new LinkedHashMap<>(m));
        }
        JSONArray children = articlesOf(m);
        detail.remove("articleIds");
        detail.put("latitude", String.valueOf(m.get("latitude")));
        detail.put("longitude", String.valueOf(m.get("longitude")));
        detail.put("compilationArticles", children);
        return reply("0", "ok", detail);
    }

    /** The first compilation that holds the article, without its members. */
    private String compilationOf(String articleId) {
        synchronized (compilations) {
            for (JSONObject c : compilations.values()) {
                if (c.getJSONArray("articleIds").contains(articleId)) {
                    JSONObject copy = new JSONObject(new LinkedHashMap<>(c));
                    copy.remove("articleIds");
                    return reply("0", "ok", copy);
                }
            }
        }
        return reply("1", "不在合集中", null);
    }

    /** The audios told of the same things as the article: the audio articles (the article too) of
     * the compilations that hold it, each as {id, name, audioType}, once each. */
    private String audiosOf(String articleId) {
        java.util.Set<String> ids = new java.util.LinkedHashSet<>();
        synchronized (compilations) {
            for (JSONObject c : compilations.values()) {
                JSONArray members = c.getJSONArray("articleIds");
                if (members.contains(articleId)) for (Object id : members) ids.add(String.valueOf(id));
            }
        }
        JSONArray list = new JSONArray();
        for (String id : ids) {
            JSONObject a = articles.get(id);
            if (a == null || !"3".equals(a.getString("articleType")) || a.getString("audioType") == null) continue;
            JSONObject e = new JSONObject(new LinkedHashMap<>());
            e.put("id", id);
            e.put("name", a.getString("title"));
            e.put("audioType", a.getString("audioType"));
            list.add(e);
        }
        return reply("0", "ok", list);
    }

    /** Every dictionary as {dictType, dataList}. */
    private String allDicts() {
        JSONArray list = new JSONArray();
        synchronized (dicts) {
            for (Map.Entry<String, JSONArray> d : dicts.entrySet()) {
                JSONObject e = new JSONObject(new LinkedHashMap<>());
                e.put("dictType", d.getKey());
                e.put("dataList", d.getValue());
                list.add(e);
            }
        }
        return reply("0", "ok", list);
    }

    /** Picture recognition: the articles of the point whose picture (pictureCover, a file kept here)
     * the photo shows, as the app's Scenic entries; none for a photo of no point. */
    private String look(String dataUri) {
        if (dataUri == null || !dataUri.contains("base64,")) return reply("400", "没有图片", null);
        java.awt.image.BufferedImage photo = image(java.util.Base64.getMimeDecoder().decode(dataUri.substring(dataUri.indexOf("base64,") + 7)));
        if (photo == null) return reply("400", "图片无法识别", null);
        JSONArray found = new JSONArray();
        synchronized (mapPoints) {
            for (JSONObject m : mapPoints.values()) {
                byte[] picture = fileContents.get(String.valueOf(m.get("pictureCover")));
                if (picture == null || !alike(photo, image(picture))) continue;
                for (Object a : articlesOf(m)) {
                    JSONObject article = (JSONObject) a;
                    JSONObject scenic = new JSONObject(new LinkedHashMap<>());
                    for (String k : new String[]{"id", "title", "body", "pictureCover", "readNum", "articleType"}) scenic.put(k, article.get(k));
                    found.add(scenic);
                }
            }
        }
        return reply("0", "ok", found);
    }

    private static java.awt.image.BufferedImage image(byte[] bytes) {
        try {
            return javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(bytes));
        } catch (IOException e) {
            return null;
        }
    }

    /** The same picture: the same size and, pixel by pixel, colours within what a JPEG copy keeps. */
    private static boolean alike(java.awt.image.BufferedImage a, java.awt.image.BufferedImage b) {
        if (b == null || a.getWidth() != b.getWidth() || a.getHeight() != b.getHeight()) return false;
        long diff = 0;
        for (int y = 0; y < a.getHeight(); y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                int p = a.getRGB(x, y), r = b.getRGB(x, y);
                for (int shift = 0; shift < 24; shift += 8) diff += Math.abs(((p >> shift) & 0xff) - ((r >> shift) & 0xff));
            }
        }
        return diff / (3.0 * a.getWidth() * a.getHeight()) < 16;
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r1 = Math.toRadians(lat1), r2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((r2 - r1) / 2), 2)
                + Math.cos(r1) * Math.cos(r2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6378137.0 * Math.asin(Math.sqrt(a));
    }

    private String iat(JSONObject json) {
        String audio = json == null ? null : json.getString("audio");
        if (audio == null || audio.isEmpty()) return reply("400", "没有音频", null);
        byte[] bytes = java.util.Base64.getMimeDecoder().decode(audio);
        // a wav file is heard by its samples: those of its data chunk
        if (bytes.length >= 44 && new String(bytes, 0, 4, StandardCharsets.US_ASCII).equals("RIFF")) {
            bytes = java.util.Arrays.copyOfRange(bytes, 44, bytes.length);
        }
        String text = transcripts.get(sha256(bytes));
        return text == null ? reply("1", "无法识别", null) : reply("0", "ok", text);
    }

    // ---- helpers ----

    private static String reply(String code, String msg, Object data) {
        JSONObject r = new JSONObject(new LinkedHashMap<>());
        r.put("code", code);
        r.put("msg", msg);
        r.put("data", data);
        return r.toJSONString();
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return fallback;
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String sha256(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
