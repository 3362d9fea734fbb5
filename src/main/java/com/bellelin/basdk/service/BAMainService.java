/*
 * Keeps one TCP session with the IM server: commands go out as newline-ended JSON through a
 * single-thread executor, and a daemon reader thread dispatches each answer line by its cmd field
 * in handle. The binder's login queues connectAndLogin; the server's login answer switches to the
 * user's database and sets online, and only then does request let other binder calls send. Answers
 * are stored and reported as broadcasts, so binder calls return a code at once and their results
 * come later. Socket and writer change only under the instance lock, and each session's reader and
 * writes compare their own socket or writer with the current one.
 */
package com.bellelin.basdk.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.text.TextUtils;

import com.bellelin.basdk.btf.IMBTFFile;
import com.bellelin.basdk.btf.IMBTFItem;
import com.bellelin.basdk.btf.IMBTFManager;
import com.bellelin.basdk.btf.IMBTFText;
import com.bellelin.basdk.cmd.response.BAResponseGCU;
import com.bellelin.basdk.cmd.response.BAResponseGNC;
import com.bellelin.basdk.config.BASDKConfig;
import com.bellelin.basdk.data.BAAVCmd;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BACollect;
import com.bellelin.basdk.data.BAFriendGrouping;
import com.bellelin.basdk.data.BAFriendMsg;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAGroupCreator;
import com.bellelin.basdk.data.BAGroupMsg;
import com.bellelin.basdk.data.BALoginInfo;
import com.bellelin.basdk.data.BALoginParams;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BAOrganize;
import com.bellelin.basdk.data.BARecent;
import com.bellelin.basdk.data.BARelation;
import com.bellelin.basdk.data.BARevokeMsg;
import com.bellelin.basdk.data.BAShield;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.utilites.BALogger;
import com.bellelin.basdk.utilites.BAUtil;
import com.bellelin.imm.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The IM connection service: holds the connection to the IM server (one JSON object a line over
 * TCP), carries out BAIM's requests, stores what the server sends in the user's database and
 * tells the screens through the {@code com.bellelin.imm.*} broadcasts.
 */
public class BAMainService extends Service {

    /**
     * Prefix of every action this service broadcasts except the call banner, whose action
     * broadcastBanner uses bare; onAV also uses it in the key of the group-call extra.
     */
    private static final String ACTION = "com.bellelin.imm.";
    /**
     * Socket connect timeout in milliseconds (10 s), used by both the login connection and the
     * SMS-code connection.
     */
    private static final int CONNECT_TIMEOUT = 10000;

    /** set by the call screens while a call runs (the app answers a call that comes in then busy) */
    private static volatile boolean isInCalling;

    /**
     * All writes run here one at a time in submission order, so lines from different threads never
     * interleave on the socket; login and logout also queue their close here so it comes after
     * earlier commands are written.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    /**
     * The current session's socket, set together with writer under the lock in connectAndLogin and
     * cleared by close; readLoop and closeSession compare against it to tell whether their session
     * is still current.
     */
    private Socket socket;
    /**
     * Null whenever no session is connected, which makes send return -4; send captures it once per
     * call.
     */
    private Writer writer;
    /**
     * True from a successful login answer until close; request refuses every binder request with
     * -4 while it is false.
     */
    private volatile boolean online;
    /**
     * Set by a successful login answer, cleared by logout, logoutOnNoResponse and forceout; close
     * does not touch it, so it can stay true after a lost connection.
     */
    private volatile boolean logined;
    /**
     * Starts true, so a connection lost before any login posts no onLostConnection; only a
     * successful login answer clears it.
     */
    private volatile boolean logout = true;
    /**
     * True from getEntireOrg until onOrg has saved the answer.
     */
    private volatile boolean updatingOrg;
    /**
     * Set only by onLogin and never cleared; onOrg, onMessage and the forward calls read it
     * directly, so they assume a successful login answer has come.
     */
    private BALoginInfo loginInfo;
    /** the incoming call's ring while it rings, and the call (its guid, a group call's room) */
    private MediaPlayer ringing;
    /**
     * The guid or room id the ring was last started for; onAV compares a hang-up or a closed room
     * against it.
     */
    private volatile String ringingCall;
    /**
     * The account of the last login call, which onLogin puts into loginInfo and into the database
     * name.
     */
    private String account;
    /** the last login's parameters: the server that sends the SMS login codes */
    private volatile BALoginParams loginParams;

    /**
     * Static, so the value holds for the whole process rather than one service instance; ring
     * reads it to stay silent during a call.
     */
    public static void setIsInCalling(boolean inCalling) {
        isInCalling = inCalling;
    }

    public static boolean isInCalling() {
        return isInCalling;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // the log's file folder, which the about screen exports
        BALogger.getConfig().setLogFolder(new java.io.File(getExternalFilesDir(null), "BigAntLog"));
    }

    /**
     * Every bind gets the same Stub, whose methods run on the caller's thread against this
     * service's fields.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Order matters: the ring stops, close ends the session (the reader then finds its socket no
     * longer current and posts nothing), and shutdownNow drops writes still queued.
     */
    @Override
    public void onDestroy() {
        stopRing();
        close();
        sender.shutdownNow();
        super.onDestroy();
    }

    // ------------------------------------------------------------------ connection

    private void broadcast(Intent intent) {
        // Limits delivery to receivers in this app's package.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private void broadcast(String action) {
        broadcast(new Intent(ACTION + action));
    }

    /**
     * Queues one line for the socket: 0 only means queued, since the write happens later on the
     * sender thread, and -4 means no session. A failed write shows up as onLostConnection, not in
     * the return value.
     */
    private int send(JSONObject json) {
        // the session's writer when the call is made: a later login's connection gets none of it
        Writer w = writer;
        if (w == null) {
            return -4;
        }
        sender.execute(() -> {
            try {
                w.write(json.toString());
                // The newline ends the record; readLoop reads the same framing, one JSON object
                // per line.
                w.write('\n');
                w.flush();
            } catch (IOException e) {
                // the connection lost is the writer's: a logout's last write must not end the next login's
                if (w == writer) {
                    connectionLost();
                }
            }
        });
        return 0;
    }

