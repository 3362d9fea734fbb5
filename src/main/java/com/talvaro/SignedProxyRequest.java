/*
 * Holds the JSON body for a signed proxy call, with the Gson names fixed by the annotations.
 * create is the only way to build one. It fills the request fields, draws a fresh nonce and signs
 * a pipe-joined string of the app credentials and request values. The object stores the resulting
 * signature but not the key or secret.
 */
package com.talvaro;

import com.netease.ai.gson.annotations.SerializedName;

public class SignedProxyRequest {

	private static final String PROXY_TAG = "proxy";

	@SerializedName("requestId")
	private String requestId;

	@SerializedName("requestBody")
	private String requestBody;

	@SerializedName("requestHeaders")
	private String requestHeaders;

    /**
     * The serialized key is spelled requestUrlParms; renaming it changes the JSON that is
     * produced.
     */
    @SerializedName("requestUrlParms")
    private String requestUrlParams;

	@SerializedName("requestExtensions")
	private String requestExtensions;

	@SerializedName("token")
	private String token;

	@SerializedName("timestamp")
	private long timestamp;

	@SerializedName("nonce")
	private String nonce;

	@SerializedName("sign")
	private String sign;

	/**
	 * Private so that instances come only from create, which always sets the signature.
	 */
	private SignedProxyRequest() {
	}

	/*
	 * Generate a SignedProxyRequest
	 *
	 * @param requestId requestId of the request
	 *
	 * @param requestUrlParams URL parameters of the request
	 *
	 * @param requestHeaders headers of the request
	 *
	 * @param requestBody body of the request
	 *
	 * @param requestExtensions extensions of the request
	 *
	 * @param appKey The application key.
	 *
	 * @param appSecret The application secret.
	 *
	 * @param token The user token.
	 *
	 * @param timestamp The request timestamp.
	 */
	static public SignedProxyRequest create(String requestId, String requestUrlParams, String requestHeaders,
                                            String requestBody, String requestExtensions,
                                            String appKey, String appSecret, String token,long timestamp) {
		String nonce = SignUtils.generateNonce();
		SignedProxyRequest signedProxyRequest = new SignedProxyRequest();
		signedProxyRequest.setRequestId(requestId);
        signedProxyRequest.setRequestUrlParams(requestUrlParams);
		signedProxyRequest.setRequestHeaders(requestHeaders);
		signedProxyRequest.setRequestBody(requestBody);
		signedProxyRequest.setRequestExtensions(requestExtensions);
		signedProxyRequest.setNonce(nonce);
		signedProxyRequest.setTimestamp(timestamp);
		signedProxyRequest.setToken(token);
		// Changing the field order or the separators changes the signature. The order is proxy,
		// appKey, appSecret, nonce, body, headers, requestId, urlParams, timestamp, token.
		// requestExtensions is sent but not signed. A null argument is joined as the text null,
		// and the timestamp appears in decimal, so 42 gives ...|42|....
		String sign = PROXY_TAG
				+ "|" + appKey + "|" + appSecret + "|" + nonce
				+ "|" + requestBody + "|" + requestHeaders + "|" + requestId
				+ "|" + requestUrlParams + "|" + timestamp + "|" + token;
		signedProxyRequest.setSign(SignUtils.sign(sign));
		return signedProxyRequest;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

    public void setRequestUrlParams(String requestUrlParams) {
        this.requestUrlParams = requestUrlParams;
    }

	public void setRequestBody(String requestBody) {
		this.requestBody = requestBody;
	}

	public void setRequestHeaders(String requestHeaders) {
		this.requestHeaders = requestHeaders;
	}

	public void setRequestExtensions(String requestExtensions) {
		this.requestExtensions = requestExtensions;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
