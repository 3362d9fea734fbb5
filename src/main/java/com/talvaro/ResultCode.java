/*
 * Two-state outcome marker: OK or ERROR.
 */
package com.talvaro;

public enum ResultCode {
    OK,
    ERROR
}
