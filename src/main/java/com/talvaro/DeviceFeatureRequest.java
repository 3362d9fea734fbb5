package com.talvaro;

/**
 * Describes a POST to /api/sys/getDeviceFeature that carries a DeviceInfo as request data, with
 * the response read as ArSupportInfo.
 */
public class DeviceFeatureRequest extends MeasuredRequest {

    public DeviceFeatureRequest(DeviceInfo info)
    {
        setRequestData(info);
    }

    @Override
    public String getPath() {
        return "/api/sys/getDeviceFeature";
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public int getTimeout() {
        // Zero is the value that BaseRequest.getTimeout replaces with its default.
        return 0;
    }

    @Override
    public Class getResponseClass() {
        return ArSupportInfo.class;
    }
}
