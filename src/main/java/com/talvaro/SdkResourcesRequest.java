/*
 * Describes a POST to the SDK resources endpoint with no body; the reply is parsed into
 * SdkResourcesResponse and a failure is never retried.
 */
package com.talvaro;

public class SdkResourcesRequest extends MeasuredRequest {

	public SdkResourcesRequest(RequestConfig requestConfig) {
		setRequestData(requestConfig);
	}

	@Override
	public String getPath() {
		return "/api/sys/getSdkResources";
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
	public Class getResponseType() {
		return SdkResourcesResponse.class;
	}

	public int getMaxRetries() {
		return 0;
	}
}
