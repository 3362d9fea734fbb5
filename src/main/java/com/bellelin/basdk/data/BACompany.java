package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A company of the organisation.
 */
public class BACompany implements Parcelable {

    private String name;
    private String licenceCode;
    private String orgCode;
    private String taxCode;

    public BACompany() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLicenceCode() {
        return licenceCode;
    }

    public void setLicenceCode(String licenceCode) {
        this.licenceCode = licenceCode;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getTaxCode() {
        return taxCode;
    }

    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    protected BACompany(Parcel in) {
        BAParcels.read(this, BACompany.class, in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        BAParcels.write(this, BACompany.class, dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
