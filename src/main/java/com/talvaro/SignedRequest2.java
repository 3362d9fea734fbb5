/*
 * Builds a login request model whose JSON field names come from the SerializedName annotations.
 * Its sign field is SignUtils.sign applied to a pipe-joined string of the action, app key, alias,
 * user, nonce, platform and timestamp.
 */
package com.talvaro;

import android.content.Context;

import com.netease.ai.gson.annotations.SerializedName;

public class SignedRequest2 extends SignedRequest {
    private static final String LOGIN_ACTION = "user.login";
    @SerializedName("appKey")
    private String appKey;
    @SerializedName("bundleId")
    private String bundleId;
    @SerializedName("sign")
    private String sign;
    @SerializedName("platform")
    private int platform = PLATFORM;

    private SignedRequest2() {
    }

    public static SignedRequest2 create(Context context, String appKey, String alias, long timestamp,
                                        String user) {
        // The nonce and timestamp set on the model are the same values fed into the signed string,
        // and the platform field defaults to the same PLATFORM constant. alias is signed but not
        // stored as a field here, and user goes into bundleId.
        SignedRequest2 model = new SignedRequest2();
        String nonce = SignUtils.generateNonce();
        model.initClient(context);
        model.setAppKey(appKey);
        model.setBundleId(user);
        model.setTimestamp(timestamp);
        model.setNonce(nonce);
        String sign = LOGIN_ACTION + "|" + appKey + "|" + alias + "|" + user + "|" + nonce + "|" +
                PLATFORM + "|" + timestamp;
        String content = SignUtils.sign(sign);
        model.setSign(content);
        return model;
    }

    private void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    private void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    private void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        return super.serialize(this);
    }
}
