package com.talvaro;

/**
 * Asks the server for its clock (TimestampHolder), to sign later requests with server time.
 */
public class GetTimestampRequest extends MeasuredRequest {

    @Override
    public String getPath() {
        return "/api/sys/getTimestamp";
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public Class getResponseClass() {
        return TimestampHolder.class;
    }
}
