/*
 * Parcelable record of one app-list entry with string fields and an int target type. Reading and
 * writing both go through BAParcels with BAApp.class, so the Parcel constructor and writeToParcel
 * have to stay paired. Every field defaults to null, or 0 for targetType, until a setter runs.
 */
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app (notice source or official account) of the app list.
 */
public class BAApp implements Parcelable {

    private String id;
    private String code;
    private String name;
    private String title;
    private String desc;
    private String icon;
    private String url;
    /**
     * An int that reads 0 until set, so 0 cannot be told apart from a value that was never given.
     */
    private int targetType;
    /**
     * Extra data kept as one raw string, and this class never parses it.
     */
    private String extData;

    public BAApp() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    /**
     * Used only by CREATOR to rebuild an instance through BAParcels.
     */
    protected BAApp(Parcel in) {
        BAParcels.read(this, BAApp.class, in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // It must match the Parcel constructor, and both pass BAApp.class.
        BAParcels.write(this, BAApp.class, dest);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are flagged.
        return 0;
    }

    /**
     * The static CREATOR that Android looks up to unparcel BAApp.
     */
    public static final Parcelable.Creator<BAApp> CREATOR = new Parcelable.Creator<BAApp>() {
        @Override
        public BAApp createFromParcel(Parcel in) {
            return new BAApp(in);
        }

        @Override
        public BAApp[] newArray(int size) {
            // Returns an array of nulls of the given size.
            return new BAApp[size];
        }
    };
}
