package com.netease.insightar.exception;

/**
 * An AR content folder is missing or lacks the resources a scene needs.
 */
public class ArResourceNotFoundException extends ArBaseException {

    public ArResourceNotFoundException() {
        super("AR resource not found");
    }

    public ArResourceNotFoundException(String missing) {
        super("AR resource not found: " + missing);
    }
}
