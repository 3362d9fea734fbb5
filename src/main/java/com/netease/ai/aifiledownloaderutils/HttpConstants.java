/*
 * Holds constants shared across the package. FileDownloadManager uses MAX_PERCENT to scale
 * fractions from 0 to 1 into whole percentages from 0 to 100.
 */
package com.netease.ai.aifiledownloaderutils;

class HttpConstants {

    static final int MAX_PERCENT = 100;

    static final int BUFFER_SIZE = 8192;

    static final int VALUE_NONE = -1;

    static final int VALUE_ERROR = -100;

    static final int CONNECT_TIMEOUT = 15000;

    static final int READ_TIMEOUT = 8000;

    static final String PATH_SEPARATOR = "/";

    static final String QUERY_SEPARATOR = "?";
}
