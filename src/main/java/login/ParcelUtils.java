/*
 * Converts Parcelable objects to and from raw parcel bytes through a pooled Parcel and recycles it
 * afterwards. obtainParcel rewinds to position 0 so reading starts at the first byte, and it
 * leaves recycling to its caller.
 */
package login;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelUtils {
    public static Parcel obtainParcel(byte[] data) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(data, 0, data.length);
        parcel.setDataPosition(0);

        return parcel;
    }

    public static <T extends Parcelable> T createFromBytes(byte[] data, Parcelable.Creator<T> creator) {
        Parcel parcel = obtainParcel(data);
        try {
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    public static byte[] toBytes(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }
}
