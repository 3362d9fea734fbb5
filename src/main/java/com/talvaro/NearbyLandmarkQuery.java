/*
 * Describes a POST to the nearby-landmarks path, with a LandmarkNearbyRequest as its data; it has
 * no separate body, parses replies as ContentsResponse and uses priority 0.
 */
package com.talvaro;

public class NearbyLandmarkQuery extends MeasuredRequest {

    public NearbyLandmarkQuery(LandmarkNearbyRequest req, boolean signed) {

        setRequestData(req);
    }

    @Override
    public String getPath() {

        return "/api/content/queryLandmarkersNearby";
    }

    @Override
    public String getBody() {

        return null;
    }

    @Override
    public String getMethod() {

        return "POST";
    }

    @Override
    public Class getResponseClass() {

        return ContentsResponse.class;
    }

    @Override
    public int getPriority() {

        return 0;
    }
}
