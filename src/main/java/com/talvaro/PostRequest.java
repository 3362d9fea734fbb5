package com.talvaro;

/**
 * Describes a POST whose target URL is the body string, with an empty path, PostParams as request
 * data and PostResult as the response type.
 */
public class PostRequest extends MeasuredRequest {

    private String body;

    public PostRequest(PostParams info,String body)
    {
        this.body = body;
        setRequestData(info);
    }



    @Override
    public String getPath() {
        return "";
    }

    @Override
    public String getUrl() {
        // The constructor's body argument is returned as the URL, not sent as payload.
        return body;
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public int getTimeout() {
        return 0;
    }


    @Override
    public Class getResponseClass() {
        return PostResult.class;
    }
}
