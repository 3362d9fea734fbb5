/*
 * Integer error code constants, each named after and equal to its own numeric value.
 */
package com.talvaro;

public class ErrorCodes {
    public static final int CODE_10001 = 10001;
    public static final int CODE_10002 = 10002;
    public static final int CODE_10003 = 10003;
    public static final int CODE_10008 = 10008;
    public static final int CODE_10009 = 10009;
    public static final int CODE_10014 = 10014;
    public static final int CODE_10015 = 10015;
}
