/*
 * Sends one JSON HTTP request described by a RequestInfo and returns the outcome as a Reply. send
 * builds the request, runs execute, and stores either the response text in body or a
 * RuntimeException's message in error, so callers check which field is set instead of catching.
 * execute turns IOExceptions and non-200 statuses into RuntimeExceptions, so both kinds of failure
 * reach that one catch in send.
 */
package com.talvaro;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The AR SDK's HTTP call: JSON over HttpURLConnection, with the method, url and body a
 * RequestInfo describes.
 */
class HttpJsonRequest extends BaseRequest {
    private final RequestInfo info;

    static final class Reply {
        String body;
        String error;
    }

    private HttpJsonRequest(RequestInfo info, String url) {
        super(info, url);
        this.info = info;
    }

    static Reply send(RequestInfo info, String baseUrl) {
        HttpJsonRequest request = new HttpJsonRequest(info, baseUrl);
        Reply reply = new Reply();
        try {
            reply.body = request.execute();
        } catch (RuntimeException e) {
            reply.error = e.getMessage();
        }
        return reply;
    }

    @Override
    protected String getRequestMethod() {
        // A null method on the RequestInfo defaults to POST, which also makes execute send a body.
        return info.getMethod() == null ? "POST" : info.getMethod();
    }

    @Override
    protected String getContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    protected String execute() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(getFullUrl()).openConnection();
            conn.setConnectTimeout(getTimeout());
            conn.setReadTimeout(getTimeout());
            conn.setRequestMethod(getRequestMethod());
            conn.setRequestProperty("Content-Type", getContentType());
            if (!"GET".equals(getRequestMethod())) {
                // An explicit body on the RequestInfo wins, and getBodyJson is the fallback. GET
                // requests skip this block and send no body.
                String body = info.getBody() != null ? info.getBody() : getBodyJson();
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(bytes);
                }
            }
            int status = conn.getResponseCode();
            // Any status other than 200, including 201 or 204, counts as failure. send then
            // reports it as the error text, for example "HTTP 404".
            if (status != HttpURLConnection.HTTP_OK) {
                throw new RuntimeException("HTTP " + status);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                // All bytes are collected before decoding, so a UTF-8 character split across two
                // 4096-byte reads still decodes correctly.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new RuntimeException(e.toString(), e);
        } finally {
            // conn stays null only when building the URL or opening the connection failed.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
