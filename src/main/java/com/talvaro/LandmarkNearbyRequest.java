package com.talvaro;

import android.content.Context;

import com.netease.ai.gson.annotations.SerializedName;

/**
 * Builds a signed query for landmarks near a coordinate. create sets the longitude, latitude and
 * coordinate type, then client info, the token, the timestamp and a fresh nonce. It then signs the
 * '|'-joined path, app key, app secret, coordType, latitude, longitude, nonce, timestamp and
 * token.
 */
public class LandmarkNearbyRequest extends SignedRequest {

    private static final String PATH = "content.queryLandmarkersNearby";

    @SerializedName("coordType")
    private int coordType;

    @SerializedName("longitude")
    private String longitude;

    @SerializedName("latitude")
    private String latitude;

    @SerializedName("token")
    private String token;

    @SerializedName("sign")
    private String sign;

    /**
     * Private, so instances come only from create, which always sets the sign.
     */
    private LandmarkNearbyRequest() {
    }

    public static LandmarkNearbyRequest create(Context context, String appKey,
                              String appSecret, String token,String longitude,String latitude,int coordType, long timestamp) {
        LandmarkNearbyRequest request = new LandmarkNearbyRequest();
        request.setLongitude(longitude);
        request.setLatitude(latitude);
        request.setCoordType(coordType);

        String nonce = SignUtils.generateNonce();

        request.initClient(context);
        request.setToken(token);
        request.setTimestamp(timestamp);
        request.setNonce(nonce);


        // Latitude precedes longitude here, the reverse of the parameter order. The sign depends
        // on this exact sequence: coordType 1 puts "1" in the fourth slot, after path, app key and
        // app secret. Any change in order or separator gives a different sign.
        StringBuilder sb = new StringBuilder();
        sb.append(PATH).append('|').append(appKey).append('|').append(appSecret).append('|').append(coordType).append('|')
                .append(latitude).append('|').append(longitude).append('|').append(nonce).append('|')
                .append(timestamp).append('|').append(token);
        request.setSign(SignUtils.sign(sb.toString()));
        return request;
    }

    private void setCoordType(int coordType) {
        this.coordType = coordType;
    }

    private void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    private void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    private void setSign(String sign) {
        this.sign = sign;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
