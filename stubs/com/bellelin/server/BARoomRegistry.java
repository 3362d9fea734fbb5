package com.bellelin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the RTC service's room server, which the call engine (tb.sccengine.scc.SccEngine)
 * joins and leaves its rooms through (the real one, part of the proprietary RTC service, can't be
 * had). It keeps who is in each room and tells each member when another joins or leaves; it
 * carries no media. Served on the call site that the IM server names as the login's "scc_key"
 * ({@link BAIMServer}), its key "scc_secret" (a request with another key gets 401):
 * <ul>
 * <li>{@code GET /rtc/join?appKey=&roomId=&uid=&name=&info=} answers 200 and streams the room's
 * events, one JSON object a line: {@code {"event":"join","uid":..,"name":..,"info":..}} for each
 * member already in the room and each who joins later, {@code {"event":"leave","uid":..,"reason":0}}
 * for each who leaves. The stream ends when the member leaves.</li>
 * <li>{@code GET /rtc/leave?appKey=&roomId=&uid=} takes the member out of the room (404 when it
 * is not in it).</li>
 * </ul>
 */
final class BARoomRegistry {

    /** a member of a room: its events stream */
    private static final class Member {
        final int uid;
        final String name;
        final String info;
        final HttpExchange stream;

        Member(int uid, String name, String info, HttpExchange stream) {
            this.uid = uid;
            this.name = name;
            this.info = info;
            this.stream = stream;
        }

        void send(JSONObject event) {
            try {
                OutputStream out = stream.getResponseBody();
                out.write((event + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException gone) {
                // its connection is gone: it hears no more
            }
        }
    }

    private final String key;
    private final Map<String, Map<Integer, Member>> rooms = new HashMap<>();

    BARoomRegistry(String key) {
        this.key = key;
    }

    /** serves the registry on the call site */
    void serve(HttpServer site) {
        site.createContext("/rtc/join", this::join);
        site.createContext("/rtc/leave", this::leave);
    }

    /** a request's query, decoded (the call site's requests too) */
    static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return query;
    }

    private static JSONObject event(String name, Member m) {
        try {
            return new JSONObject().put("event", name).put("uid", m.uid).put("name", m.name).put("info", m.info).put("reason", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** answers a request with another key (401) or without a room or uid (400): true when it did */
    private boolean refused(HttpExchange ex, Map<String, String> q) throws IOException {
        if (key.equals(q.get("appKey")) && q.containsKey("roomId") && q.containsKey("uid")) {
            return false;
        }
        ex.sendResponseHeaders(key.equals(q.get("appKey")) ? 400 : 401, -1);
        ex.close();
        return true;
    }

    private void join(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        if (refused(ex, q)) {
            return;
        }
        Member me = new Member(Integer.parseInt(q.get("uid")), q.getOrDefault("name", ""), q.getOrDefault("info", ""), ex);
        // the stream stays open (chunked) after this handler returns, until the member leaves
        ex.sendResponseHeaders(200, 0);
        ex.getResponseBody().flush();
        synchronized (this) {
            String room = q.get("roomId");
            out(room, me.uid);
            Map<Integer, Member> members = rooms.computeIfAbsent(room, k -> new LinkedHashMap<>());
            for (Member m : members.values()) {
                me.send(event("join", m));
                m.send(event("join", me));
            }
            members.put(me.uid, me);
        }
    }

    private void leave(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        if (refused(ex, q)) {
            return;
        }
        boolean was;
        synchronized (this) {
            was = out(q.get("roomId"), Integer.parseInt(q.get("uid")));
        }
        ex.sendResponseHeaders(was ? 200 : 404, -1);
        ex.close();
    }

    /** takes a member out of a room, ends its stream and tells the others; false when it was not in it */
    private boolean out(String room, int uid) {
        Map<Integer, Member> members = rooms.get(room);
        Member gone = members == null ? null : members.remove(uid);
        if (gone == null) {
            return false;
        }
        gone.stream.close();
        for (Member m : new ArrayList<>(members.values())) {
            m.send(event("leave", gone));
        }
        if (members.isEmpty()) {
            rooms.remove(room);
        }
        return true;
    }
}
