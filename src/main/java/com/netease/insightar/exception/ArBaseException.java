package com.netease.insightar.exception;

/**
 * Base of the AR SDK's exceptions; obtain() makes one to report a misuse.
 */
public class ArBaseException extends Exception {

    public ArBaseException() {
        super();
    }

    public ArBaseException(String message) {
        super(message);
    }

    public static ArBaseException obtain(String message) {
        return new ArBaseException(message);
    }
}
