/*
 * Keeps the signed-in user's session, server address and permission values in one process-wide
 * object and mirrors them to a private SharedPreferences file. init stores the application context
 * and loads the saved values through initData. updateLoginInfos copies fresh values from the BAIM
 * login info, turns the role XML into permission masks through BARolesAce, and saves. userLogout
 * blanks the session fields and saves. save and initData do nothing until init has supplied a
 * context, so init must come first.
 */
package com.bellelin.imm.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.utilites.BAUtil;
import com.bellelin.basdk.utilites.encrypt.BAAES256;
import com.bellelin.imm.R;

import org.json.JSONObject;

/**
 * Single shared instance, reached through getInstance; the private constructor stops other code
 * from creating copies.
 */
public class BALoginInfos {

    /**
     * Name of the preferences file; the constants below are the keys inside it, and a constant's
     * name need not match its stored key (WEBSERVEFR stores under "WEBSERVER").
     */
    private static final String FILE_NAME = "com_bellelin_im5";
    private static final String ACCOUNT = "ACCOUNT";
    private static final String PASSWORD = "PASSWORD";
    private static final String DOMAIN = "DOMAIN";
    private static final String ADDRESS = "ADDRESS";
    private static final String PORT = "PORT";
    private static final String USERID = "USERID";
    private static final String USERNAME = "USERNAME";
    private static final String SCNAME = "SCNAME";
    private static final String SSID = "SSID";
    private static final String DBNAME = "DBNAME";
    private static final String TOKEN = "TOKEN";
    private static final String WEBSERVEFR = "WEBSERVER";
    private static final String CLIENTFLAG = "CLIENTFLAG";
    private static final String USERINFOEDITACE = "USERINFOEDITACE";
    private static final String USERINFOSHOWACE = "USERINFOSHOWACE";
    private static final String MSGACE = "MSGACE";
    private static final String FILESENDLIMIT = "FILESENDLIMIT";
    private static final String VIDEOUSE = "VIDEOUSE";
    private static final String UPIC = "UPIC";

    private static final String PUSHID = "PUSHID";

    private static final String SERVERTYPE = "SERVERTYPE";

    /**
     * Created when the class loads, so context stays null until init runs.
     */
    private static BALoginInfos instance = new BALoginInfos();
    private String account;
    private String password;
    private String domain;
    private String address;
    private int port;
    private String userName;

    private String scName;
    private String ssid;
    private String userID;
    private String dbName;
    private String token;
    private String webServer;
    private int clientFlag;
    private int userInfoEditAce;
    private int userInfoShowAce;
    private int msgAce;
    private long fileSendLimit;
    private boolean isVideoUse;
    /**
     * Comes from the "VerType" login config; initData defaults it to 1.
     */
    private int ServerType;

    private String pic;
    private String iPushID;

    public String getiPushID() {
        return iPushID;
    }

    public void setiPushID(String iPushID) {
        this.iPushID = iPushID;
    }

