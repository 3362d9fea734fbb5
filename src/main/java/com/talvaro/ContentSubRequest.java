/*
 * Builds a signed request for the content.querySubContent path. create fills in client info, the
 * token, the numeric content id, the timestamp and a fresh nonce. It then signs a '|'-joined
 * string of the path, app key, app secret, cid, nonce, timestamp and token.
 */
package com.talvaro;

import android.content.Context;

import com.netease.ai.gson.annotations.SerializedName;

public class ContentSubRequest extends SignedRequest {

    private static final String PATH = "content.querySubContent";

    @SerializedName("cid")
    private long cid;

    @SerializedName("token")
    private String token;

    @SerializedName("sign")
    private String sign;

    public static ContentSubRequest create(Context context, String appKey, String appSecret, String token, String cid, long timestamp) {
        ContentSubRequest request = new ContentSubRequest();

        String nonce = SignUtils.generateNonce();

        request.initClient(context);
        request.setToken(token);
        // Long.parseLong throws NumberFormatException when cid is not a decimal long.
        request.setCid(Long.parseLong(cid));
        request.setTimestamp(timestamp);
        request.setNonce(nonce);

        // The signature covers this exact field order and separator, so reordering or adding a
        // field changes the sign.
        StringBuilder sb = new StringBuilder();
        sb.append(PATH).append('|').append(appKey).append('|').append(appSecret).append('|')
                .append(cid).append('|').append(nonce).append('|').append(timestamp)
                .append('|').append(token);
        request.setSign(SignUtils.sign(sb.toString()));
        return request;
    }


    private void setCid(long cid) {
        this.cid = cid;
    }

    public void setToken(String token) {
        this.token = token;
    }


    private void setSign(String sign) {
        this.sign = sign;
    }

}
