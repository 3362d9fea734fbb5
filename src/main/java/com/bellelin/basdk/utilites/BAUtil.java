/*
 * Gathers static helpers that read the SDK state held by BAIM (login configuration, shields) and
 * build ids, file names and XML strings. getWebService relies on getServerMapInfo, and
 * parseAttachFromMsg turns the file items of a message body into attachments.
 */
package com.bellelin.basdk.utilites;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.btf.IMBTFFile;
import com.bellelin.basdk.btf.IMBTFItem;
import com.bellelin.basdk.btf.IMBTFManager;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BALoginInfo;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BAShield;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Helpers of the IM SDK.
 */
public class BAUtil {

    private BAUtil() {
    }

    /** a new message/command id */
    public static String newGuid() {
        // A random UUID in upper case: 36 chars with hyphens.
        return UUID.randomUUID().toString().toUpperCase();
    }

    /** the name of a user's own database file */
    public static String createDBName(String userID, String account, String ssid) {
        // Joins the parts in this order with underscores, e.g. ssid "S", account "A" and user "U"
        // give "ba_S_A_U.db"; a null part appears as "null".
        return "ba_" + ssid + "_" + account + "_" + userID + ".db";
    }

    /** the XML that changeUserInfos sends: {@code <u><key>value</key>...</u>} */
    public static String createUserInfoXml(Map<String, String> map) {
        StringBuilder sb = new StringBuilder("<u>");
        for (Map.Entry<String, String> e : map.entrySet()) {
            // Only values are escaped, & first so the "&lt;" made next is not escaped again:
            // "a<b&c" becomes "a&lt;b&amp;c". Keys go in as given, a null value gives an empty
            // element, and the order follows the map's iteration.
            sb.append('<').append(e.getKey()).append('>')
                    .append(e.getValue() == null ? "" : e.getValue().replace("&", "&amp;").replace("<", "&lt;"))
                    .append("</").append(e.getKey()).append('>');
        }
        return sb.append("</u>").toString();
    }

    /**
     * @return the server map of the login configuration (key "ServerMap", JSON with e.g.
     * media_server, server_type, web_server), or null when the server sent none
     */
    public static JSONObject getServerMapInfo() {
        // Without a context the login info is not asked for and the result is null.
        BALoginInfo info = BAIM.getInstance().getContext() == null ? null : BAIM.getInstance().getLoginInfo();
        if (info == null || TextUtils.isEmpty(info.getConfig("ServerMap"))) {
            return null;
        }
        try {
            // A ServerMap that is not valid JSON also gives null.
            return new JSONObject(info.getConfig("ServerMap"));
        } catch (JSONException e) {
            return null;
        }
    }

    /** the web server named in the server map */
    public static String getWebService() {
        JSONObject map = getServerMapInfo();
        // optString gives "" when web_server is missing, so callers get "" whether the map or the
        // key is absent.
        return map == null ? "" : map.optString("web_server");
    }

    /** @return true when the messages of the group are shielded (getShield answer) */
    public static boolean isGroupShield(String groupID) {
        ArrayList<BAShield> shields = BAIM.getInstance().getShield();
        if (shields == null || groupID == null) {
            return false;
        }
        for (BAShield s : shields) {
            // Any entry for the group with a nonzero type counts as shielded.
            if (groupID.equals(s.getGroupID()) && s.getType() != 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives false, as does one that is not connected.
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** the file attachments named in a message's BTF body */
    public static List<BAAttach> parseAttachFromMsg(BAMessage msg) {
        List<BAAttach> list = new ArrayList<>();
        if (msg == null) {
            return list;
        }
        for (IMBTFItem item : IMBTFManager.parse(msg.getBody())) {
            if (item instanceof IMBTFFile) {
                IMBTFFile f = (IMBTFFile) item;
                BAAttach attach = new BAAttach();
                // The second ";"-field of the meta is the id: "x;ABC" gives "ABC", while "x" alone
                // gets a fresh guid, so that id differs on each parse.
                String[] meta = f.getMeta().split(";");
                attach.setId(meta.length > 1 ? meta[1] : newGuid());
                attach.setName(f.getContent());
                attach.setSize(f.getSize());
                attach.setType(f.getType());
                attach.setFsHost(f.getFsHost());
                attach.setMsgID(msg.getId());
                attach.setMsgType(msg.getType());
                list.add(attach);
            }
        }
        return list;
    }
}
