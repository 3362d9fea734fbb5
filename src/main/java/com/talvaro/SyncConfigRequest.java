package com.talvaro;

/**
 * POSTs the signed SDK-config request (SdkConfigRequest) and parses the reply as ConfigResponse.
 */
public class SyncConfigRequest extends MeasuredRequest {

    public SyncConfigRequest(SdkConfigRequest req) {
        setRequestData(req);
    }

    @Override
    public String getPath() {
        return "/api/sys/getSdkConfig";
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public Class getResponseClass() {
        return ConfigResponse.class;
    }
}