    /**
     * A client flag is used only when cFlag is non-empty and all digits, so "12" gives 12 while
     * "-3" or null give 0. Parse errors are printed and swallowed, so the copied fields then hold
     * whatever rolesAce had reached: values parsed before the failure, or its defaults of 0, with
     * -1 for the file limit.
     */
    private void setAces(String aceXMl, String cFlag) {
        int clientFlag = 0;
        if (!TextUtils.isEmpty(cFlag) && TextUtils.isDigitsOnly(cFlag)) {
            clientFlag = Integer.valueOf(cFlag);
        }
        BARolesAce rolesAce = new BARolesAce();
        try {
            rolesAce.parseAceXml(aceXMl, clientFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // parseAceXml stores cflag before it starts parsing, so this keeps the parsed cFlag even
        // when the XML fails.
        this.clientFlag = rolesAce.getClientFlag();
        this.userInfoEditAce = rolesAce.getUserInfoEditAce();
        this.userInfoShowAce = rolesAce.getUserInfoShowAce();
        this.msgAce = rolesAce.getMsgAce();
        this.fileSendLimit = rolesAce.getFileSendLimit();
    }

    /**
     * Application context from init; save and initData return early while it is null.
     */
    private Context context;

    public static BALoginInfos getInstance() {
        return instance;
    }

    private BALoginInfos() {

    }

    /**
     * Returns with nothing changed when BAIM has no login info. Account, password, domain, address
     * and port are not touched here; only their setters change them.
     */
    public void updateLoginInfos() {
        if (BAIM.getInstance().getLoginInfo() == null) {
            return;
        }
        userID = BAIM.getInstance().getLoginInfo().getUserID();
        String userAccount = BAIM.getInstance().getLoginInfo().getAccount();
        token = BAIM.getInstance().getLoginInfo().getAuthen();
        ssid = BAIM.getInstance().getLoginInfo().getSSID();
        // With server map info present, server_type and the web service come from BAUtil;
        // otherwise the login config's "webserver" entry is used. typeServer is kept in memory
        // only and is never saved.
        JSONObject mapInfo = BAUtil.getServerMapInfo();
        if (mapInfo != null) {
            typeServer = mapInfo.optString("server_type");
            webServer = BAUtil.getWebService();
        } else {
            webServer = BAIM.getInstance().getLoginInfo().getConfig("webserver");
        }
        scName = BAIM.getInstance().getLoginInfo().getConfig("SCName");
        // The database name is derived by BAUtil from the user id, account and session id
        // together.
        dbName = BAUtil.createDBName(userID, userAccount, ssid);
        userName = BAIM.getInstance().getLoginInfo().getUserName();
        // True only for "1", ignoring case; any other value or null gives false.
        isVideoUse = "1".equalsIgnoreCase(BAIM.getInstance().getLoginInfo().getConfig("video_use"));
        pic = BAIM.getInstance().getLoginInfo().getConfig("upic");
        String type = BAIM.getInstance().getLoginInfo().getConfig("VerType");
        // Changed only when VerType is non-empty digits; otherwise the previous value stays.
        if (!TextUtils.isEmpty(type) && TextUtils.isDigitsOnly(type)) {
            ServerType = Integer.valueOf(type);
        }
        setAces(BAIM.getInstance().getLoginInfo().getConfig("roleacexml"), BAIM.getInstance().getLoginInfo().getConfig("cflag"));
        // Persists the refreshed values so that initData can restore them after a restart.
        save();
    }

    /**
     * Holds the application context rather than the caller's, so the long-lived singleton does not
     * keep a shorter-lived context alive.
     */
    public void init(Context ctx) {
        context = ctx.getApplicationContext();
        initData();
    }

    /**
     * Clears only the session fields. Account, password, server settings, permission values,
     * picture and push id are still saved.
     */
    public void userLogout() {
        this.dbName = "";
        this.userName = "";
        this.userID = "";
        this.scName = "";
        this.ssid = "";
        this.token = "";
        this.webServer = "";
        save();
    }

    /**
     * apply writes asynchronously, so the file may lag the fields for a moment.
     */
    public void save() {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, android.content.Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor != null) {
                editor.putString(ACCOUNT, account);
                // Stored through BAAES256.encryptPwd; initData reverses this with decryptPwd.
                editor.putString(PASSWORD, BAAES256.encryptPwd(password));
                // Domain and address are written only when non-empty, and port only when non-zero,
                // so an empty or zero value leaves the earlier stored entry in place.
                if (!TextUtils.isEmpty(domain)) {
                    editor.putString(DOMAIN, domain);
                }
                if (!TextUtils.isEmpty(address)) {
                    editor.putString(ADDRESS, address);
                }
                if (port != 0) {
                    editor.putInt(PORT, port);
                }

                editor.putString(DBNAME, dbName);
                editor.putString(USERNAME, userName);
                editor.putString(USERID, userID);
                editor.putString(SCNAME, scName);
                editor.putString(SSID, ssid);
                editor.putString(TOKEN, token);
                editor.putString(WEBSERVEFR, webServer);
                editor.putInt(CLIENTFLAG, clientFlag);
                editor.putLong(FILESENDLIMIT, fileSendLimit);
                editor.putInt(USERINFOEDITACE, userInfoEditAce);
                editor.putInt(USERINFOSHOWACE, userInfoShowAce);
                editor.putInt(MSGACE, msgAce);
                editor.putBoolean(VIDEOUSE, isVideoUse);
                editor.putInt(SERVERTYPE, ServerType);
                editor.putString(UPIC, pic);
                editor.putString(PUSHID, iPushID);
                editor.apply();
            }
        }
    }

