package com.talvaro;

public class ContentSubTask extends MeasuredRequest {

    public ContentSubTask(ContentSubRequest req) {

        setRequestData(req);
    }

    @Override
    public String getPath() {

        return "/api/content/querySubContent";
    }

    @Override
    public Class getResponseClass() {

        return ContentResponse.class;
    }
}
