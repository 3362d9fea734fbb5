/*
 * Two task outcomes: complete or failed.
 */
package com.talvaro;

public enum TaskStatus {
    COMPLETE,
    FAILED;
}
