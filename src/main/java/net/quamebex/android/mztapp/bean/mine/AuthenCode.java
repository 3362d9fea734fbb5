/*
 * Carries one record of eleven values, nine strings and two ints, with getters, setters and
 * support for being passed through an Android Parcel. The Parcel constructor and writeToParcel
 * share one field order, choosing readString/writeString or readInt/writeInt by each field's type,
 * and CREATOR rebuilds instances from that stream. Nothing checks or converts values; each setter
 * stores what it receives.
 */
package net.quamebex.android.mztapp.bean.mine;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthenCode implements Parcelable {

    private String AUTHRECORD_ID;
    private String AUTHRECORD_TIME;
    private String AUTHRECORD_USERID;
    /**
     * The two int fields default to 0 when never set and cannot hold null, unlike the string
     * fields around them.
     */
    private int AUTHRECORD_LEVEL;
    private int AUTHRECORD_STATUS;
    private String AUTHRECORD_BANKNO;
    private String AUTHRECORD_BANKPHONE;
    private String IS_SM4ENCRY;
    private String AUTHRECORD_AUTYPE;
    private String USE_OVER;
    /**
     * Stored as a String, not an int, so any numeric use has to parse it first.
     */
    private String AUTHUSE_COUNT;

    public String getAUTHRECORD_ID() {
        return AUTHRECORD_ID;
    }

    public void setAUTHRECORD_ID(String AUTHRECORD_ID) {
        this.AUTHRECORD_ID = AUTHRECORD_ID;
    }

    public String getAUTHRECORD_TIME() {
        return AUTHRECORD_TIME;
    }

    public void setAUTHRECORD_TIME(String AUTHRECORD_TIME) {
        this.AUTHRECORD_TIME = AUTHRECORD_TIME;
    }

    public String getAUTHRECORD_USERID() {
        return AUTHRECORD_USERID;
    }

    public void setAUTHRECORD_USERID(String AUTHRECORD_USERID) {
        this.AUTHRECORD_USERID = AUTHRECORD_USERID;
    }

    public int getAUTHRECORD_LEVEL() {
        return AUTHRECORD_LEVEL;
    }

    public void setAUTHRECORD_LEVEL(int AUTHRECORD_LEVEL) {
        this.AUTHRECORD_LEVEL = AUTHRECORD_LEVEL;
    }

    public int getAUTHRECORD_STATUS() {
        return AUTHRECORD_STATUS;
    }

    public void setAUTHRECORD_STATUS(int AUTHRECORD_STATUS) {
        this.AUTHRECORD_STATUS = AUTHRECORD_STATUS;
    }

    public String getAUTHRECORD_BANKNO() {
        return AUTHRECORD_BANKNO;
    }

    public void setAUTHRECORD_BANKNO(String AUTHRECORD_BANKNO) {
        this.AUTHRECORD_BANKNO = AUTHRECORD_BANKNO;
    }

    public String getAUTHRECORD_BANKPHONE() {
        return AUTHRECORD_BANKPHONE;
    }

    public void setAUTHRECORD_BANKPHONE(String AUTHRECORD_BANKPHONE) {
        this.AUTHRECORD_BANKPHONE = AUTHRECORD_BANKPHONE;
    }

    public String getIS_SM4ENCRY() {
        return IS_SM4ENCRY;
    }

    public void setIS_SM4ENCRY(String IS_SM4ENCRY) {
        this.IS_SM4ENCRY = IS_SM4ENCRY;
    }

    public String getAUTHRECORD_AUTYPE() {
        return AUTHRECORD_AUTYPE;
    }

    public void setAUTHRECORD_AUTYPE(String AUTHRECORD_AUTYPE) {
        this.AUTHRECORD_AUTYPE = AUTHRECORD_AUTYPE;
    }

    public String getUSE_OVER() {
        return USE_OVER;
    }

    public void setUSE_OVER(String USE_OVER) {
        this.USE_OVER = USE_OVER;
    }

    public String getAUTHUSE_COUNT() {
        return AUTHUSE_COUNT;
    }

    public void setAUTHUSE_COUNT(String AUTHUSE_COUNT) {
        this.AUTHUSE_COUNT = AUTHUSE_COUNT;
    }

    public AuthenCode() {
    }

    /**
     * Mirrors writeToParcel field for field; the two readInt calls sit fourth and fifth, so
     * inserting a string write before them without the matching read would make readInt consume
     * string data.
     */
    protected AuthenCode(Parcel in) {
        AUTHRECORD_ID = in.readString();
        AUTHRECORD_TIME = in.readString();
        AUTHRECORD_USERID = in.readString();
        // Parcel does not tag values with their types, so this position must match the writeInt
        // call exactly.
        AUTHRECORD_LEVEL = in.readInt();
        AUTHRECORD_STATUS = in.readInt();
        AUTHRECORD_BANKNO = in.readString();
        AUTHRECORD_BANKPHONE = in.readString();
        IS_SM4ENCRY = in.readString();
        AUTHRECORD_AUTYPE = in.readString();
        USE_OVER = in.readString();
        AUTHUSE_COUNT = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(AUTHRECORD_ID);
        dest.writeString(AUTHRECORD_TIME);
        dest.writeString(AUTHRECORD_USERID);
        // Primitive ints are written directly, while the string fields around them may be null and
        // still round-trip.
        dest.writeInt(AUTHRECORD_LEVEL);
        dest.writeInt(AUTHRECORD_STATUS);
        dest.writeString(AUTHRECORD_BANKNO);
        dest.writeString(AUTHRECORD_BANKPHONE);
        dest.writeString(IS_SM4ENCRY);
        dest.writeString(AUTHRECORD_AUTYPE);
        dest.writeString(USE_OVER);
        dest.writeString(AUTHUSE_COUNT);
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no content flags are reported.
        return 0;
    }

    /**
     * Public static creator the framework uses to rebuild AuthenCode objects and arrays of them
     * from a Parcel.
     */
    public static final Creator<AuthenCode> CREATOR = new Creator<AuthenCode>() {
        @Override
        public AuthenCode createFromParcel(Parcel in) {
            return new AuthenCode(in);
        }

        @Override
        public AuthenCode[] newArray(int size) {
            return new AuthenCode[size];
        }
    };

}
