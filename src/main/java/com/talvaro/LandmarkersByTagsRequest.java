/*
 * Builds a signed landmarker-by-tags query carrying the tag id string, token and a signature over
 * the action, ids, a fresh nonce, tags, timestamp and token.
 */
package com.talvaro;

import android.content.Context;

import com.netease.ai.gson.annotations.SerializedName;

public class LandmarkersByTagsRequest extends SignedRequest {
    private static final String ACTION = "content.queryLandmarkersByTags";
    @SerializedName("sign")
    private String sign;
    @SerializedName("tagIds")
    private String tagIds;
    @SerializedName("token")
    private String token;

    private LandmarkersByTagsRequest() {
    }

    public static LandmarkersByTagsRequest create(Context context, String appId, String gameId, String token, String tagIds, long timestamp) {
        LandmarkersByTagsRequest request = new LandmarkersByTagsRequest();
        // tagIds is stored and signed as the caller's exact string, with no parsing.
        request.setTagIds(tagIds);
        String nonce = SignUtils.createNonce();
        request.initClient(context);
        request.setToken(token);
        request.setTimestamp(timestamp);
        request.setNonce(nonce);
        // Unlike the single-landmarker request, the nonce comes before the data field here: appId
        // A, gameId G, nonce n, tags "1,2", timestamp 1000 and token t sign
        // "content.queryLandmarkersByTags|A|G|n|1,2|1000|t".
        request.setSign(SignUtils.sign(new StringBuilder().append(ACTION).append("|").append(appId).append("|").append(gameId).append("|").append(nonce).append("|").append(tagIds).append("|").append(timestamp).append("|").append(token).toString()));
        return request;
    }

    private void setSign(String sign) {
        this.sign = sign;
    }

    private void setTagIds(String tagIds) {
        this.tagIds = tagIds;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
