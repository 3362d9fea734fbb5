/*
 * Builds the signed request for the "sys.getSdkConfig" action. A fresh nonce is generated, the
 * action name, app key, app secret, nonce, timestamp and token are joined with "|" and passed to
 * SignUtils.sign, and client data, timestamp and nonce are set through SignedRequest. The app
 * secret is used only inside the signed text and is kept in no field of this request.
 */
package com.talvaro;

import android.content.Context;

import com.netease.ai.gson.annotations.SerializedName;

public class SdkConfigRequest extends SignedRequest {
    private static final String ACTION_NAME = "sys.getSdkConfig";
    @SerializedName("token")
    private String token;
    @SerializedName("sign")
    private String sign;

    public static SdkConfigRequest create(Context context, String appKey, String appSecret, String token, long timestamp) {
        SdkConfigRequest getSdkConfigRequest = new SdkConfigRequest();
        String nonce = SignUtils.generateNonce();
        // The order of the joined fields is part of the signed input, so reordering them changes
        // the signature.
        String sign = ACTION_NAME + "|" + appKey + "|" + appSecret + "|" + nonce + "|" + timestamp + "|" + token;
        getSdkConfigRequest.initClient(context);
        getSdkConfigRequest.setToken(token);
        getSdkConfigRequest.setTimestamp(timestamp);
        getSdkConfigRequest.setNonce(nonce);
        getSdkConfigRequest.setSign(SignUtils.sign(sign));
        return getSdkConfigRequest;
    }

    private void setToken(String token) {
        this.token = token;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
