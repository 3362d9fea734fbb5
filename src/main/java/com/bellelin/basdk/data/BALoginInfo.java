/*
 * Carries the result of a successful login across components: plain fields for the user and
 * session, the server clock at login, and a string map of configuration keys read through
 * getConfig. Unlike most beans here, it writes and reads its Parcel by hand, so writeToParcel and
 * the Parcel constructor must list the fields in the same order.
 */
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * What the server answers to a successful login: the user, the server's clock and the login
 * configuration (web server, feature flags, keys of the media services ...).
 */
public class BALoginInfo implements Parcelable {

    /** login error codes, sent as extra "errorCode" of com.bellelin.imm.loginFailed */
    public static final int LOGIN_TIME_OUT = -100;
    public static final int LOGIN_NEEDMSCODE = 5;
    public static final int LOGIN_INVALID_SMSCODE = 6;
    public static final int LOGIN_INVALID_SMSCODE_2 = 7;
    public static final int LOGIN_OVERTIME_SMSCODE = 8;
    public static final int LOGIN_SMSCODE_SERVER = 9;

    private String userID;
    private String userName;
    private String account;
    private String authen;
    private String SSID;
    private String loginServer;
    /** server time in seconds at login */
    private long serverTime;
    /** local clock minus server clock, in milliseconds */
    private long sTimeOffset;
    /**
     * Final and never null, so setConfigMap and the Parcel constructor add entries to it instead
     * of replacing it.
     */
    private final Map<String, String> configMap = new HashMap<>();

    public BALoginInfo() {
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAuthen() {
        return authen;
    }

    public void setAuthen(String authen) {
        this.authen = authen;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getLoginServer() {
        return loginServer;
    }

    public void setLoginServer(String loginServer) {
        this.loginServer = loginServer;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public long getSTimeOffset() {
        return sTimeOffset;
    }

    public void setSTimeOffset(long sTimeOffset) {
        this.sTimeOffset = sTimeOffset;
    }

    /**
     * @return the value of a login configuration key, or "" when the server sent none
     */
    public String getConfig(String key) {
        // A missing key and a key stored with a null value both give "".
        String value = configMap.get(key);
        return value == null ? "" : value;
    }

    /** adds the given keys to the configuration (replacing the ones already there) */
    public void setConfigMap(Map<String, String> map) {
        // A null map is ignored. Existing keys are overwritten by the incoming values: an existing
        // {a=1} merged with {a=2, b=3} gives {a=2, b=3}.
        if (map != null) {
            configMap.putAll(map);
        }
    }

    protected BALoginInfo(Parcel in) {
        userID = in.readString();
        userName = in.readString();
        account = in.readString();
        authen = in.readString();
        SSID = in.readString();
        loginServer = in.readString();
        serverTime = in.readLong();
        sTimeOffset = in.readLong();
        // The entry count written by writeToParcel tells how many key/value string pairs follow;
        // for example, a count of 2 reads four strings.
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            // The key is read before the value because Java evaluates the arguments left to right,
            // which matches the key-then-value writes.
            configMap.put(in.readString(), in.readString());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor: six strings, two longs, then the map.
        dest.writeString(userID);
        dest.writeString(userName);
        dest.writeString(account);
        dest.writeString(authen);
        dest.writeString(SSID);
        dest.writeString(loginServer);
        dest.writeLong(serverTime);
        dest.writeLong(sTimeOffset);
        // The size goes first so the reader knows how many pairs to consume. HashMap iteration
        // order does not matter, since each pair is put back by its key.
        dest.writeInt(configMap.size());
        for (Map.Entry<String, String> e : configMap.entrySet()) {
            dest.writeString(e.getKey());
            dest.writeString(e.getValue());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BALoginInfo> CREATOR = new Creator<BALoginInfo>() {
        @Override
        public BALoginInfo createFromParcel(Parcel in) {
            return new BALoginInfo(in);
        }

        @Override
        public BALoginInfo[] newArray(int size) {
            return new BALoginInfo[size];
        }
    };
}
