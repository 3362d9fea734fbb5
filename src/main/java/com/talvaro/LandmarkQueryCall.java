/*
 * Sends a LandmarkersByTagsRequest as request data to the tag-based landmark query path and reads
 * a ContentsResponse.
 */
package com.talvaro;

public class LandmarkQueryCall extends MeasuredRequest {

    public LandmarkQueryCall(LandmarkersByTagsRequest req, boolean signed) {

        setRequestData(req);
    }

    @Override
    public String getPath() {

        return "/api/content/queryLandmarkersByTags";
    }

    @Override
    public Class getResponseClass() {

        return ContentsResponse.class;
    }
}
