/*
 * Mutable result holder that pairs an error code with an AR state integer. The readable message is
 * not stored: each getErrorMsg call looks it up from the code.
 */
package com.netease.insightar.entity;

import com.netease.insightar.ar.InsightARError;

public class EzArAlgResult {
    private int mErrorCode;
    private int mArState;

    public int getArState() {
        return mArState;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return InsightARError.getErrorMessage(mErrorCode);
    }

    public void setArState(int arState) {
        mArState = arState;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // toString prints only the two raw integers and leaves out the looked-up message.
        sb.append("errorCode: " + mErrorCode);
        sb.append(", ar state: " + mArState);
        return sb.toString();
    }

}
