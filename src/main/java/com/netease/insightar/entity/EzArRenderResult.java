/*
 * Result holder for the render side: an error code, an AR state and an optional exception message.
 * It also defines public code constants 24 to 28, each paired with a fixed message string.
 * getErrorMsg takes its text from InsightARError for the stored code and does not read the MSG_
 * constants in this class.
 */
package com.netease.insightar.entity;

import com.netease.insightar.ar.InsightARError;

public class EzArRenderResult {

    public static final int ERROR_HIGH_RESOURCE_VERSION = 24;
    public static final int WARNING_LOW_RESOURCE_VERSION = 25;
    public static final int WARNING_GET_EMPTY_SCENE = 26;
    public static final int ERROR_SCENE_FILE_BROKEN = 27;
    public static final int ERROR_OUT_OF_MEMORY=28;
    /**
     * Each MSG_ string starts with the name of its matching code constant, so the codes and
     * messages have to be edited together.
     */
    public static final String MSG_ERROR_HIGH_RESOURCE_VERSION="ERROR_HIGH_RESOURCE_VERSION. The current resource version is higher than the SDK version";
    public static final String MSG_WARNING_LOW_RESOURCE_VERSION="WARNING_LOW_RESOURCE_VERSION. The current resource version is lower than the SDK version";
    public static final String MSG_WARNING_GET_EMPTY_SCENE="WARNING_GET_EMPTY_SCENE. Enter empty scene";
    public static final String MSG_ERROR_SCENE_FILE_BROKEN = "ERROR_SCENE_FILE_BROKEN. Resource files are broken";
    public static final String MSG_ERROR_OUT_OF_MEMORY="ERROR_OUT_OF_MEMORY. AR renderer is out of memory";
    private int mErrorCode;
    private int mArState;
    private String mExceptionMessage;

    public int getArState() {
        return mArState;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return InsightARError.getErrorMessage(mErrorCode);
    }

    /**
     * Set separately from the error code, and null until setExceptionMessage is called.
     */
    public String getExceptionMessage() {
        return mExceptionMessage;
    }

    public void setArState(int arState) {
        mArState = arState;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public void setExceptionMessage(String exceptionMessage) {
        mExceptionMessage = exceptionMessage;
    }



    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // Prints only the code and the state; the exception message is left out.
        sb.append("errorCode: " + mErrorCode);
        sb.append(", ar state: " + mArState);
        return sb.toString();
    }

}