    /**
     * Loads every saved field into memory, overwriting current values; missing keys take the
     * defaults given on each line.
     */
    public void initData() {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, android.content.Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            account = sharedPreferences.getString(ACCOUNT, "");
            password = sharedPreferences.getString(PASSWORD, "");
            try {
                // Decrypted bytes are decoded as UTF-8 and any NUL characters removed.
                password = new String(BAAES256.decryptPwd(password), "UTF8").replace("\0", "");
            } catch (Exception e) {
                // a password saved before it was saved encrypted stays as it was saved
            }
            // Until a domain or address has been saved, these come from the app's string
            // resources.
            domain = sharedPreferences.getString(DOMAIN, context.getString(R.string.im_default_domain));
            address = sharedPreferences.getString(ADDRESS, context.getString(R.string.im_default_address));
            // The resource port is used only if it is all digits; otherwise the fallback is 0.
            String defaultPort = context.getString(R.string.im_default_port);
            int defaultPortInt = 0;
            if (!TextUtils.isEmpty(defaultPort) && TextUtils.isDigitsOnly(defaultPort)) {
                defaultPortInt = Integer.valueOf(defaultPort);
            }
            port = sharedPreferences.getInt(PORT, defaultPortInt);

            dbName = sharedPreferences.getString(DBNAME, "");
            userName = sharedPreferences.getString(USERNAME, "");
            userID = sharedPreferences.getString(USERID, "");
            scName = sharedPreferences.getString(SCNAME, "");
            ssid = sharedPreferences.getString(SSID, "");
            token = sharedPreferences.getString(TOKEN, "");
            webServer = sharedPreferences.getString(WEBSERVEFR, "");
            clientFlag = sharedPreferences.getInt(CLIENTFLAG, 0);
            userInfoEditAce = sharedPreferences.getInt(USERINFOEDITACE, 0);
            userInfoShowAce = sharedPreferences.getInt(USERINFOSHOWACE, 0);
            msgAce = sharedPreferences.getInt(MSGACE, 0);
            // -1 matches the default BARolesAce uses when no attach_size_limit is given.
            fileSendLimit = sharedPreferences.getLong(FILESENDLIMIT, -1L);
            isVideoUse = sharedPreferences.getBoolean(VIDEOUSE, false);
            ServerType = sharedPreferences.getInt(SERVERTYPE, 1);
            pic = sharedPreferences.getString(UPIC, "");
            iPushID = sharedPreferences.getString(PUSHID, "");
        }
    }

    public void setAccount(String account) {
        this.account = account;
    }


    public void setAddress(String address) {
        this.address = address;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public String getAddress() {
        return address;
    }

    public int getClientFlag() {
        return clientFlag;
    }

    public Context getContext() {
        return context;
    }

    public String getDbName() {
        return dbName;
    }

    public String getDomain() {
        return domain;
    }

    public long getFileSendLimit() {
        return fileSendLimit;
    }

    public boolean isVideoUse() {
        return isVideoUse;
    }

    public int getMsgAce() {
        return msgAce;
    }

    public String getPassword() {
        return password;
    }

    public String getPic() {
        return pic;
    }

    public int getPort() {
        return port;
    }

    public String getScName() {
        return scName;
    }

    public int getServerType() {
        return ServerType;
    }

    public String getSsid() {
        return ssid;
    }

    public String getToken() {
        return token;
    }

    public String getUserID() {
        return userID;
    }

    public int getUserInfoEditAce() {
        return userInfoEditAce;
    }

    public int getUserInfoShowAce() {
        return userInfoShowAce;
    }

    public String getUserName() {
        return userName;
    }

    public String getWebServer() {
        return webServer;
    }

    /**
     * SMS code is held in memory only; save does not write it.
     */
    private String SMSCode;

    public String getSMSCode() {
        return SMSCode;
    }

    public void setSMSCode(String SMSCode) {
        this.SMSCode = SMSCode;
    }

    private String typeServer;

    public String getTypeServer() {
        return typeServer;
    }

    public void setTypeServer(String typeServer) {
        this.typeServer = typeServer;
    }
}
