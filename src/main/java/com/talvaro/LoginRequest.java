/*
 * Describes the login call as a POST to /api/user/login with no body and priority 0, sending the
 * signed request data and parsing a LoginResponse.
 */
package com.talvaro;

public class LoginRequest extends MeasuredRequest {

    public LoginRequest(SignedRequest2 request) {
        setRequestData(request);
    }

    @Override
    public String getPath() {
        return "/api/user/login";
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
        return LoginResponse.class;
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
