// Stand-in for the document engine's checked exception (com.mivabex.sdk.common.OFDException of the
// outside renderer library, which can't be had here). Holds the engine's error code.
package com.mivabex.sdk.common;

public class OFDException extends Exception {
    public static final int e_errSuccess = 0;
    public static final int e_errFile = 1;
    public static final int e_errFormat = 2;
    public static final int e_errPassword = 3;
    public static final int e_errHandle = 4;
    public static final int e_errParam = 8;
    public static final int e_errOutOfMemory = 10;
    public static final int e_errLicense = 7;
    public static final int e_errUnsupported = 9;
    public static final int e_errUnknown = 6;
    public static final int e_errNoPassword = 18;

    private final int lastError;

    public OFDException(int errorCode) {
        super(getErrorMessage(errorCode));
        this.lastError = errorCode;
    }

    public int getLastError() {
        return lastError;
    }

    public static String getErrorMessage(int code) {
        switch (code) {
            case e_errSuccess: return "Success";
            case e_errFile: return "File not found or could not be opened";
            case e_errFormat: return "Invalid file format";
            case e_errPassword: return "Invalid password";
            case e_errHandle: return "Invalid handle";
            case e_errLicense: return "Invalid license";
            case e_errParam: return "Invalid parameter";
            case e_errUnsupported: return "Unsupported operation";
            case e_errOutOfMemory: return "Out of memory";
            case e_errNoPassword: return "Document is encrypted, password needed";
            default: return "Unknown error " + code;
        }
    }
}
