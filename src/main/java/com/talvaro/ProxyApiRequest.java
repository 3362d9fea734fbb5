/*
 * Describes a POST to the proxy path, with a SignedProxyRequest as its data; it has no separate
 * body, parses replies as ProxyResponse and uses priority 0.
 */
package com.talvaro;

public class ProxyApiRequest extends MeasuredRequest {

    public ProxyApiRequest(SignedProxyRequest req) {

        setRequestData(req);
    }

    @Override
    public String getPath() {

        return "/api/proxy";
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
    public Class getResponseClass() {

        return ProxyResponse.class;
    }

    @Override
    public int getPriority() {

        return 0;
    }
}
