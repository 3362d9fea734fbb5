package com.talvaro;

public class SdkResourcesRequest extends MeasuredRequest {

	public SdkResourcesRequest(RequestConfig requestConfig) {
		setRequestConfig(requestConfig);
	}

	@Override
	public String getPath() {
		return "/api/sys/getSdkResources";
	}

	@Override
	public String getParams() {
		return null;
	}

	@Override
	public String getHttpMethod() {
		return "POST";
	}

	@Override
	public Class getResponseType() {
		return SdkResourcesResponse.class;
	}

	@Override
	public int getMaxRetries() {
		return 0;
	}
}
