package com.netease.insightar.exception;

/**
 * The AR engine's native libraries are not loaded; the code says why.
 */
public class ArInsightLibraryNotFoundException extends ArBaseException {
    private final int errorCode;

    public ArInsightLibraryNotFoundException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
