/*
 * Describes a QR-code content query: a POST to /api/content/queryByQRCode with no body, whose
 * reply is parsed as QrCodeQueryResponse. The given context becomes the request data.
 */
package com.talvaro;

public class QrCodeQueryRequest extends MeasuredRequest {
    public QrCodeQueryRequest(RequestContext context, boolean debugMode) {
        super();
        setRequestData(context);
    }

    @Override
    public String getPath() {
        return "/api/content/queryByQRCode";
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public String getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public Class getResponseClass() {
        return QrCodeQueryResponse.class;
    }

    @Override
    public int getTimeout() {
        return 0;
    }
}
