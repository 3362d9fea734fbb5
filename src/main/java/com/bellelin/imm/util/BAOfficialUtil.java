package com.bellelin.imm.util;

import com.bellelin.basdk.btf.IMBTFItem;
import com.bellelin.basdk.btf.IMBTFManager;
import com.bellelin.basdk.data.BAApp;
import com.bellelin.imm.config.BALoginInfos;

import java.util.Map;

/**
 * Requests of the official (service) accounts to the web server, with the login's parameters, and
 * the reading of an account's article message.
 */
public class BAOfficialUtil {

    private BAOfficialUtil() {
    }

    /** "&uid=..&ssid=..&token=.." of the current login */
    public static String getWebParam() {
        BALoginInfos infos = BALoginInfos.getInstance();
        return "&uid=" + infos.getUserID() + "&ssid=" + infos.getSsid() + "&token=" + infos.getToken();
    }

    public static String sendGet(String url, String param) {
        return BAHttpRequest.sendGet(url, param);
    }

    public static String sendPost(String url, String param) {
        return BAHttpRequest.sendPost(url, param);
    }

    public static String formUpload(String url, Map<String, String> params) {
        return BAHttpRequest.formUpload(url, params, null);
    }

    /** the app message of an official account: the extension data (article JSON) of its body */
    public static BAApp parseXml(String body) {
        BAApp app = new BAApp();
        StringBuilder ext = new StringBuilder();
        for (IMBTFItem item : IMBTFManager.parse(body)) {
            ext.append(item.getContent());
        }
        app.setExtData(ext.length() > 0 ? ext.toString() : body);
        return app;
    }
}
