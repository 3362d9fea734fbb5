/*
 * Assembles the parts of an HTTP call from a RequestInfo: the full URL with a UTF-8 query string,
 * a JSON body made from the request data, and a timeout. Subclasses supply the method, the content
 * type and execute. getFullUrl picks the base URL, adds the path, and hands the parameters to
 * buildQueryString. That method turns each value into a string and then URL-encodes the pairs.
 */
package com.talvaro;

import android.text.TextUtils;

import com.talvaro.insight.comlibs.utils.ezgson.EzJson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class BaseRequest {

    /**
     * Fallback that getTimeout returns when the request reports a timeout of 0.
     */
    private static final int DEFAULT_TIMEOUT = 5000;

    private final RequestInfo request;
    private final String url;

    BaseRequest(RequestInfo request, String url) {
        this.request = request;
        this.url = url;
    }

    protected abstract String getRequestMethod();

    protected abstract String getContentType();

    /**
     * Returns an empty string rather than null when there is no request or no request data.
     */
    String getBodyJson() {
        if (this.request != null && this.request.getRequestData() != null) {
            return EzJson.serialize(this.request.getRequestData());
        }
        return "";

    }

    String getFullUrl() {
        String baseUrl = (this.request.getUrl() == null ? this.url : this.request.getUrl()) + this.request.getPath();
        String params = this.buildQueryString(this.request.getParams());
        String fullUrl;
        // A null or empty query string leaves the base URL with no trailing '?'.
        if (!TextUtils.isEmpty(params)) {
            fullUrl = baseUrl + "?" + params;
        } else {
            fullUrl = baseUrl;
        }

        return fullUrl;
    }


    private String encodeParams(Map<String, String> params, String paramsEncoding) {
        try {
            if (params != null && params.size() > 0) {
                StringBuilder encodedParams = new StringBuilder();
                int i = 0;

                for (Iterator iterator = params.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry<String, String> entry = (Map.Entry) iterator.next();
                    // Pairs with a null or empty key or value are skipped. i counts only the pairs
                    // actually written, so '&' appears only between them. For example, {a=1, b=""}
                    // gives "a=1". HashMap order is unspecified, so the pair order is too.
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        if (i > 0) {
                            encodedParams.append('&');
                        }

                        encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                        encodedParams.append('=');
                        encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                        ++i;
                    }
                }

                return encodedParams.toString();
            } else {
                // An empty or null map gives null, which getFullUrl treats as no query string.
                return null;
            }
        } catch (UnsupportedEncodingException e) {
            // The checked encoding exception becomes unchecked; "utf-8" is the only encoding
            // passed here.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, e);
        }
    }


    private HashMap<String, String> stringifyParams(HashMap<String, Object> params) {
        HashMap<String, String> newMap = new HashMap();
        if (params != null && params.size() > 0) {
            Iterator iterator = params.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = (Map.Entry) iterator.next();
                // toString is called on every value, so each value must be non-null.
                newMap.put(entry.getKey(), entry.getValue().toString());
            }
        }

        return newMap;
    }

    private String buildQueryString(HashMap<String, Object> params) {
        if (params != null && params.size() > 0) {
            HashMap<String, String> stringParams = this.stringifyParams(params);
            return this.encodeParams(stringParams, "utf-8");
        } else {
            return null;
        }
    }

    int getTimeout() {
        // 0 means not set: 0 gives 5000, while 3000 stays 3000.
        return request.getTimeout() == 0 ? DEFAULT_TIMEOUT : request.getTimeout();
    }

    protected abstract String execute();
}
