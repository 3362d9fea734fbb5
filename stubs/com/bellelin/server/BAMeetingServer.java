package com.bellelin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import tb.mtgengine.mtg.MtgEngine;

/**
 * Stand-in for the meeting service's REST API that MeetingKitImpl calls (the real one can't be
 * had): on a loopback port, {@code POST /api/v5.0/createMeeting} creates a meeting with a number
 * and password, {@code POST /api/v5.0/joinMeeting} answers the meeting's permissions, or 404 for
 * a meeting that does not exist or has ended. Each request is signed: siteToken =
 * MD5(siteSecret + nonce + curTime) with the site's secret. Started by the tests and by
 * {@link #main} (port as first argument).
 */
public class BAMeetingServer {

    static final class Meeting {
        long id;
        String topic;
        String password;
        String hostPassword;
        String host;
        boolean ended;
    }

    private final String siteSecret;
    private final Map<Long, Meeting> meetings = new HashMap<>();
    private long nextId = 8000001;
    private HttpServer server;

    public BAMeetingServer(String siteSecret) {
        this.siteSecret = siteSecret;
    }

    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/v5.0/createMeeting", ex -> handle(ex, true));
        server.createContext("/api/v5.0/joinMeeting", ex -> handle(ex, false));
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * ends a meeting: joining it then answers 404, and the meeting engine (in this process) closes
     * it for its participant
     */
    public void end(long meetingId) {
        synchronized (this) {
            Meeting m = meetings.get(meetingId);
            if (m == null) {
                return;
            }
            m.ended = true;
        }
        MtgEngine.shareInstance().closeMeeting(meetingId, 0);
    }

    public synchronized int meetingCount() {
        return meetings.size();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        System.out.println("meeting API on 127.0.0.1:" + new BAMeetingServer("secret").start(port));
        Thread.currentThread().join();
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> map = new HashMap<>();
        try (InputStream in = ex.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange ex, boolean create) throws IOException {
        JSONObject answer;
        try {
            answer = "POST".equals(ex.getRequestMethod()) ? answer(form(ex), create)
                    : new JSONObject().put("code", 405).put("msg", "POST only");
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized JSONObject answer(Map<String, String> f, boolean create) throws JSONException {
        String token = md5(siteSecret + f.getOrDefault("nonce", "") + f.getOrDefault("curTime", ""));
        if (!token.equalsIgnoreCase(f.getOrDefault("siteToken", ""))) {
            return new JSONObject().put("code", 401).put("msg", "签名错误");
        }
        if (create) {
            Meeting m = new Meeting();
            m.id = nextId++;
            m.topic = f.getOrDefault("meetingTopic", "");
            m.password = f.getOrDefault("meetingPwd", "");
            m.hostPassword = f.getOrDefault("hostPwd", "");
            m.host = f.getOrDefault("userName", "");
            meetings.put(m.id, m);
            return new JSONObject().put("code", 200).put("meetingId", String.valueOf(m.id)).put("roomId", "room-" + m.id);
        }
        Meeting m;
        try {
            m = meetings.get(Long.parseLong(f.getOrDefault("meetingId", "")));
        } catch (NumberFormatException e) {
            m = null;
        }
        if (m == null || m.ended) {
            return new JSONObject().put("code", 404).put("msg", "会议不存在");
        }
        String pwd = f.getOrDefault("meetingPwd", "");
        if (!m.password.isEmpty() && !m.password.equals(pwd) && !m.hostPassword.equals(pwd)) {
            return new JSONObject().put("code", 403).put("msg", "会议密码错误");
        }
        boolean host = m.host.equals(f.getOrDefault("userName", ""));
        JSONObject permissions = new JSONObject().put("meetingId", m.id).put("meetingTopic", m.topic)
                .put("userName", f.getOrDefault("userDisplayName", f.getOrDefault("userName", "")))
                .put("role", host ? "host" : "participant").put("liveBroadcast", "0")
                .put("showChatView", true).put("showWB", true).put("handsUp", true);
        return new JSONObject().put("code", 200).put("permissionsInfo", permissions.toString());
    }
}
