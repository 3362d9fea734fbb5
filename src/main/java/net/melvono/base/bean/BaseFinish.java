package net.melvono.base.bean;

import android.content.Intent;

/**
 * Holds the result code and data to set before the screen finishes; 0 sets no result.
 */
public class BaseFinish {
    private int resultCode;
    private Intent data;

    public BaseFinish() {
    }

    public BaseFinish(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
