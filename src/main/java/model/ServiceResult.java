/*
 * An immutable event record built by three factories (data, error, empty) and passed on as a
 * Parcelable. The data factory guesses the data type from the text's first character, and the
 * parcel writes and reads the five fields in one fixed order.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An event the VPN service sends to its callbacks: the event name, code/type 1 for success and 0
 * for an error, the error text, and the data as text with its type ("json", "jsonarray" or
 * "string").
 */
public class ServiceResult implements Parcelable {
    private final String event;
    private final int code;
    private final String errDesc;
    private final String dataType;
    private final String data;

    private ServiceResult(String event, int code, String errDesc, String dataType, String data) {
        this.event = event;
        this.code = code;
        this.errDesc = errDesc;
        this.dataType = dataType;
        this.data = data;
    }

    public static ServiceResult of(String event, String data) {
        String type = "string";
        // For example, {"a":1} gives json, [1] gives jsonarray, and null or any other text stays
        // string.
        if (data != null && data.startsWith("{")) {
            type = "json";
        } else if (data != null && data.startsWith("[")) {
            type = "jsonarray";
        }
        return new ServiceResult(event, 1, "success", type, data);
    }

    public static ServiceResult error(String event, String desc) {
        // Errors carry no data and no data type, only the description.
        return new ServiceResult(event, 0, desc, null, null);
    }

    public static ServiceResult empty(String event) {
        return new ServiceResult(event, 1, "success", null, null);
    }

    public String getEvent() {
        return event;
    }

    public int getCode() {
        return code;
    }

    /**
     * Same value as getCode.
     */
    public int getType() {
        return code;
    }

    public String getErrDesc() {
        return errDesc;
    }

    public String getDataType() {
        return dataType;
    }

    public String getDataString() {
        return data;
    }

    public String getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in createFromParcel exactly; swapping two strings would
        // swap those fields on the reading side.
        dest.writeString(event);
        dest.writeInt(code);
        dest.writeString(errDesc);
        dest.writeString(dataType);
        dest.writeString(data);
    }

    public static final Creator<ServiceResult> CREATOR = new Creator<ServiceResult>() {
        @Override
        public ServiceResult createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads follow writeToParcel's order.
            return new ServiceResult(in.readString(), in.readInt(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public ServiceResult[] newArray(int size) {
            return new ServiceResult[size];
        }
    };
}
