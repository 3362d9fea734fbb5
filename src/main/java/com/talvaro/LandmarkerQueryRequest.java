/*
 * Builds a signed landmarker query carrying cid, token and a signature over the action, app and
 * game ids, cid, a fresh nonce, timestamp and token.
 */
package com.talvaro;

import android.content.Context;

import com.netease.ai.gson.annotations.SerializedName;

public class LandmarkerQueryRequest extends SignedRequest {
    private static final String ACTION = "content.queryLandmarker";
    @SerializedName("cid")
    private long cid;
    @SerializedName("sign")
    private String sign;
    @SerializedName("token")
    private String token;

    private LandmarkerQueryRequest() {
    }

    public static LandmarkerQueryRequest create(Context context, String appId, String gameId, String token, String cid, long timestamp) {
        LandmarkerQueryRequest request = new LandmarkerQueryRequest();
        String nonce = SignUtils.createNonce();
        request.initClient(context);
        request.setToken(token);
        // cid arrives as a string and must parse as a long; otherwise NumberFormatException is
        // thrown before signing.
        request.setCid(Long.parseLong(cid));
        request.setTimestamp(timestamp);
        request.setNonce(nonce);
        // Fields are pipe-joined in fixed order, so appId A, gameId G, cid 42, nonce n, timestamp
        // 1000 and token t sign "content.queryLandmarker|A|G|42|n|1000|t".
        request.setSign(SignUtils.sign(ACTION + "|" + appId + "|" + gameId + "|" + cid + "|" + nonce + "|" + timestamp + "|" + token));
        return request;
    }

    private void setCid(long cid) {
        this.cid = cid;
    }

    private void setSign(String sign) {
        this.sign = sign;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