    /**
     * Starts a command object; put with a non-null key and a String value does not throw here, and
     * the checked exception is turned unchecked, which request maps to -5.
     */
    private static JSONObject cmd(String name) {
        try {
            return new JSONObject().put("cmd", name);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Marks offline and drops the writer so later sends return -4; closing the socket makes the
     * reader's blocking readLine fail, which ends readLoop. loginInfo, logined and logout keep
     * their values.
     */
    private synchronized void close() {
        online = false;
        writer = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }

    /** Closes the socket of a session that has ended, and the service's connection only while it is still that session's. */
    private synchronized void closeSession(Socket session) {
        // Example: logout captured socket A and queued this call; if a new login has since set
        // socket B, only A is closed and B, with online and writer, is left as it is.
        if (socket == session) {
            close();
        } else if (session != null) {
            try {
                session.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * was is read before close clears online. Nothing is broadcast when the session never went
     * online, such as a refused login, or when the user logged out.
     */
    private void connectionLost() {
        boolean was = online;
        close();
        if (was && !logout) {
            broadcast("onLostConnection");
        }
    }

    /**
     * Runs on its own thread started by login, so the connect wait of up to 10 s blocks neither
     * the caller nor the sender executor.
     */
    private void connectAndLogin(BALoginParams params) {
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(params.getServerIP(), params.getServerPort()), CONNECT_TIMEOUT);
            // Socket and writer are published together under the lock, so close never sees one
            // without the other.
            synchronized (this) {
                socket = s;
                writer = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            }
            // The reader holds its own socket, so after a later login it can tell its session is
            // no longer current.
            Thread reader = new Thread(() -> readLoop(s), "BAMainService-reader");
            reader.setDaemon(true);
            reader.start();
            // Sent with send rather than through request, because online stays false until the
            // server's login answer.
            JSONObject login = cmd("login")
                    .put("ssid", params.getDomainName())
                    .put("account", params.getAccount())
                    .put("password", params.getPassword())
                    .put("smsCode", params.getSMSCode() == null ? "" : params.getSMSCode())
                    .put("platform", params.getPlatform())
                    .put("clientVer", params.getClientVer());
            send(login);
        } catch (IOException | JSONException e) {
            BALogger.e("connect", e);
            close();
            Intent intent = new Intent(ACTION + "loginFailed");
            intent.putExtra("errorCode", BALoginInfo.LOGIN_TIME_OUT);
            broadcast(intent);
        }
    }

    /**
     * A line that fails to parse, or lacks a field handle requires, is logged and skipped, and the
     * loop goes on with the next line.
     */
    private void readLoop(Socket s) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                try {
                    handle(new JSONObject(line));
                } catch (JSONException e) {
                    BALogger.e("bad answer " + line, e);
                }
            }
        } catch (IOException ignored) {
        }
        // End of stream or a read error ends the loop; only the current session reports a lost
        // connection, so a socket closed by logout, a new login or onDestroy stays silent.
        if (s == socket) {
            connectionLost();
        }
    }

    // ------------------------------------------------------------------ answers and notices of the server

