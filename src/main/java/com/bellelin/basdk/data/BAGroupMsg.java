/*
 * Adds no fields to BAMessage; it is its own Parcelable type so that a group message keeps its
 * class when it travels in a Parcel.
 */
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message in a group or discussion.
 */
public class BAGroupMsg extends BAMessage {


    public BAGroupMsg() {
    }

    protected BAGroupMsg(Parcel in) {
        // The BAMessage fields are read first, matching writeToParcel. The BAGroupMsg level then
        // reads nothing, because the class declares only the static CREATOR.
        super(in);
        BAParcels.read(this, BAGroupMsg.class, in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        BAParcels.write(this, BAGroupMsg.class, dest);
    }

    public static final Parcelable.Creator<BAGroupMsg> CREATOR = new Parcelable.Creator<BAGroupMsg>() {
        @Override
        public BAGroupMsg createFromParcel(Parcel in) {
            return new BAGroupMsg(in);
        }

        @Override
        public BAGroupMsg[] newArray(int size) {
            return new BAGroupMsg[size];
        }
    };
}
