package com.netease.insightar.exception;

/**
 * An EGL/OpenGL call of the AR SDK failed.
 */
public class ArInsightGlException extends ArBaseException {

    public ArInsightGlException(String message) {
        super(message);
    }

    public static ArInsightGlException obtain(String message) {
        return new ArInsightGlException(message);
    }
}
