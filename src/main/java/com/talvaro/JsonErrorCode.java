package com.talvaro;

/**
 * Declares a one-constant enum used for reporting JSON errors.
 */
public enum JsonErrorCode {
    JSON_ERROR
}