    private void handle(JSONObject json) throws JSONException {
        // A missing cmd throws JSONException, which readLoop logs.
        String cmd = json.getString("cmd");
        switch (cmd) {
            case "login":
                onLogin(json);
                break;
            case "org":
                onOrg(json);
                break;
            case "friends":
                onFriends(json);
                break;
            // The whole list is stored in one call before getAllGroupsDone, so receivers read the
            // stored groups.
            case "groups": {
                List<BAGroup> groups = new ArrayList<>();
                JSONArray arr = json.getJSONArray("groups");
                for (int i = 0; i < arr.length(); i++) {
                    groups.add(toGroup(arr.getJSONObject(i)));
                }
                BADataHelper.saveGroups(this, groups);
                broadcast("getAllGroupsDone");
                break;
            }
            case "groupInfo":
                onGroupInfo(json);
                break;
            case "callRooms":
                // the group's running calls ("roomID,roomName|..."), asked by getGroupCallRoomData
                broadcastBanner(json.getString("groupID"), null, json.getString("roomInfo"));
                break;
            // Removes the group and its recent entry; deleted true gives onDeleteGroup, false or
            // absent gives onExitedGroup.
            case "groupRemoved": {
                String groupID = json.getString("groupID");
                BADataHelper.deleteGroup(this, groupID);
                BADataHelper.deleteRecent(this, groupID);
                Intent intent = new Intent(ACTION + (json.optBoolean("deleted") ? "onDeleteGroup" : "onExitedGroup"));
                intent.putExtra("groupID", groupID);
                broadcast(intent);
                break;
            }
            case "msg":
                onMessage(json.getJSONObject("msg"), false);
                break;
            case "gmsg":
                onMessage(json.getJSONObject("msg"), true);
                break;
            case "msgOK":
            case "gmsgOK": {
                // Both kinds share this code; normal picks the table, and the server's date
                // replaces the local one.
                boolean normal = "msgOK".equals(cmd);
                String msgID = json.getString("msgID");
                long date = json.getLong("date");
                // The last argument is 0 for one-to-one and 1 for group messages.
                BADataHelper.updateMsgDate(this, msgID, date, normal ? 0 : 1);
                if (normal) {
                    BADataHelper.updateNormalMsgStatus(this, msgID, 0);
                } else {
                    BADataHelper.updateGroupMsgStatus(this, msgID, 0);
                }
                BARecent recent = new BARecent();
                recent.setId(json.getString("chatID"));
                recent.setType(json.getInt("recentType"));
                // The recent entry keeps the message date divided by 1000, e.g. 7000 becomes 7.
                recent.setDate(date / 1000);
                BADataHelper.updateRecent(this, recent);
                Intent intent = new Intent(ACTION + (normal ? "onMessageSendOK" : "onGMsgSendOK"));
                intent.putExtra("msgID", msgID);
                intent.putExtra("msgDate", date);
                // with the content sent, the open chat builds the message's row anew (a file's row then reads sent)
                BAMessage sent = normal ? BADataHelper.getNormalMsgByID(this, msgID) : BADataHelper.getGMsgByID(this, msgID);
                intent.putExtra("msgContent", sent == null ? null : sent.getBody());
                broadcast(intent);
                break;
            }
            case "msgFailed": {
                String msgID = json.getString("msgID");
                // Without a normal field the message is taken as one-to-one; status 2 marks the
                // failure.
                boolean normal = json.optBoolean("normal", true);
                if (normal) {
                    BADataHelper.updateNormalMsgStatus(this, msgID, 2);
                } else {
                    BADataHelper.updateGroupMsgStatus(this, msgID, 2);
                }
                Intent intent = new Intent(ACTION + (normal ? "onMessageSendFailed" : "onGMsgSendFailed"));
                intent.putExtra("msgID", msgID);
                broadcast(intent);
                break;
            }
            case "msgRead": {
                String msgID = json.getString("msgID");
                // Only one-to-one messages get this receipt; status 3 goes with the onMsgRead
                // broadcast.
                BADataHelper.updateNormalMsgStatus(this, msgID, 3);
                Intent intent = new Intent(ACTION + "onMsgRead");
                intent.putExtra("msgID", msgID);
                broadcast(intent);
                break;
            }
            case "offlineDone":
                // The server's offlineDone is passed on as loadingPageOK.
                broadcast("loadingPageOK");
                break;
            case "status": {
                // One update and one broadcast per user, e.g. {"u1":1,"u2":0} stores two statuses
                // and posts onUserStatusChanged twice, each with its childID.
                JSONObject statuses = json.getJSONObject("statuses");
                Iterator<String> keys = statuses.keys();
                while (keys.hasNext()) {
                    String id = keys.next();
                    BADataHelper.updateUserStatus(this, id, statuses.getInt(id));
                    Intent intent = new Intent(ACTION + "onUserStatusChanged");
                    intent.putExtra("childID", id);
                    broadcast(intent);
                }
                break;
            }
            case "userInfo": {
                BAUser user = toUser(json.getJSONObject("user"));
                BADataHelper.updateUserInfo(this, user);
                // Two broadcasts follow: fetchUserInfos with the user's id, then the general
                // onUserInfosChanged.
                Intent intent = new Intent(ACTION + "fetchUserInfos");
                intent.putExtra("userID", user.getID());
                broadcast(intent);
                broadcast("onUserInfosChanged");
                break;
            }
            case "pwdFailed":
                broadcast("onPwdChangeFailed");
                break;
            case "forceout":
                // The flags are set before close, so when the reader's readLine fails on the
                // closed socket it finds its session gone and posts no onLostConnection; the
                // screens get forceout with isForceOut instead.
                logined = false;
                logout = true;
                close();
                Intent force = new Intent(ACTION + "forceout");
                force.putExtra("isForceOut", true);
                broadcast(force);
                break;
            case "online": {
                // The PC state is stored first, and the broadcast carries it together with the
                // current offline-push setting.
                BASDKConfig.getInstance().setPcOnline(json.getBoolean("pc"));
                broadcast(new Intent(ACTION + "OnlineChange").putExtra("isPcOnline", json.getBoolean("pc"))
                        .putExtra("isOfflinePush", BASDKConfig.getInstance().isOfflinePush()));
                break;
            }
            case "friendInvite": {
                // kept for the invitations screen: unread (state 1000), waiting for an answer (status 3)
                com.bellelin.basdk.data.BAFriendInvitation invitation = new com.bellelin.basdk.data.BAFriendInvitation();
                invitation.setInviteId(json.getString("from"));
                invitation.setUserId(json.getString("from"));
                invitation.setUserName(json.optString("fromName"));
                invitation.setDesc(json.optString("desc"));
                invitation.setState(1000);
                invitation.setStatus(3);
                BADataHelper.insertFriendInvitation(this, invitation);
                BARecent recent = new BARecent();
                recent.setId("-9");
                recent.setType(9);
                recent.setDate(System.currentTimeMillis());
                BADataHelper.updateRecent(this, recent);
                Intent intent = new Intent(ACTION + "inviteFriendNotice");
                intent.putExtra("userID", json.getString("from"));
                intent.putExtra("userName", json.optString("fromName"));
                intent.putExtra("desc", json.optString("desc"));
                broadcast(intent);
                break;
            }
            case "shield": {
                // The shield answer, a map of group id to shield type, is only broadcast as a
                // parcelable list; nothing is stored here.
                ArrayList<BAShield> list = new ArrayList<>();
                JSONObject map = json.getJSONObject("shields");
                Iterator<String> keys = map.keys();
                while (keys.hasNext()) {
                    String id = keys.next();
                    BAShield shield = new BAShield();
                    shield.setGroupID(id);
                    shield.setType(map.getInt(id));
                    list.add(shield);
                }
                Intent intent = new Intent(ACTION + "getShield");
                intent.putParcelableArrayListExtra("shieldList", list);
                broadcast(intent);
                break;
            }
            case "collects": {
                JSONArray arr = json.getJSONArray("collects");
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject o = arr.getJSONObject(i);
                    BACollect c = new BACollect();
                    c.setId(o.getString("id"));
                    c.setContent(o.optString("content"));
                    c.setContentType(o.optString("contentType"));
                    // The date is multiplied by 1000 and kept as text, e.g. 12 becomes "12000" and
                    // a missing date "0".
                    c.setCreateDate(String.valueOf(o.optLong("date") * 1000));
                    c.setSendID(o.optString("sendID"));
                    c.setSendName(o.optString("sendName"));
                    c.setSource(o.optString("source"));
                    BADataHelper.insertCollect(this, c);
                    if (BADataHelper.getAttachs(this, c.getId()).isEmpty()) { // the entry's screen shows the collected body's attachments, stored under its id
                        BANormalMsg body = new BANormalMsg();
                        body.setId(c.getId());
                        body.setBody(c.getContent());
                        insertAttachs(body);
                    }
                }
                // The server may name the action to post; otherwise it is onGetCollectOK.
                broadcast(json.optString("action", "onGetCollectOK"));
                break;
            }
            case "av":
                onAV(json);
                break;
            case "revoke": {
                String msgID = json.getString("msgID");
                boolean normal = json.optBoolean("normal", true);
                // the subject reads revoked in any conversation list, one made later too
                if (normal) {
                    // Status 100 marks the stored message revoked.
                    BADataHelper.updateNormalMsgStatus(this, msgID, 100);
                    BADataHelper.updateNormalMsgSubject(this, msgID, getString(R.string.im_msg_subject_msg_withdrawn));
                } else {
                    BADataHelper.updateGroupMsgStatus(this, msgID, 100);
                    BADataHelper.updateGroupMsgSubject(this, msgID, getString(R.string.im_msg_subject_msg_withdrawn));
                }
                // the chats' notice names who took it back (as the conversation list, where there is one, writes too)
                BADataHelper.updateAttachName(this, msgID, "revokeUserId:" + json.optString("senderID"));
                // the conversation list and the open chats read the revoke as a BARevokeMsg in a Bundle
                BARevokeMsg revoke = new BARevokeMsg();
                revoke.setMsgId(msgID);
                revoke.setGroupId(json.optString("groupID"));
                revoke.setSenderID(json.optString("senderID"));
                Bundle bundle = new Bundle();
                bundle.putParcelable("revoke", revoke);
                // one's own revoke is answered (OnRevoke) and then shown like any other; the open chats refresh
                // at once, with or without the conversation list (whose relay repeats the refresh, which they take again)
                for (String action : json.optBoolean("self") ? new String[]{"OnRevoke", "OnRevokeNotice", "onRevokeNoticeRefresh"}
                        : new String[]{"OnRevokeNotice", "onRevokeNoticeRefresh"}) {
                    Intent intent = new Intent(ACTION + action);
                    intent.putExtra("com.bellelin.imm.RevokeMsgId", bundle);
                    intent.putExtra("RevokeErrCode", "0");
                    broadcast(intent);
                }
                break;
            }
            case "notice": {
                // The server chooses both the action and its extras; each extra is read with
                // getString and put as a String.
                Intent intent = new Intent(ACTION + json.getString("action"));
                JSONObject extras = json.optJSONObject("extras");
                if (extras != null) {
                    Iterator<String> keys = extras.keys();
                    while (keys.hasNext()) {
                        String k = keys.next();
                        intent.putExtra(k, extras.getString(k));
                    }
                }
                if ("deleteCollectOK".equals(json.getString("action"))) { // 收藏 reloads from the local table: the entry the server deleted goes from it too
                    BADataHelper.deleteCollect(this, extras.getString("guid"));
                }
                broadcast(intent);
                break;
            }
            default:
                // Unknown commands are logged and dropped, and the reader continues with the next
                // line.
                BALogger.d("unknown server command " + cmd);
        }
    }

    private void onLogin(JSONObject json) throws JSONException {
        // A refused login closes the session and posts loginFailed with the server's code and
        // mobile; online was never set, so no lost-connection broadcast follows.
        if (!json.getBoolean("ok")) {
            close();
            Intent intent = new Intent(ACTION + "loginFailed");
            intent.putExtra("errorCode", json.getInt("code"));
            intent.putExtra("mobile", json.optString("mobile"));
            broadcast(intent);
            return;
        }
        JSONObject user = json.getJSONObject("user");
        BALoginInfo info = new BALoginInfo();
        info.setUserID(user.getString("id"));
        info.setUserName(user.getString("name"));
        info.setAccount(account);
        info.setSSID(json.getString("ssid"));
        info.setAuthen(json.optString("token"));
        info.setLoginServer(json.optString("server"));
        long serverTime = json.getLong("serverTime");
        info.setServerTime(serverTime);
        // serverTime is in seconds and the offset is local milliseconds minus it, e.g. local
        // 5,000,400 ms and serverTime 5,000 s give 400, which the forward calls subtract from the
        // clock.
        info.setSTimeOffset(System.currentTimeMillis() - serverTime * 1000);
        java.util.Map<String, String> config = new java.util.HashMap<>();
        JSONObject conf = json.optJSONObject("config");
        if (conf != null) {
            Iterator<String> keys = conf.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                config.put(k, conf.getString(k));
            }
        }
        info.setConfigMap(config);
        loginInfo = info;
        // The user's database is selected before anything is stored, and online is set only after,
        // so this session's stored data and requests go to this user's database.
        BADataHelper.useDatabase(this, BAUtil.createDBName(info.getUserID(), account, info.getSSID()));
        BADataHelper.updateUserInfo(this, toUser(user));
        online = true;
        logined = true;
        logout = false;
        broadcast("loginOK");
        // the muted groups, whose messages post no notice
        send(cmd("shield"));
    }

    /**
     * Org units get the logged-in SSID, each user gets a relation of type 1 to its orgID (friends
     * in onFriends get type 2), and all three lists are saved in one call.
     */
    private void onOrg(JSONObject json) throws JSONException {
        List<BAOrganize> orgs = new ArrayList<>();
        JSONArray arr = json.getJSONArray("orgs");
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.getJSONObject(i);
            BAOrganize org = new BAOrganize();
            org.setID(o.getString("id"));
            org.setName(o.getString("name"));
            org.setParentID(o.optString("parentID"));
            org.setIndex(o.optInt("index"));
            org.setSsid(loginInfo.getSSID());
            orgs.add(org);
        }
        List<BAUser> users = new ArrayList<>();
        List<BARelation> relations = new ArrayList<>();
        arr = json.getJSONArray("users");
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.getJSONObject(i);
            users.add(toUser(o));
            BARelation r = new BARelation();
            r.setUserID(o.getString("id"));
            r.setParentID(o.optString("orgID"));
            r.setType(1);
            relations.add(r);
        }
        BADataHelper.saveOrganization(this, orgs, users, relations);
        // Cleared only after the save, so isUpdatingOrg stays true while the tree is being stored.
        updatingOrg = false;
        broadcast("getEntireOrgDone");
    }

    /**
     * Friend users are stored one by one as they are read; groupings and their type 2 relations
     * are saved together afterwards.
     */
    private void onFriends(JSONObject json) throws JSONException {
        List<BAFriendGrouping> groupings = new ArrayList<>();
        List<BARelation> relations = new ArrayList<>();
        JSONArray arr = json.getJSONArray("groupings");
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.getJSONObject(i);
            BAFriendGrouping g = new BAFriendGrouping();
            g.setID(o.getString("id"));
            g.setName(o.getString("name"));
            groupings.add(g);
            JSONArray members = o.getJSONArray("friends");
            for (int j = 0; j < members.length(); j++) {
                JSONObject u = members.getJSONObject(j);
                BADataHelper.updateUserInfo(this, toUser(u));
                BARelation r = new BARelation();
                r.setUserID(u.getString("id"));
                r.setParentID(g.getID());
                r.setType(2);
                relations.add(r);
            }
        }
        BADataHelper.saveFriends(this, groupings, relations);
        broadcast("getAllFriendDone");
        String action = json.optString("action");
        // An action named by the server is posted too, followed by BroadFlagRefreshGrouping.
        if (!TextUtils.isEmpty(action)) {
            broadcast(action);
            broadcast("BroadFlagRefreshGrouping");
        }
    }

    private void onGroupInfo(JSONObject json) throws JSONException {
        BAGroup group = toGroup(json.getJSONObject("group"));
        BADataHelper.updateGroupInfo(this, group);
        // members and nicks are required, managers optional: a missing managers array makes
        // strings return an empty list.
        List<String> members = strings(json.getJSONArray("members"));
        List<String> managers = strings(json.optJSONArray("managers"));
        java.util.Map<String, String> nicks = new java.util.HashMap<>();
        JSONObject nickMap = json.getJSONObject("nicks");
        Iterator<String> ids = nickMap.keys();
        while (ids.hasNext()) {
            String id = ids.next();
            nicks.put(id, nickMap.getString(id));
        }
        BADataHelper.saveGroupMembers(this, group.getID(), members, managers, nicks);
        String action = json.optString("action");
        if (!TextUtils.isEmpty(action)) {
            Intent intent = new Intent(ACTION + action);
            intent.putExtra("groupingID", group.getID());
            intent.putExtra("groupID", group.getID());
            // a nickname set: whose, and what
            intent.putExtra("childID", json.optString("childID", null));
            intent.putExtra("nickName", json.optString("nickName", null));
            broadcast(intent);
        }
        // A new group gets a recent entry: group type 2 maps to recent type 3 and any other type
        // to 2, the same rule onMessage uses.
        if ("OnCreateGroupOK".equals(action)) {
            BARecent recent = new BARecent();
            recent.setId(group.getID());
            recent.setName(group.getName());
            recent.setType(group.getType() == 2 ? 3 : 2);
            recent.setDate(System.currentTimeMillis());
            BADataHelper.updateRecent(this, recent);
        }
        // These two broadcasts go out for every group-info answer, whatever action came with it.
        Intent fetched = new Intent(ACTION + "OnFetchGroupInfo");
        fetched.putExtra("groupingID", group.getID());
        broadcast(fetched);
        Intent membersDone = new Intent(ACTION + "onGetGroupMembers");
        membersDone.putExtra("groupID", group.getID());
        broadcast(membersDone);
    }

    private void onMessage(JSONObject m, boolean group) throws JSONException {
        BAMessage msg = group ? new BAGroupMsg() : new BANormalMsg();
        msg.setId(m.getString("id"));
        msg.setFromID(m.getString("fromID"));
        msg.setFromName(m.optString("fromName"));
        msg.setSubject(m.optString("subject"));
        msg.setBody(m.optString("body"));
        // contentType defaults to Text/Btf when the server omits it.
        msg.setContentType(m.optString("contentType", "Text/Btf"));
        msg.setDate(m.getLong("date"));
        msg.setType(m.optInt("type"));
        msg.setFlag(m.optInt("flag"));
        msg.setSsid(m.optString("ssid"));
        msg.setAttachCount(m.optInt("attachCount"));
        msg.setAttachments(m.optString("attachments"));
        msg.setExtData(m.optString("extData"));
        // A message whose sender is the logged-in user is outgoing (direction 1) with status 0;
        // any other is incoming with status 4.
        boolean own = msg.getFromID().equals(loginInfo.getUserID());
        msg.setDirection(own ? 1 : 0);
        msg.setStatus(own ? 0 : 4);
        BARecent recent = new BARecent();
        recent.setDate(msg.getDate(true));
        if (group) {
            msg.setGroupID(m.getString("groupID"));
            BAGroup g = BADataHelper.getGroupByID(this, msg.getGroupID());
            recent.setId(msg.getGroupID());
            // An unknown group counts as a type other than 2, giving recent type 2.
            recent.setType(g != null && g.getType() == 2 ? 3 : 2);
            BADataHelper.insertGMsg(this, (BAGroupMsg) msg);
        } else {
            msg.setReceivers(m.getString("toID"));
            msg.setRecNames(m.optString("toName"));
            ((BANormalMsg) msg).setAppCode(m.optString("appCode"));
            // A blocked sender's message is dropped before anything is stored or broadcast;
            // messages sent by this account are never filtered, and group messages are not
            // checked.
            if (!own && BASDKConfig.getInstance().isBlackUser(msg.getFromID())) {
                return;
            }
            // The recent entry is the other party: for user A, a message from B and one A sent to
            // B both land on recent B; when sender equals receivers the type is 7, otherwise 1.
            recent.setId(own ? msg.getReceivers() : msg.getFromID());
            recent.setType(msg.getFromID().equals(msg.getReceivers()) ? 7 : 1);
            BADataHelper.insertNormalMsg(this, (BANormalMsg) msg);
        }
        // Attachments are stored before the recent entry and the broadcast, so receivers find them
        // already stored.
        insertAttachs(msg);
        BADataHelper.updateRecent(this, recent);
        Intent intent = new Intent(ACTION + (group ? "GMsgReceived" : "msgReceived"));
        intent.putExtra("msg", msg);
        intent.putExtra("recent", recent);
        intent.putExtra("msgID", msg.getId());
        broadcast(intent);
    }

    /** stores the items of the message's body as its attachments */
    private void insertAttachs(BAMessage msg) {
        // First pass: every BTF item except files becomes an attachment row named by its content,
        // text as 10003 and the rest by tag.
        for (IMBTFItem item : IMBTFManager.parse(msg.getBody())) {
            if (item instanceof IMBTFFile) {
                continue; // stored below, as the file it is
            }
            BAAttach attach = new BAAttach();
            attach.setMsgID(msg.getId());
            attach.setMsgType(msg.getType());
            attach.setName(item.getContent());
            attach.setType(item instanceof IMBTFText ? 10003 : typeOf(item));
            BADataHelper.insertAttach(this, attach);
        }
        // Second pass: the files, as BAUtil reads them from the message, each stored with status
        // 0.
        for (BAAttach attach : BAUtil.parseAttachFromMsg(msg)) {
            attach.setStatus(0);
            BADataHelper.insertAttach(this, attach);
        }
    }

    /**
     * Tags outside this list give -1.
     */
    private static int typeOf(IMBTFItem item) {
        switch (item.getTag()) {
            case "at":
                return 10001;
            case "sharp":
                return 10002;
            case "original":
                return 10006;
            case "loc":
                return 5;
            case "merge":
                return 8;
            default:
                return -1;
        }
    }

    private void onAV(JSONObject json) throws JSONException {
        // The server fields are copied into a BAAVCmd, then kind decides storage, ringing and the
        // action; every kind's broadcast carries the command as AVCallCmd.
        BAAVCmd cmd = new BAAVCmd();
        cmd.setGuid(json.getString("guid"));
        cmd.setCmdName(json.getString("cmdName"));
        cmd.setSubject(json.optString("subject"));
        cmd.setBody(json.optString("body"));
        cmd.setContentType(json.optString("contentType"));
        cmd.setDate(json.optLong("date"));
        cmd.setExtData(json.optString("extData"));
        cmd.setSendID(json.optString("sendID"));
        cmd.setSendName(json.optString("sendName"));
        cmd.setSendSSID(json.optString("sendSSID"));
        cmd.setReceiverID(json.optString("receiverID"));
        cmd.setnReturn(json.optInt("nReturn"));
        cmd.setPlatForm(json.optInt("platform"));
        cmd.setStatus(json.optInt("status"));
        String kind = json.getString("kind");
        Intent intent;
        if ("meeting".equals(kind)) {
            // A meeting is stored and refreshes the recent entry -3 of type 6 before
            // OnAVMeetingReceived.
            BADataHelper.insertMeeting(this, cmd);
            BARecent recent = new BARecent();
            recent.setId("-3");
            recent.setType(6);
            recent.setDate(System.currentTimeMillis());
            BADataHelper.updateRecent(this, recent);
            intent = new Intent(ACTION + "OnAVMeetingReceived");
        } else if ("groupCall".equals(kind)) {
            BAResponseGNC gnc = new BAResponseGNC();
            gnc.setGroupID(json.optString("groupID"));
            gnc.setRoomID(json.optString("roomID"));
            gnc.setRoomName(json.optString("roomName"));
            gnc.setCreateID(cmd.getSendID());
            gnc.setInvitedIDs(cmd.getReceiverID());
            gnc.setIsFirst(json.optString("isFirst"));
            gnc.setOptype(json.optString("optype"));
            gnc.setRoomClose(json.optInt("roomClose"));
            // isFirst "1" starts the ring, with the room id as the call.
            if ("1".equals(gnc.getIsFirst())) {
                ring(gnc.getRoomID());
            } else if (gnc.getRoomClose() == 1 && gnc.getRoomID().split(",")[0].equals(ringingCall)) {
                // the ringing room closed ("roomID,roomName"), its last user gone
                stopRing();
            }
            intent = new Intent(ACTION + "onGroupAVCallReceived");
            intent.putExtra(ACTION + "onGroupAVCallReceived", gnc);
        } else if ("response".equals(kind)) {
            // A response only broadcasts OnAVCallReplied; it neither starts nor stops a ring.
            intent = new Intent(ACTION + "OnAVCallReplied");
        } else {
            // Other kinds go by the command name's ending: a name ending in Req rings under its
            // guid, and one ending in End stops the ring only for that same guid.
            if (cmd.getCmdName().endsWith("Req")) {
                ring(cmd.getGuid());
            } else if (cmd.getCmdName().endsWith("End") && cmd.getGuid().equals(ringingCall)) {
                // its caller hung up before a call screen answered it
                stopRing();
            }
            intent = new Intent(ACTION + "OnAVCallReceived");
        }
        intent.putExtra("AVCallCmd", cmd);
        broadcast(intent);
    }

    /** an incoming call rings (looping) and vibrates as the reminder settings say, until stopNoticAndRing, its caller's hang-up, its room's close or a logout; one that comes in during a call does not ring (the app answers it busy), nor one no call screen can open (no video service) */
    private synchronized void ring(String call) {
        // Only one ring at a time: a call arriving while another rings stays silent and does not
        // replace ringingCall.
        if (isInCalling || ringing != null || !com.bellelin.imm.application.IMLibsUtils.isTBSDKInit()) {
            return;
        }
        ringingCall = call;
        // The player is created even when sound is off, because ringing != null is what marks a
        // ring and lets stopRing cancel the vibration.
        ringing = new MediaPlayer();
        try {
            if (BASDKConfig.getInstance().soundOpen()) {
                ringing.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
                ringing.setLooping(true);
                ringing.prepare();
                ringing.start();
            }
        } catch (IOException | RuntimeException e) {
            // A player failure is only logged; vibration still starts.
            BALogger.e("ring", e);
        }
        // Pattern {0, 1000, 1000} with repeat index 0: no delay, vibrate 1 s, pause 1 s, repeated
        // until cancel.
        if (BASDKConfig.getInstance().vibrateOpen()) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(new long[]{0, 1000, 1000}, 0);
        }
    }

    private synchronized void stopRing() {
        // Does nothing when no ring is active; ringingCall keeps its value.
        if (ringing != null) {
            ringing.release();
            ringing = null;
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).cancel();
        }
    }

    /** the group chat's call banner: the group's running calls */
    private void broadcastBanner(String groupID, String roomID, String roomInfo) {
        BAResponseGCU banner = new BAResponseGCU();
        banner.setGroupID(groupID);
        banner.setRoomId(roomID);
        banner.setRoomInfo(roomInfo);
        // Sent with the bare action, without the ACTION prefix, and with the banner under the same
        // name as its key.
        Intent intent = new Intent("onGroupAvCallBannerReceived");
        intent.putExtra("onGroupAvCallBannerReceived", banner);
        broadcast(intent);
    }

    private static List<String> strings(JSONArray arr) throws JSONException {
        List<String> list = new ArrayList<>();
        // A null array, as optJSONArray gives for a missing key, yields an empty list.
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                list.add(arr.getString(i));
            }
        }
        return list;
    }

    private static BAUser toUser(JSONObject o) throws JSONException {
        BAUser u = new BAUser();
        // Only id is required; other fields default to empty or 0, and the JSON account field
        // becomes the login name.
        u.setID(o.getString("id"));
        u.setName(o.optString("name"));
        u.setLoginName(o.optString("account"));
        u.setSsid(o.optString("ssid"));
        u.setStatus(o.optInt("status"));
        u.setNote(o.optString("note"));
        u.setPic(o.optString("pic"));
        u.setMobile(o.optString("mobile"));
        u.setEmail(o.optString("email"));
        u.setJob(o.optString("job"));
        u.setSex(o.optString("sex"));
        u.setDepartment(o.optString("department"));
        u.setNameSP(o.optString("nameSP"));
        u.setNameAllSP(o.optString("nameAllSP"));
        u.setIndex(o.optInt("index"));
        return u;
    }

    private static BAGroup toGroup(JSONObject o) throws JSONException {
        BAGroup g = new BAGroup();
        g.setID(o.getString("id"));
        g.setName(o.optString("name"));
        g.setDesc(o.optString("desc"));
        g.setNote(o.optString("note"));
        g.setOwnerID(o.optString("ownerID"));
        g.setPic(o.optString("pic"));
        g.setSsid(o.optString("ssid"));
        // type defaults to 1 when absent, so such a group is never treated as type 2.
        g.setType(o.optInt("type", 1));
        g.setUserCount(o.optInt("userCount"));
        return g;
    }

    /** a forward's copy shows what the message showed: its stored attachments (the chat's rows are built from them), stored before the copy */
    private void copyAttaches(BAMessage msg, BAMessage copy) {
        for (BAAttach attach : BADataHelper.getAttachs(this, msg.getId())) {
            // Each loaded row is retargeted to the copy's id and type and inserted again.
            attach.setMsgID(copy.getId());
            attach.setMsgType(copy.getType());
            BADataHelper.insertAttach(this, attach);
        }
    }

    private static JSONObject msgJson(BAMessage msg) throws JSONException {
        // Fields shared by both kinds; callers add toID and toName or groupID. Sender and date are
        // not sent, and the server's date comes back in msgOK.
        return new JSONObject()
                .put("id", msg.getId())
                .put("subject", msg.getSubject())
                .put("body", msg.getBody())
                .put("contentType", msg.getContentType())
                .put("type", msg.getType())
                .put("flag", msg.getFlag())
                .put("attachCount", msg.getAttachCount())
                .put("attachments", msg.getAttachments())
                .put("extData", msg.getExtData());
    }

    private static JSONObject avJson(String kind, BAAVCmd cmd) throws JSONException {
        // The sender fields and date are left out; kind and the listed command fields go to the
        // server.
        return cmd("av").put("kind", kind)
                .put("guid", cmd.getGuid())
                .put("cmdName", cmd.getCmdName())
                .put("subject", cmd.getSubject())
                .put("body", cmd.getBody())
                .put("contentType", cmd.getContentType())
                .put("extData", cmd.getExtData())
                .put("receiverID", cmd.getReceiverID())
                .put("nReturn", cmd.getnReturn())
                .put("platform", cmd.getPlatForm())
                .put("status", cmd.getStatus());
    }

    /** runs a request that needs the connection: -4 while offline, -5 on a bad argument */
    private interface Request {
        int run() throws JSONException;
    }

    /**
     * Checks online first, then passes r's own code through: 0 queued, -3 message not stored, or
     * -4 if the session closed between the check and send. JSON errors and runtime errors such as
     * a null argument give -5.
     */
    private int request(Request r) {
        if (!online) {
            return -4;
        }
        try {
            return r.run();
        } catch (JSONException | RuntimeException e) {
            BALogger.e("request", e);
            return -5;
        }
    }

    // ------------------------------------------------------------------ the interface BAIM calls

    private final BAIMainService.Stub binder = new BAIMainService.Stub() {

        @Override
        public boolean isOnline() {
            return online;
        }

        @Override
        public boolean isLogined() {
            return logined;
        }

        @Override
        public boolean isLogout() {
            return logout;
        }

        @Override
        public int login(BALoginParams params) {
            // Refused with -1 only while online; account and params are stored before connecting,
            // for onLogin and getMessageCode, and 0 returns at once with the outcome coming as
            // loginOK or loginFailed.
            if (online) {
                return -1;
            }
            account = params.getAccount();
            loginParams = params;
            // after the commands still queued for the last session (a call made just before its logout) are written
            sender.execute(() -> {
                close();
                // A thread of its own, so the connect wait does not hold up the sender executor.
                new Thread(() -> connectAndLogin(params), "BAMainService-login").start();
            });
            return 0;
        }

        @Override
        public int getMessageCode(String mobile, String opName) {
            // asked before login (the login wants the code): over a connection of its own to the login's server
            BALoginParams params = loginParams;
            // Needs an earlier login call for the server address; -4 before that.
            if (params == null) {
                return -4;
            }
            new Thread(() -> {
                boolean sent = false;
                try (Socket s = new Socket()) {
                    s.connect(new InetSocketAddress(params.getServerIP(), params.getServerPort()), CONNECT_TIMEOUT);
                    Writer w = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
                    w.write(cmd("smsCode").put("ssid", opName).put("mobile", mobile) + "\n");
                    w.flush();
                    String answer = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
                    // Only one answer line is read; no answer, a closed connection or any error
                    // counts as failed.
                    sent = answer != null && new JSONObject(answer).optBoolean("ok");
                } catch (IOException | JSONException e) {
                    BALogger.e("getMessageCode", e);
                }
                broadcast(sent ? "getMessageCodeOK" : "getMessageCodeFailed");
            }, "BAMainService-smsCode").start();
            return 0;
        }

        @Override
        public int getEntireOrg() {
            return request(() -> {
                // The flag and onStartGetOrg come before the request is queued; onOrg clears the
                // flag.
                updatingOrg = true;
                broadcast("onStartGetOrg");
                return send(cmd("org"));
            });
        }

        @Override
        public int getAllFriends() {
            return request(() -> send(cmd("friends")));
        }

        @Override
        public int inviteFriend(String guid, String userID, String userSSID, String loginName, String verifyMsg) {
            return request(() -> send(cmd("inviteFriend").put("guid", guid).put("userID", userID).put("desc", verifyMsg)));
        }

        @Override
        public int deleteFriend(String userID, String userSSID, String loginName) {
            return request(() -> send(cmd("deleteFriend").put("userID", userID)));
        }

        @Override
        public int allowOrRefuseInvite(BAFriendMsg msg) {
            // replyState 0 accepts, 1 refuses; the stored invitation's status shows the answer (0 added, 1 refused)
            int result = request(() -> send(cmd("answerInvite").put("userID", msg.getUserId())
                    .put("groupingID", msg.getGroupId()).put("allow", msg.getReplyState() == 0)));
            // The stored invitation is updated only when the request was queued (0), not when
            // refused while offline.
            if (result == 0) {
                BADataHelper.answerFriendInvitation(BAMainService.this, msg.getUserId(), msg.getReplyState());
            }
            return result;
        }

        @Override
        public int fetchUserInfo(String userIDs, String ssids) {
            // The comma list becomes a JSON array, e.g. "u1,u2" gives ["u1","u2"]; a null list
            // throws and request returns -5.
            return request(() -> send(cmd("userInfo").put("ids", new JSONArray(java.util.Arrays.asList(userIDs.split(","))))));
        }

        @Override
        public boolean isUpdatingOrg() {
            return updatingOrg;
        }

        @Override
        public int getAllGroups() {
            return request(() -> send(cmd("groups")));
        }

        @Override
        public int fetchUserStatus(List<String> userIDs) {
            return request(() -> send(cmd("status").put("ids", new JSONArray(userIDs))));
        }

        @Override
        public int getUserStatus(String userID) {
            // Read from the local database without the connection; an unknown user gives 0.
            BAUser user = BADataHelper.getUserByID(BAMainService.this, userID);
            return user == null ? 0 : user.getStatus();
        }

        @Override
        public int sendMessage(String msgID) {
            return request(() -> {
                BANormalMsg msg = BADataHelper.getNormalMsgByID(BAMainService.this, msgID);
                // The message must already be stored, otherwise -3; the outcome comes as msgOK or
                // msgFailed.
                if (msg == null) {
                    return -3;
                }
                return send(cmd("msg").put("msg", msgJson(msg).put("toID", msg.getReceivers()).put("toName", msg.getRecNames())));
            });
        }

        @Override
        public int forwardMsg(BAMessage msg, BAUser receiver) {
            return request(() -> {
                BANormalMsg copy = new BANormalMsg();
                // The copy gets a new guid, this user as sender and status 7.
                copy.setId(BAUtil.newGuid());
                copy.setSubject(msg.getSubject());
                copy.setBody(msg.getBody());
                copy.setContentType(msg.getContentType());
                copy.setReceivers(receiver.getID());
                copy.setRecNames(receiver.getName());
                copy.setFromID(loginInfo.getUserID());
                copy.setFromName(loginInfo.getUserName());
                copy.setDirection(1);
                copy.setStatus(7);
                // Date from the server-adjusted clock times 1000, e.g. local 10,000 ms with offset
                // 400 gives 9,600,000.
                copy.setDate((System.currentTimeMillis() - loginInfo.getSTimeOffset()) * 1000);
                // Attachments first, then the message row, then sendMessage, which passes
                // request's online check again.
                copyAttaches(msg, copy);
                BADataHelper.insertNormalMsg(BAMainService.this, copy);
                return sendMessage(copy.getId());
            });
        }

        @Override
        public int sendGroupMessage(String msgID) {
            return request(() -> {
                BAGroupMsg msg = BADataHelper.getGMsgByID(BAMainService.this, msgID);
                if (msg == null) {
                    return -3;
                }
                return send(cmd("gmsg").put("msg", msgJson(msg).put("groupID", msg.getGroupID())));
            });
        }

        @Override
        public int forwardGMsg(BAMessage msg, String groupID) {
            return request(() -> {
                BAGroupMsg copy = new BAGroupMsg();
                copy.setId(BAUtil.newGuid());
                copy.setSubject(msg.getSubject());
                copy.setBody(msg.getBody());
                copy.setContentType(msg.getContentType());
                copy.setGroupID(groupID);
                // Type 11 marks group messages; BAFileULManager sends attachments of that type
                // through sendGroupMessage.
                copy.setType(11);
                copy.setFromID(loginInfo.getUserID());
                copy.setFromName(loginInfo.getUserName());
                copy.setDirection(1);
                copy.setStatus(7);
                copy.setDate((System.currentTimeMillis() - loginInfo.getSTimeOffset()) * 1000);
                copyAttaches(msg, copy);
                BADataHelper.insertGMsg(BAMainService.this, copy);
                return sendGroupMessage(copy.getId());
            });
        }

        @Override
        public int changeUserInfos(String id, String userInfoXml) {
            return request(() -> send(cmd("changeUserInfo").put("userID", id).put("xml", userInfoXml)));
        }

        @Override
        public int fetchOfflineMsg() {
            return request(() -> send(cmd("offline")));
        }

        @Override
        public void stopNoticAndRing() {
            stopRing();
        }

        @Override
        public void sendAVOpenSound() {
        }

        @Override
        public void updateSdkConfig() {
            // the settings are BASDKConfig's, in this process: the alerts read them as they go off
        }

        @Override
        public int modifyPassword(String oldPwd, String newPwd) {
            return request(() -> send(cmd("modifyPwd").put("old", oldPwd).put("new", newPwd)));
        }

        @Override
        public int logout() {
            // The logout command is queued only when online; the session's socket is captured now
            // and closed on the sender thread after that command is written.
            if (online) {
                send(cmd("logout"));
            }
            stopRing();
            // offline before the logout broadcast: a login right after it is not refused as logged in
            online = false;
            logined = false;
            logout = true;
            Socket session = socket;
            sender.execute(() -> closeSession(session));
            Intent intent = new Intent(ACTION + "logout");
            broadcast(intent);
            return 0;
        }

        @Override
        public int logoutOnNoResponse() {
            // Closes at once without sending logout to the server and without any broadcast;
            // isLogout then reads true.
            logined = false;
            logout = true;
            close();
            return 0;
        }

        @Override
        public int makePcLogout() {
            return request(() -> send(cmd("pcLogout")));
        }

        @Override
        public int setDontRemind(String groupID, boolean on) {
            // on maps to shield type 1, off to 0.
            return setGroupShield(groupID, on ? 1 : 0);
        }

        @Override
        public int setIsOfflinePush(boolean push) {
            return request(() -> {
                // The local setting and offlinePushChange change before the command is queued,
                // whatever the server answers.
                BASDKConfig.getInstance().setOfflinePush(push);
                broadcast("offlinePushChange");
                return send(cmd("offlinePush").put("push", push));
            });
        }

        @Override
        public int createGroup(BAGroupCreator creator) {
            return request(() -> {
                JSONArray ids = new JSONArray();
                for (BAUser u : creator.getUsers()) {
                    ids.put(u.getID());
                }
                return send(cmd("createGroup").put("type", creator.getType()).put("name", creator.getName())
                        .put("desc", creator.getSummary()).put("pic", creator.getPic()).put("members", ids));
            });
        }

        @Override
        public int fetchGroupMembers(String groupID) {
            return request(() -> send(cmd("groupInfo").put("groupID", groupID)));
        }

        // Shared envelope for group changes; arg is an array, object or string by operation, e.g.
        // addUsersToGroup("g1", [u1, u2]) sends {cmd: groupOp, op: add, groupID: g1, arg: [u1,
        // u2]}.
        private int groupOp(String op, String groupID, Object arg) throws JSONException {
            return send(cmd("groupOp").put("op", op).put("groupID", groupID).put("arg", arg));
        }

        @Override
        public int addUsersToGroup(String groupID, List<String> userIDs) {
            return request(() -> groupOp("add", groupID, new JSONArray(userIDs)));
        }

        @Override
        public int removeUsersFromGroup(String groupID, List<String> userIDs) {
            return request(() -> groupOp("remove", groupID, new JSONArray(userIDs)));
        }

        @Override
        public int changeOwner(String groupID, String userID) {
            return request(() -> groupOp("owner", groupID, userID));
        }

        @Override
        public int renameGroup(String groupID, String newName) {
            return request(() -> groupOp("rename", groupID, newName));
        }

        @Override
        public int updateGroupInfos(BAGroup group) {
            return request(() -> groupOp("info", group.getID(), new JSONObject().put("name", group.getName())
                    .put("desc", group.getDesc()).put("note", group.getNote())));
        }

        @Override
        public int exitGroup(String groupID) {
            return request(() -> groupOp("exit", groupID, ""));
        }

        @Override
        public int deleteGroup(String groupID) {
            return request(() -> groupOp("delete", groupID, ""));
        }

        @Override
        public int muteGroupUser(String groupID, String ssid, String remote, String loginName, String userID, int time) {
            return request(() -> groupOp("mute", groupID, new JSONObject().put("userID", userID).put("time", time)));
        }

        @Override
        public int setNormalMsgRead(BANormalMsg msg) {
            // Status 5 is set before request, so it changes locally even when offline and the call
            // returns -4.
            BADataHelper.updateNormalMsgStatus(BAMainService.this, msg.getId(), 5);
            return request(() -> send(cmd("read").put("msgID", msg.getId()).put("fromID", msg.getFromID())));
        }

        @Override
        public int setGroupMsgRead(String msgID) {
            // Group reads stay local: status 5 and onGMsgRead, nothing sent, and 0 returned even
            // when offline.
            BADataHelper.updateGroupMsgStatus(BAMainService.this, msgID, 5);
            Intent intent = new Intent(ACTION + "onGMsgRead");
            intent.putExtra("msgID", msgID);
            broadcast(intent);
            return 0;
        }

        private int groupingOp(String op, JSONObject args) throws JSONException {
            // The caller's object gets cmd and op added and is sent as it is.
            return send(args.put("cmd", "groupingOp").put("op", op));
        }

        @Override
        public int addFriendToGrouping(String groupingID, List<String> userIDs) {
            return request(() -> groupingOp("add", new JSONObject().put("groupingID", groupingID).put("ids", new JSONArray(userIDs))));
        }

        @Override
        public int deleteFriendFromGrouping(String groupingID, List<String> userIDs) {
            return request(() -> groupingOp("remove", new JSONObject().put("groupingID", groupingID).put("ids", new JSONArray(userIDs))));
        }

        @Override
        public int createFriendGrouping(String groupingName) {
            return request(() -> groupingOp("create", new JSONObject().put("name", groupingName)));
        }

        @Override
        public int renameFriendGrouping(String oldName, String newName) {
            return request(() -> groupingOp("rename", new JSONObject().put("oldName", oldName).put("name", newName)));
        }

        @Override
        public int deleteFriendGrouping(String groupingID) {
            return request(() -> groupingOp("delete", new JSONObject().put("groupingID", groupingID)));
        }

        @Override
        public int moveFiendToOtherGrouping(String oldGroupingID, String newGroupingID, List<String> uids) {
            return request(() -> groupingOp("move", new JSONObject().put("groupingID", oldGroupingID)
                    .put("to", newGroupingID).put("ids", new JSONArray(uids))));
        }

        @Override
        public int setGroupManager(String groupID, List<String> userIDs, boolean add) {
            return request(() -> groupOp(add ? "addManagers" : "removeManagers", groupID, new JSONArray(userIDs)));
        }

        @Override
        public int setGroupNickName(String groupID, String userID, String nickName) {
            return request(() -> groupOp("nick", groupID, new JSONObject().put("userID", userID).put("nick", nickName)));
        }

        @Override
        public int sendAVRequest(BAAVCmd cmd) {
            return request(() -> send(avJson("request", cmd)));
        }

        @Override
        public int sendAVResponse(BAAVCmd cmd) {
            return request(() -> send(avJson("response", cmd)));
        }

        @Override
        public int createGroupAVCall(String userID, String roomName, String groupID, String roomData, String streamID) {
            // the call screen passes (user, group, room, room name, invited users) in these places
            return request(() -> send(cmd("av").put("kind", "groupCall").put("guid", BAUtil.newGuid()).put("cmdName", "GroupCall")
                    .put("groupID", roomName).put("roomID", groupID).put("roomName", roomData).put("receiverID", streamID)));
        }

        @Override
        public int joinGroupCall(String accountID, String roomID, String groupID, String streamID) {
            // (user, group, room, room name), as the call screen passes them
            return request(() -> groupOp("joinCall", roomID, groupID));
        }

        @Override
        public int inviteGroupCall(String accountID, String roomID, String groupID, String userIDs, String ssid, String streamID) {
            // (user, group, room, room name, users in the call, invited users), as the call screen passes them
            return request(() -> send(cmd("av").put("kind", "groupCall").put("guid", BAUtil.newGuid()).put("cmdName", "GroupCall")
                    .put("groupID", roomID).put("roomID", groupID).put("roomName", userIDs).put("receiverID", streamID)));
        }

        @Override
        public int getGroupCallRoomData(String accountID, String userIDs) {
            // (group, user), as the group chat and the call screen pass them: the server answers the group's running calls
            return request(() -> groupOp("callRooms", accountID, userIDs));
        }

        @Override
        public int exitGroupCall(String accountID, String roomID, String groupID, String streamID, int role) {
            return request(() -> groupOp("exitCall", roomID, groupID));
        }

        @Override
        public int sendAVMeetingRequest(BAAVCmd cmd) {
            return request(() -> send(avJson("meeting", cmd)));
        }

        @Override
        public int revokeMsg(BARevokeMsg msg) {
            return request(() -> {
                // normal is true when the chat gives no group id. Example: with no receivers and
                // no group id, the stored one-to-one message's receivers are sent; with a group
                // id, the chat's receivers are sent as given.
                String receivers = msg.getReceivers();
                // the chat names no receivers: a 1:1 message goes to its stored message's receiver
                BANormalMsg stored = TextUtils.isEmpty(receivers) && TextUtils.isEmpty(msg.getGroupId())
                        ? BADataHelper.getNormalMsgByID(BAMainService.this, msg.getMsgId()) : null;
                return send(cmd("revoke").put("msgID", msg.getMsgId())
                        .put("normal", TextUtils.isEmpty(msg.getGroupId())).put("groupID", msg.getGroupId())
                        .put("receivers", stored == null ? receivers : stored.getReceivers()));
            });
        }

        @Override
        public int collectMsg(BACollect collect) {
            return request(() -> send(cmd("collect").put("id", collect.getId()).put("content", collect.getContent())
                    .put("contentType", collect.getContentType()).put("sendID", collect.getSendID())
                    .put("sendName", collect.getSendName()).put("source", collect.getSource())));
        }

        @Override
        public int getCollectMsgList() {
            return request(() -> send(cmd("collects")));
        }

        @Override
        public int setGroupShield(String groupID, int type) {
            // Setting and querying both use the shield command; the answer arrives in handle's
            // shield case.
            return request(() -> send(cmd("shield").put("groupID", groupID).put("type", type)));
        }

        @Override
        public int getShieldList(String groupID) {
            return request(() -> send(cmd("shield")));
        }

        @Override
        public int deleteCollectMsg(String guid) {
            return request(() -> send(cmd("deleteCollect").put("id", guid)));
        }

        @Override
        public int sendCustomCMD(short cmdID, List<String> receivers, String param, String body) {
            return request(() -> send(cmd("custom").put("cmdID", cmdID).put("receivers", new JSONArray(receivers))
                    .put("param", param).put("body", body)));
        }

        @Override
        public int getAppList() {
            return request(() -> send(cmd("apps")));
        }

        @Override
        public int autoLogin(String userName, String userPwd, String ip) {
            return request(() -> send(cmd("notice").put("action", "autoLogin").put("guid", userName)));
        }

        @Override
        public int sendAV(String userID, String guid, String subject, String body) {
            return request(() -> send(cmd("av").put("kind", "request").put("guid", guid).put("cmdName", "AV")
                    .put("receiverID", userID).put("subject", subject).put("body", body)));
        }

        @Override
        public BALoginInfo getLoginInfo() {
            // Null until the first successful login answer, and it stays after logout since
            // nothing clears it.
            return loginInfo;
        }
    };
}
