/*
 * Sends a LandmarkQueryRequest as request data to the landmark query path and reads the reply as a
 * ContentsResponse.
 */
package com.talvaro;

public class LandmarkListCall extends MeasuredRequest {

    public LandmarkListCall(LandmarkQueryRequest req, boolean signed) {

        setRequestData(req);
    }

    @Override
    public String getPath() {

        return "/api/content/queryLandmarkers";
    }

    @Override
    public Class getResponseClass() {

        return ContentsResponse.class;
    }
}
