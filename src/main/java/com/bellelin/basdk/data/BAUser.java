/*
 * Holds one user's profile as a mutable bean on top of BAMemberItem, and makes it Parcelable so it
 * can be passed between Android components. Parceling goes through BAParcels in two steps, the
 * BAMemberItem part first and then the BAUser part. The parcel constructor reads the parts back in
 * that same order, and CREATOR rebuilds instances through that constructor.
 */
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user of the organisation (or a friend from another organisation).
 */
public class BAUser extends BAMemberItem implements Parcelable {

    /**
     * Each field below has an upper-case column of the same name in the User table, for example
     * oPhone maps to OPHONE. BADataHelper.saveUser writes these columns and initUserByCur reads
     * them, so a new field must be added to both methods or it is lost on a store and reload.
     */
    private String loginName;
    private String note;
    /**
     * Can be changed on its own in the database through BADataHelper.updateUserStatus, without
     * rewriting the rest of the row.
     */
    private int status;
    private String sex;
    /**
     * Kept as a long and stored in the BIRTHDAY column as a long; it is 0 when it was never set.
     */
    private long birthday;
    private String department;
    private String email;
    private String job;
    private String jobNum;
    /**
     * Stored as a String, unlike birthday, so no date parsing happens when it is saved or loaded.
     */
    private String lastOffDate;
    private int level;
    private String mobile;
    private String nameSP;
    private String nameAllSP;
    private String oPhone;
    private String roomNum;

    /**
     * The fields start as null or 0. BADataHelper fills them one by one from a cursor row, or
     * builds a bare user holding only an ID for a group member it has no row for.
     */
    public BAUser() {
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getJobNum() {
        return jobNum;
    }

    public void setJobNum(String jobNum) {
        this.jobNum = jobNum;
    }

    public String getLastOffDate() {
        return lastOffDate;
    }

    public void setLastOffDate(String lastOffDate) {
        this.lastOffDate = lastOffDate;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNameSP() {
        return nameSP;
    }

    public void setNameSP(String nameSP) {
        this.nameSP = nameSP;
    }

    public String getNameAllSP() {
        return nameAllSP;
    }

    public void setNameAllSP(String nameAllSP) {
        this.nameAllSP = nameAllSP;
    }

    public String getOPhone() {
        return oPhone;
    }

    public void setOPhone(String oPhone) {
        this.oPhone = oPhone;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    /** tag of fetchUserInfos for all fields */
    public static final String TAG_ALL_INFOS = "all";

    /**
     * Must read in exactly the order writeToParcel writes: the BAMemberItem part first, then the
     * BAUser part. If either method swaps the two steps, every later value is read into the wrong
     * fields.
     */
    protected BAUser(Parcel in) {
        BAParcels.read(this, BAMemberItem.class, in);
        BAParcels.read(this, BAUser.class, in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's part is written first so the protected constructor can read it back first.
        BAParcels.write(this, BAMemberItem.class, dest);
        BAParcels.write(this, BAUser.class, dest);
    }

    @Override
    public int describeContents() {
        // Returns 0 because this object puts no file descriptors into the parcel.
        return 0;
    }

    /**
     * Android finds this static field by its name when it unparcels a BAUser, so the field must
     * stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<BAUser> CREATOR = new Parcelable.Creator<BAUser>() {
        @Override
        public BAUser createFromParcel(Parcel in) {
            return new BAUser(in);
        }

        @Override
        public BAUser[] newArray(int size) {
            // Returns an array whose slots are all null; Android fills them when it reads a typed
            // array.
            return new BAUser[size];
        }
    };
}
