/*
 * Adds an app code to the base message and parcels it as a separate level after the BAMessage
 * fields.
 */
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A one-to-one message (also mass messages and app notices, by type).
 */
public class BANormalMsg extends BAMessage {

    private String appCode;

    public BANormalMsg() {
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    protected BANormalMsg(Parcel in) {
        super(in);
        // Must come after super(in): the BAMessage fields occupy the front of the Parcel, and
        // appCode follows them.
        BAParcels.read(this, BANormalMsg.class, in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Appended after the base fields, mirroring the read order in the Parcel constructor.
        BAParcels.write(this, BANormalMsg.class, dest);
    }

    public static final Parcelable.Creator<BANormalMsg> CREATOR = new Parcelable.Creator<BANormalMsg>() {
        @Override
        public BANormalMsg createFromParcel(Parcel in) {
            return new BANormalMsg(in);
        }

        @Override
        public BANormalMsg[] newArray(int size) {
            return new BANormalMsg[size];
        }
    };
}
