package com.bellelin.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the IM server that com.bellelin.basdk.service.BAMainService talks to (the real
 * one, a proprietary server, can't be had). A small working server on a loopback port, one JSON
 * object a line over TCP, with real state: accounts and the organisation, friends and their
 * groupings, groups and discussions, one-to-one and group messages (kept for offline users until
 * they fetch them), read receipts, online status, favourites, shields, and relayed call/meeting
 * commands, the attachments' file server (HTTP) and the official accounts' web server ({@link BAWebServer}). Started by the tests and by {@link #main}
 * (port as first argument, demo data).
 */
public class BAIMServer {

    /** an account of the organisation */
    static final class User {
        String id;
        String account;
        String password;
        String name;
        String orgID;
        String mobile = "";
        String email = "";
        String note = "";
        String job = "";
        String sex = "";
        /** the user's PC client is logged in (an operator step, {@link #pcLogin}) */
        boolean pcOnline;
        /** a login needs the code of an SMS sent to the user's mobile ({@link #requireSmsLogin}) */
        boolean smsLogin;
        final Map<String, Grouping> groupings = new LinkedHashMap<>();
        final List<JSONObject> offline = new ArrayList<>();
        final Map<String, JSONObject> collects = new LinkedHashMap<>();
        final Map<String, Integer> shields = new HashMap<>();
    }

    static final class Grouping {
        String id;
        String name;
        final Set<String> friends = new LinkedHashSet<>();
    }

    static final class Group {
        String id;
        String name;
        String desc = "";
        String note = "";
        String ownerID;
        int type;
        final Set<String> members = new LinkedHashSet<>();
        final Set<String> managers = new LinkedHashSet<>();
        /** the members' nicknames in the group, by user ID */
        final Map<String, String> nicks = new HashMap<>();
    }

    private final String ssid;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<JSONObject> orgs = new ArrayList<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> loginConfig = new HashMap<>();
    /** the SMS login codes sent, by mobile, the last one counts */
    private final Map<String, List<String>> smsSent = new HashMap<>();
    /** the group calls' rooms and the users told of each */
    private final Map<String, Set<String>> callRooms = new HashMap<>();
    /** the users in each group call's room (joined and not left, as their relayed commands say), and each room's name */
    private final Map<String, Set<String>> roomUsers = new HashMap<>();
    private final Map<String, String> roomNames = new HashMap<>();
    /** each group call room's group */
    private final Map<String, String> roomGroups = new HashMap<>();
    /** the call site's API, named to the clients as the login's "scc_key", its key as "scc_secret" */
    private com.sun.net.httpserver.HttpServer callSite;
    private final String callSiteSecret = UUID.randomUUID().toString();
    private ServerSocket serverSocket;
    private final Map<String, byte[]> files = new HashMap<>();
    private com.sun.net.httpserver.HttpServer fileStore;
    /** the video service (meeting API) that {@link #demo} names in the login's configuration, started and stopped with this server */
    private BAMeetingServer videoService;

    public BAIMServer(String ssid) {
        this.ssid = ssid;
    }

    // ------------------------------------------------------------------ set-up

    public synchronized void addOrg(String id, String name, String parentID) {
        try {
            orgs.add(new JSONObject().put("id", id).put("name", name).put("parentID", parentID).put("index", orgs.size()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void addUser(String id, String account, String password, String name, String orgID) {
        User u = new User();
        u.id = id;
        u.account = account;
        u.password = password;
        u.name = name;
        u.orgID = orgID;
        users.put(id, u);
    }

    /** makes two users friends, each in the other's grouping of the given name */
    public synchronized void addFriends(String userA, String userB, String groupingName) {
        grouping(users.get(userA), groupingName).friends.add(userB);
        grouping(users.get(userB), groupingName).friends.add(userA);
    }

    /** a key of the login configuration every user gets (webserver, cflag, video_use ...) */
    public synchronized void setLoginConfig(String key, String value) {
        loginConfig.put(key, value);
    }

    /** from now on the user logs in only with the code of an SMS sent to the given mobile */
    public synchronized void requireSmsLogin(String userID, String mobile) {
        users.get(userID).mobile = mobile;
        users.get(userID).smsLogin = true;
    }

    /** the SMS login codes sent to a mobile, oldest first (what its operator reads) */
    public synchronized List<String> smsSent(String mobile) {
        return new ArrayList<>(smsSent.getOrDefault(mobile, new ArrayList<>()));
    }

    /** the operator's step for a PC client logging in as the user: the user's phone is told */
    public synchronized void pcLogin(String userID) throws JSONException {
        users.get(userID).pcOnline = true;
        Session s = sessions.get(userID);
        if (s != null) {
            s.send(cmd("online").put("pc", true));
        }
    }

    /** the web server of the official accounts, named to the clients as the login's "webserver" */
    public final BAWebServer web = new BAWebServer();

    public synchronized int start(int port) throws IOException {
        loginConfig.putIfAbsent("webserver", web.start(0));
        loginConfig.putIfAbsent("scc_key", startCallSite());
        loginConfig.putIfAbsent("scc_secret", callSiteSecret);
        if (videoService != null) {
            loginConfig.putIfAbsent("video_tq_key", "http://127.0.0.1:" + videoService.start(0));
        }
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::acceptLoop, "BAIMServer");
        t.setDaemon(true);
        t.start();
        return serverSocket.getLocalPort();
    }

    /**
     * Starts the file server the attachments go through: {@code PUT /files/<attachID>} stores a
     * file, {@code GET} returns it (404 when unknown). The client reaches it at the login server's
     * address on port 6667.
     */
    public synchronized int startFileStore(int port) throws IOException {
        fileStore = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        fileStore.createContext("/files/", ex -> {
            String id = ex.getRequestURI().getPath().substring("/files/".length());
            byte[] body;
            int code;
            if ("PUT".equals(ex.getRequestMethod()) || "POST".equals(ex.getRequestMethod())) {
                byte[] data = ex.getRequestBody().readAllBytes();
                synchronized (BAIMServer.this) {
                    files.put(id, data);
                }
                code = 201;
                body = new byte[0];
            } else {
                synchronized (BAIMServer.this) {
                    body = files.get(id);
                }
                code = body == null ? 404 : 200;
                if (body == null) {
                    body = new byte[0];
                }
            }
            ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                ex.getResponseBody().write(body);
            }
            ex.close();
        });
        fileStore.start();
        return fileStore.getAddress().getPort();
    }

    /**
     * The call site's {@code /api/v1/getRoomOnlineUserList?appKey=<scc_secret>&roomId=<room id or name>}:
     * {@code {"code":200,"userList":[{"userId":101},...]}}, userList "" for an empty room; 401 for another key.
     * The call engine's rooms are on it too ({@link BARoomRegistry}).
     */
    private String startCallSite() throws IOException {
        callSite = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        new BARoomRegistry(callSiteSecret).serve(callSite);
        callSite.createContext("/api/v1/getRoomOnlineUserList", ex -> {
            Map<String, String> query = BARoomRegistry.query(ex);
            JSONObject answer = new JSONObject();
            try {
                synchronized (BAIMServer.this) {
                    JSONArray list = new JSONArray();
                    for (Map.Entry<String, Set<String>> room : roomUsers.entrySet()) {
                        String name = query.get("roomId");
                        if (room.getKey().equals(name) || String.valueOf(roomNames.get(room.getKey())).equals(name)) {
                            for (String id : room.getValue()) {
                                list.put(new JSONObject().put("userId", Long.parseLong(id)));
                            }
                        }
                    }
                    boolean key = callSiteSecret.equals(query.get("appKey"));
                    answer.put("code", key ? 200 : 401).put("userList", !key || list.length() == 0 ? "" : list);
                }
            } catch (JSONException e) {
                throw new IOException(e);
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        callSite.start();
        return "http://127.0.0.1:" + callSite.getAddress().getPort();
    }

    public synchronized boolean hasFile(String attachID) {
        return files.containsKey(attachID);
    }

    public synchronized void stop() throws IOException {
        web.stop();
        if (callSite != null) {
            callSite.stop(0);
        }
        if (fileStore != null) {
            fileStore.stop(0);
        }
        if (videoService != null) {
            videoService.stop();
        }
        if (serverSocket != null) {
            serverSocket.close();
        }
        for (Session s : new ArrayList<>(sessions.values())) {
            s.close();
        }
        sessions.clear();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 6661;
        BAIMServer server = demo();
        System.out.println("IM server on 127.0.0.1:" + server.start(port));
        System.out.println("IM file server on 127.0.0.1:" + server.startFileStore(6667));
        Thread.currentThread().join();
    }

    /** a small organisation: two departments and three accounts (password 123456), and its video service on this machine */
    public static BAIMServer demo() {
        BAIMServer s = new BAIMServer("examplecorp");
        String videoSecret = UUID.randomUUID().toString();
        s.videoService = new BAMeetingServer(videoSecret);
        s.setLoginConfig("video_use", "1");
        s.setLoginConfig("VerType", "2");
        s.setLoginConfig("video_tq_pwd", videoSecret);
        s.addOrg("1", "示例单位", "");
        s.addOrg("2", "办公室", "1");
        s.addOrg("3", "技术部", "1");
        s.addUser("101", "zhangsan", "123456", "张三", "2");
        s.addUser("102", "lisi", "123456", "李四", "3");
        s.addUser("103", "wangwu", "123456", "王五", "3");
        s.addFriends("101", "102", "我的好友");
        s.web.addAccount("1", "办公室通知", "单位的通知公告", "办公室", "通知", "办事");
        s.web.addArticle("1", "节假日值班安排", "值班表", "请各部门按表值班。");
        return s;
    }

    private Grouping grouping(User u, String name) {
        for (Grouping g : u.groupings.values()) {
            if (g.name.equals(name)) {
                return g;
            }
        }
        Grouping g = new Grouping();
        g.id = UUID.randomUUID().toString();
        g.name = name;
        u.groupings.put(g.id, g);
        return g;
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket s = serverSocket.accept();
                Session session = new Session(s);
                Thread t = new Thread(session::run, "BAIMServer-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    // ------------------------------------------------------------------ a connected client

    final class Session {
        private final Socket socket;
        private final Writer out;
        private User user;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        void run() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    synchronized (BAIMServer.this) {
                        try {
                            handle(this, new JSONObject(line));
                        } catch (JSONException | RuntimeException e) {
                            System.err.println("BAIMServer: bad request " + line + ": " + e);
                        }
                    }
                }
            } catch (IOException ignored) {
            }
            synchronized (BAIMServer.this) {
                if (user != null && sessions.get(user.id) == this) {
                    sessions.remove(user.id);
                    pushStatus(user.id, 0);
                }
            }
        }

        synchronized void send(JSONObject json) {
            try {
                out.write(json.toString());
                out.write('\n');
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static JSONObject cmd(String name) throws JSONException {
        return new JSONObject().put("cmd", name);
    }

    /** delivers to the user's session, or keeps it for the user's next offline fetch */
    private void deliver(String userID, JSONObject json) {
        Session s = sessions.get(userID);
        if (s != null) {
            s.send(json);
        } else if (users.containsKey(userID)) {
            users.get(userID).offline.add(json);
        }
    }

    private void pushStatus(String userID, int status) {
        try {
            JSONObject json = cmd("status").put("statuses", new JSONObject().put(userID, status));
            for (Session s : sessions.values()) {
                if (!s.user.id.equals(userID)) {
                    s.send(json);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject userJson(User u) throws JSONException {
        return new JSONObject().put("id", u.id).put("account", u.account).put("name", u.name).put("ssid", ssid)
                .put("orgID", u.orgID).put("mobile", u.mobile).put("email", u.email).put("note", u.note).put("job", u.job)
                .put("sex", u.sex).put("status", sessions.containsKey(u.id) ? 1 : 0);
    }

    private JSONObject friendsJson(User u, String action) throws JSONException {
        JSONArray arr = new JSONArray();
        for (Grouping g : u.groupings.values()) {
            JSONArray friends = new JSONArray();
            for (String id : g.friends) {
                friends.put(userJson(users.get(id)));
            }
            arr.put(new JSONObject().put("id", g.id).put("name", g.name).put("friends", friends));
        }
        return cmd("friends").put("groupings", arr).put("action", action == null ? "" : action);
    }

    private JSONObject groupJson(Group g, String action) throws JSONException {
        return cmd("groupInfo").put("group", new JSONObject().put("id", g.id).put("name", g.name).put("desc", g.desc)
                        .put("note", g.note).put("ownerID", g.ownerID).put("type", g.type).put("ssid", ssid)
                        .put("userCount", g.members.size()))
                .put("members", new JSONArray(g.members)).put("managers", new JSONArray(g.managers)).put("nicks", new JSONObject(g.nicks))
                .put("action", action == null ? "" : action);
    }

    private void pushGroup(Group g, String action) throws JSONException {
        for (String id : g.members) {
            deliver(id, groupJson(g, action));
        }
    }

    private static List<String> strings(JSONArray arr) throws JSONException {
        List<String> list = new ArrayList<>();
        for (int i = 0; arr != null && i < arr.length(); i++) {
            list.add(arr.getString(i));
        }
        return list;
    }

    // ------------------------------------------------------------------ requests

    private void handle(Session s, JSONObject req) throws JSONException {
        String cmd = req.getString("cmd");
        if ("login".equals(cmd)) {
            login(s, req);
            return;
        }
        if ("smsCode".equals(cmd)) {
            sendSmsCode(s, req);
            return;
        }
        User me = s.user;
        if (me == null) {
            s.close();
            return;
        }
        switch (cmd) {
            case "org": {
                JSONArray us = new JSONArray();
                for (User u : users.values()) {
                    us.put(userJson(u));
                }
                s.send(cmd("org").put("orgs", new JSONArray(orgs)).put("users", us));
                break;
            }
            case "friends":
                s.send(friendsJson(me, null));
                break;
            case "groups": {
                JSONArray arr = new JSONArray();
                for (Group g : groups.values()) {
                    if (g.members.contains(me.id)) {
                        arr.put(groupJson(g, null).getJSONObject("group"));
                    }
                }
                s.send(cmd("groups").put("groups", arr));
                break;
            }
            case "groupInfo": {
                Group g = groups.get(req.getString("groupID"));
                if (g != null && g.members.contains(me.id)) {
                    s.send(groupJson(g, null));
                }
                break;
            }
            case "msg": {
                JSONObject m = req.getJSONObject("msg");
                String to = m.getString("toID");
                if (!users.containsKey(to)) {
                    s.send(cmd("msgFailed").put("msgID", m.getString("id")).put("normal", true));
                    break;
                }
                long date = System.currentTimeMillis() * 1000;
                m.put("fromID", me.id).put("fromName", me.name).put("ssid", ssid).put("date", date);
                deliver(to, cmd("msg").put("msg", m));
                s.send(cmd("msgOK").put("msgID", m.getString("id")).put("date", date).put("chatID", to)
                        .put("recentType", to.equals(me.id) ? 7 : 1));
                break;
            }
            case "gmsg": {
                JSONObject m = req.getJSONObject("msg");
                Group g = groups.get(m.getString("groupID"));
                if (g == null || !g.members.contains(me.id)) {
                    s.send(cmd("msgFailed").put("msgID", m.getString("id")).put("normal", false));
                    break;
                }
                long date = System.currentTimeMillis() * 1000;
                m.put("fromID", me.id).put("fromName", me.name).put("ssid", ssid).put("date", date);
                for (String id : g.members) {
                    if (!id.equals(me.id)) {
                        deliver(id, cmd("gmsg").put("msg", m));
                    }
                }
                s.send(cmd("gmsgOK").put("msgID", m.getString("id")).put("date", date).put("chatID", g.id)
                        .put("recentType", g.type == 2 ? 3 : 2));
                break;
            }
            case "read":
                deliver(req.getString("fromID"), cmd("msgRead").put("msgID", req.getString("msgID")));
                break;
            case "offline": {
                List<JSONObject> queued = new ArrayList<>(me.offline);
                me.offline.clear();
                for (JSONObject json : queued) {
                    s.send(json);
                }
                s.send(cmd("offlineDone"));
                break;
            }
            case "status": {
                JSONObject map = new JSONObject();
                for (String id : strings(req.getJSONArray("ids"))) {
                    if (users.containsKey(id)) {
                        map.put(id, sessions.containsKey(id) ? 1 : 0);
                    }
                }
                s.send(cmd("status").put("statuses", map));
                break;
            }
            case "userInfo":
                for (String id : strings(req.getJSONArray("ids"))) {
                    if (users.containsKey(id)) {
                        s.send(cmd("userInfo").put("user", userJson(users.get(id))));
                    }
                }
                break;
            case "changeUserInfo": {
                Matcher m = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(req.getString("xml"));
                while (m.find()) {
                    String v = m.group(2).replace("&lt;", "<").replace("&amp;", "&");
                    switch (m.group(1).toLowerCase()) {
                        case "name":
                            me.name = v;
                            break;
                        case "note":
                            me.note = v;
                            break;
                        case "mobile":
                            me.mobile = v;
                            break;
                        case "email":
                            me.email = v;
                            break;
                        case "job":
                            me.job = v;
                            break;
                        case "sex":
                            me.sex = v;
                            break;
                        default:
                            break;
                    }
                }
                s.send(cmd("userInfo").put("user", userJson(me)));
                break;
            }
            case "modifyPwd":
                if (me.password.equals(req.getString("old"))) {
                    me.password = req.getString("new");
                    s.send(cmd("notice").put("action", "onPwdChangeOK"));
                } else {
                    s.send(cmd("pwdFailed"));
                }
                break;
            case "logout":
                sessions.remove(me.id);
                pushStatus(me.id, 0);
                s.user = null;
                break;
            case "pcLogout":
                me.pcOnline = false;
                s.send(cmd("online").put("pc", false));
                break;
            case "offlinePush":
                break;
            case "createGroup": {
                Group g = new Group();
                g.id = UUID.randomUUID().toString();
                g.type = req.getInt("type");
                g.ownerID = me.id;
                g.members.add(me.id);
                g.members.addAll(strings(req.getJSONArray("members")));
                g.members.retainAll(users.keySet());
                String name = req.optString("name");
                if (g.type == 2 || name.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    int n = 0;
                    for (String id : g.members) {
                        if (n++ == 3) {
                            break;
                        }
                        sb.append(n > 1 ? "、" : "").append(users.get(id).name);
                    }
                    name = sb.toString();
                }
                g.name = name;
                g.desc = req.optString("desc");
                groups.put(g.id, g);
                for (String id : g.members) {
                    deliver(id, groupJson(g, id.equals(me.id) ? "OnCreateGroupOK" : "onJoinGroup"));
                }
                break;
            }
            case "groupOp":
                groupOp(s, me, req);
                break;
            case "groupingOp":
                groupingOp(s, me, req);
                break;
            case "inviteFriend": {
                String to = req.getString("userID");
                deliver(to, cmd("friendInvite").put("from", me.id).put("fromName", me.name).put("desc", req.optString("desc")));
                s.send(cmd("notice").put("action", "inviteFriend"));
                break;
            }
            case "answerInvite": {
                User other = users.get(req.getString("userID"));
                if (other != null && req.getBoolean("allow")) {
                    String groupingID = req.optString("groupingID");
                    Grouping mine = me.groupings.containsKey(groupingID) ? me.groupings.get(groupingID) : grouping(me, "我的好友");
                    mine.friends.add(other.id);
                    grouping(other, "我的好友").friends.add(me.id);
                    deliver(other.id, friendsJson(other, "allowOrRefuseInvite"));
                }
                s.send(friendsJson(me, "allowOrRefuseInvite"));
                break;
            }
            case "deleteFriend": {
                User other = users.get(req.getString("userID"));
                for (Grouping g : me.groupings.values()) {
                    g.friends.remove(req.getString("userID"));
                }
                if (other != null) {
                    for (Grouping g : other.groupings.values()) {
                        g.friends.remove(me.id);
                    }
                    deliver(other.id, friendsJson(other, null));
                }
                s.send(friendsJson(me, "deleteFriend"));
                break;
            }
            case "av":
                relayAV(me, req);
                break;
            case "revoke": {
                JSONObject notice = cmd("revoke").put("msgID", req.getString("msgID")).put("normal", req.getBoolean("normal"))
                        .put("groupID", req.optString("groupID")).put("senderID", me.id);
                if (req.getBoolean("normal")) {
                    deliver(req.getString("receivers"), notice);
                } else {
                    Group g = groups.get(req.getString("groupID"));
                    for (String id : g == null ? new LinkedHashSet<String>() : g.members) {
                        if (!id.equals(me.id)) {
                            deliver(id, notice);
                        }
                    }
                }
                s.send(new JSONObject(notice.toString()).put("self", true));
                break;
            }
            case "collect": {
                JSONObject c = new JSONObject(req.toString()).put("date", System.currentTimeMillis());
                c.remove("cmd");
                if (!c.has("id")) { // the chat's menu sends none: the server names the collect
                    c.put("id", UUID.randomUUID().toString());
                }
                me.collects.put(c.getString("id"), c);
                s.send(cmd("collects").put("collects", new JSONArray().put(c)).put("action", "onCollectOK"));
                break;
            }
            case "collects":
                s.send(cmd("collects").put("collects", new JSONArray(me.collects.values())).put("action", "onGetCollectOK"));
                break;
            case "deleteCollect":
                me.collects.remove(req.getString("id"));
                s.send(cmd("notice").put("action", "deleteCollectOK").put("extras", new JSONObject().put("guid", req.getString("id"))));
                break;
            case "shield":
                if (req.has("groupID")) {
                    me.shields.put(req.getString("groupID"), req.getInt("type"));
                }
                s.send(cmd("shield").put("shields", new JSONObject(me.shields)));
                break;
            case "notice":
                s.send(cmd("notice").put("action", req.getString("action")));
                break;
            case "apps":
            case "custom":
                break;
            default:
                System.err.println("BAIMServer: unknown command " + cmd);
        }
    }

    private void login(Session s, JSONObject req) throws JSONException {
        User found = null;
        for (User u : users.values()) {
            if (u.account.equals(req.getString("account"))) {
                found = u;
            }
        }
        if (found == null || !ssid.equals(req.optString("ssid")) || !found.password.equals(req.optString("password"))) {
            s.send(cmd("login").put("ok", false).put("code", found == null ? 1 : 2));
            s.close();
            return;
        }
        if (found.smsLogin) {
            // "<mobile>_<code>" of the last code sent to the user's mobile: 5 asks for one, 6 refuses a wrong one
            List<String> sent = smsSent.getOrDefault(found.mobile, new ArrayList<>());
            String code = req.optString("smsCode");
            if (code.isEmpty() || sent.isEmpty() || !code.equals(found.mobile + "_" + sent.get(sent.size() - 1))) {
                s.send(cmd("login").put("ok", false).put("code", code.isEmpty() ? 5 : 6).put("mobile", found.mobile));
                s.close();
                return;
            }
        }
        Session old = sessions.put(found.id, s);
        if (old != null) {
            old.send(cmd("forceout"));
            old.user = null;
            old.close();
        }
        s.user = found;
        s.send(cmd("login").put("ok", true).put("user", userJson(found)).put("ssid", ssid)
                .put("token", UUID.randomUUID().toString()).put("server", "127.0.0.1")
                .put("serverTime", System.currentTimeMillis() / 1000).put("config", new JSONObject(loginConfig)));
        if (found.pcOnline) {
            s.send(cmd("online").put("pc", true));
        }
        pushStatus(found.id, 1);
    }

    /** sends a login code by SMS to a user's mobile (kept in {@link #smsSent}, printed for the operator) */
    private void sendSmsCode(Session s, JSONObject req) throws JSONException {
        String mobile = req.optString("mobile");
        boolean known = false;
        for (User u : users.values()) {
            known |= !mobile.isEmpty() && mobile.equals(u.mobile);
        }
        if (known && ssid.equals(req.optString("ssid"))) {
            String code = String.format("%06d", new java.security.SecureRandom().nextInt(1000000));
            smsSent.computeIfAbsent(mobile, k -> new ArrayList<>()).add(code);
            System.out.println("BAIMServer: SMS to " + mobile + ": login code " + code);
        }
        s.send(cmd("smsCode").put("ok", known));
        s.close();
    }

    private void groupOp(Session s, User me, JSONObject req) throws JSONException {
        Group g = groups.get(req.getString("groupID"));
        if (g == null || !g.members.contains(me.id)) {
            return;
        }
        String op = req.getString("op");
        switch (op) {
            case "add":
                for (String id : strings(req.getJSONArray("arg"))) {
                    if (users.containsKey(id)) {
                        g.members.add(id);
                    }
                }
                pushGroup(g, "onGroupAddMembers");
                break;
            case "remove": {
                List<String> removed = strings(req.getJSONArray("arg"));
                removed.remove(g.ownerID);
                g.members.removeAll(removed);
                g.managers.removeAll(removed);
                for (String id : removed) {
                    deliver(id, cmd("groupRemoved").put("groupID", g.id));
                }
                pushGroup(g, "onGroupRemoveMembers");
                break;
            }
            case "owner":
                g.ownerID = req.getString("arg");
                pushGroup(g, "onGroupChangeOwner");
                break;
            case "rename":
                g.name = req.getString("arg");
                pushGroup(g, "onGroupInfoUpdated");
                break;
            case "info": {
                JSONObject info = req.getJSONObject("arg");
                g.name = info.optString("name", g.name);
                g.desc = info.optString("desc", g.desc);
                g.note = info.optString("note", g.note);
                pushGroup(g, info.has("note") ? "OnSetGroupNoticeOK" : "onGroupInfoUpdated");
                break;
            }
            case "exit":
                g.members.remove(me.id);
                g.managers.remove(me.id);
                s.send(cmd("groupRemoved").put("groupID", g.id));
                pushGroup(g, "onExitGroup");
                break;
            case "delete":
                if (me.id.equals(g.ownerID)) {
                    for (String id : g.members) {
                        deliver(id, cmd("groupRemoved").put("groupID", g.id).put("deleted", true));
                    }
                    groups.remove(g.id);
                }
                break;
            case "addManagers":
                g.managers.addAll(strings(req.getJSONArray("arg")));
                pushGroup(g, "onGroupChangeManagers");
                break;
            case "removeManagers":
                g.managers.removeAll(strings(req.getJSONArray("arg")));
                pushGroup(g, "onGroupChangeManagers");
                break;
            case "nick":
                // one's own nickname in the group: the members are told whose it is
                g.nicks.put(me.id, req.getJSONObject("arg").getString("nick"));
                for (String id : g.members) {
                    deliver(id, groupJson(g, "OnSetGroupNickName").put("childID", me.id).put("nickName", g.nicks.get(me.id)));
                }
                break;
            case "mute":
                pushGroup(g, "onGroupMuteNotice");
                break;
            case "joinCall":
                roomUsers.computeIfAbsent(req.getString("arg"), k -> new LinkedHashSet<>()).add(me.id);
                callNotice(me, g, req.getString("arg"), "join");
                break;
            case "exitCall": {
                Set<String> left = roomUsers.getOrDefault(req.getString("arg"), new LinkedHashSet<>());
                left.remove(me.id);
                // the last one out closes the room
                callNotice(me, g, req.getString("arg"), left.isEmpty() ? "close" : "quit");
                break;
            }
            case "callRooms": {
                // the group's rooms with users in them, "roomID,roomName|..."
                StringBuilder rooms = new StringBuilder();
                for (Map.Entry<String, Set<String>> room : roomUsers.entrySet()) {
                    if (g.id.equals(roomGroups.get(room.getKey())) && !room.getValue().isEmpty()) {
                        rooms.append(rooms.length() > 0 ? "|" : "").append(room.getKey()).append(',').append(roomNames.get(room.getKey()));
                    }
                }
                s.send(cmd("callRooms").put("groupID", g.id).put("roomInfo", rooms.toString()));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Tells the group's online members that a user joined or left a call room, or that the room
     * closed (roomClose 1), as the group chat reads a group call notice: a join's and a close's
     * roomID is "roomID,roomName", a quit's the room alone.
     */
    private void callNotice(User me, Group g, String room, String optype) throws JSONException {
        String name = roomNames.get(room);
        JSONObject notice = cmd("av").put("kind", "groupCall").put("guid", UUID.randomUUID().toString()).put("cmdName", "GroupCall")
                .put("groupID", g.id).put("roomID", "quit".equals(optype) ? room : room + "," + name).put("roomName", name)
                .put("optype", optype).put("roomClose", "close".equals(optype) ? 1 : 0).put("isFirst", "0").put("sendID", me.id).put("sendName", me.name).put("sendSSID", ssid)
                .put("date", System.currentTimeMillis() * 1000);
        for (String id : g.members) {
            if (sessions.containsKey(id)) {
                sessions.get(id).send(notice);
            }
        }
    }

    private void groupingOp(Session s, User me, JSONObject req) throws JSONException {
        String action;
        Grouping g = me.groupings.get(req.optString("groupingID"));
        switch (req.getString("op")) {
            case "create":
                grouping(me, req.getString("name"));
                action = "OnFriendGroupingCreateOK";
                break;
            case "rename":
                for (Grouping each : me.groupings.values()) {
                    if (each.name.equals(req.getString("oldName"))) {
                        each.name = req.getString("name");
                    }
                }
                action = "OnRenameFriendGroupingOK";
                break;
            case "delete":
                me.groupings.remove(req.getString("groupingID"));
                action = "OnDeleteFriendGroupingOK";
                break;
            case "add":
                if (g != null) {
                    for (String id : strings(req.getJSONArray("ids"))) {
                        if (users.containsKey(id)) {
                            g.friends.add(id);
                        }
                    }
                }
                action = "OnAddFriendToGroupingOK";
                break;
            case "remove":
                if (g != null) {
                    g.friends.removeAll(strings(req.getJSONArray("ids")));
                }
                action = "OnDeleteFriendFromGroupingOK";
                break;
            default:
                Grouping to = me.groupings.get(req.optString("to"));
                if (g != null && to != null) {
                    List<String> ids = strings(req.getJSONArray("ids"));
                    g.friends.removeAll(ids);
                    to.friends.addAll(ids);
                }
                action = "OnAddFriendToGroupingOK";
                break;
        }
        s.send(friendsJson(me, action));
    }

    private void relayAV(User me, JSONObject req) throws JSONException {
        JSONObject json = new JSONObject(req.toString()).put("sendID", me.id).put("sendName", me.name).put("sendSSID", ssid)
                .put("date", System.currentTimeMillis() * 1000);
        Set<String> to = new LinkedHashSet<>();
        if ("groupCall".equals(req.getString("kind")) && !req.has("receiverID")) {
            Group g = groups.get(req.optString("groupID"));
            if (g != null) {
                to.addAll(g.members);
            }
        } else {
            for (String id : req.optString("receiverID").split(",")) {
                to.add(id.trim());
            }
        }
        to.remove(me.id);
        Set<String> notified = null;
        if ("groupCall".equals(req.getString("kind"))) {
            // a room's first notice starts the call ("createinvited"), later ones invite more users
            String room = req.optString("roomID");
            json.put("optype", callRooms.containsKey(room) ? "invited" : "createinvited");
            if (!callRooms.containsKey(room)) {
                // its creator is in the room
                roomUsers.computeIfAbsent(room, k -> new LinkedHashSet<>()).add(me.id);
                roomNames.put(room, req.optString("roomName"));
                roomGroups.put(room, req.optString("groupID"));
            }
            notified = callRooms.computeIfAbsent(room, k -> new LinkedHashSet<>(java.util.List.of(me.id)));
        }
        for (Iterator<String> it = to.iterator(); it.hasNext(); ) {
            String id = it.next();
            if (users.containsKey(id)) {
                // a user rings at the first notice of a room only
                deliver(id, notified == null ? json : new JSONObject(json.toString()).put("isFirst", notified.add(id) ? "1" : "0"));
            }
        }
    }
}
