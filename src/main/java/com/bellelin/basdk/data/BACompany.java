/*
 * Parcelable record of a company with a name, two int codes and a tax code string. Parceling goes
 * both ways through BAParcels with BACompany.class.
 */
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A company of the organisation.
 */
public class BACompany implements Parcelable {

    private String name;
    /**
     * An int that reads 0 until set.
     */
    private int licenceCode;
    /**
     * An int that reads 0 until set.
     */
    private int orgCode;
    /**
     * Held as a String, unlike the two int codes.
     */
    private String taxCode;

    public BACompany() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLicenceCode() {
        return licenceCode;
    }

    public void setLicenceCode(int licenceCode) {
        this.licenceCode = licenceCode;
    }

    public int getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(int orgCode) {
        this.orgCode = orgCode;
    }

    public String getTaxCode() {
        return taxCode;
    }

    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    /**
     * Used only by CREATOR to rebuild an instance through BAParcels.
     */
    protected BACompany(Parcel in) {
        BAParcels.read(this, BACompany.class, in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // It must match the Parcel constructor, and both pass BACompany.class.
        BAParcels.write(this, BACompany.class, dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The static CREATOR that Android looks up to unparcel BACompany.
     */
    public static final Parcelable.Creator<BACompany> CREATOR = new Parcelable.Creator<BACompany>() {
        @Override
        public BACompany createFromParcel(Parcel in) {
            return new BACompany(in);
        }

        @Override
        public BACompany[] newArray(int size) {
            return new BACompany[size];
        }
    };
}
