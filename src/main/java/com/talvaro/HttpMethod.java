/*
 * Names of HTTP methods that requests return from getMethod.
 */
package com.talvaro;

public interface HttpMethod {

    String GET = "GET";
    String POST = "POST";
}
