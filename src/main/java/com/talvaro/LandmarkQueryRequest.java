/*
 * Builds the signed request body for querying landmarks near a coordinate. The private constructor
 * leaves create as the only way in. create fills the query fields, runs initClient with the
 * context, and sets the token, timestamp and a freshly generated nonce. It then signs a
 * pipe-joined string that includes that same nonce, so the sent nonce and the signed nonce always
 * agree.
 */
package com.talvaro;

import android.content.Context;

import com.netease.ai.gson.annotations.SerializedName;

public class LandmarkQueryRequest extends SignedRequest {
    @SerializedName("token")
    private String token;

    @SerializedName("longitude")
    private String longitude;

    @SerializedName("latitude")
    private String latitude;

    @SerializedName("coordType")
    private int coordType;

    @SerializedName("maxDistance")
    private long maxDistance;

    @SerializedName("tagIds")
    private String tagIds;

    @SerializedName("sign")
    private String sign;

    private static final String QUERY_LANDMARKERS_ACTION = "content.queryLandmarkers";

    public static LandmarkQueryRequest create(Context context, String pkgName, String appKey, String token, String longitude, String latitude, int coordType, long maxDistance, String tagIds, long timestamp) {
        LandmarkQueryRequest request = new LandmarkQueryRequest();
        request.setLongitude(longitude);
        request.setLatitude(latitude);
        request.setCoordType(coordType);
        request.setMaxDistance(maxDistance);
        request.setTagIds(tagIds);
        String nonce = SignUtils.generateNonce();
        request.initClient(context);
        request.setToken(token);
        request.setTimestamp(timestamp);
        request.setNonce(nonce);

        // The signed string follows a fixed field order: action, pkgName, appKey, coordType,
        // latitude, longitude, maxDistance, nonce, tagIds, timestamp, token. pkgName and appKey
        // appear only here, not in any field of this class. A null argument is concatenated as the
        // text "null".
        request.setSign(SignUtils.sign(
            QUERY_LANDMARKERS_ACTION + "|" +
                pkgName + "|" +
                appKey + "|" +
                coordType + "|" +
                latitude + "|" +
                longitude + "|" +
                maxDistance + "|" +
                nonce + "|" +
                tagIds + "|" +
                timestamp + "|" +
                token
        ));
        return request;
    }


    private void setSign(String sign){
        this.sign = sign;
    }

    private void setCoordType(int coordType){
        this.coordType = coordType;
    }

    private void setMaxDistance(long maxDistance){
        this.maxDistance = maxDistance;
    }

    private void setTagIds(String tagIds) {
        this.tagIds = tagIds;
    }

    private void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    private void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Unlike the other setters this one is public. Changing the token after create leaves sign
     * computed from the old token.
     */
    public void setToken(String token) {
        this.token = token;
    }

    private LandmarkQueryRequest() {}
}
