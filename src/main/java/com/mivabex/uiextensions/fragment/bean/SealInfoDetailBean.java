/*
 * Plain holder with no logic: every field is public and also has a getter and a setter that read
 * or write it unchanged, so a value set one way is seen the other way. Fields that are never
 * filled stay null, and the two picture sizes stay 0.
 */
package com.mivabex.uiextensions.fragment.bean;

/**
 * One verified seal of a document: the verification result ("success" or the error), the seal's
 * and the signing certificate's details and its picture (OFD data or an image file), as the
 * engine's seal verification reports them (SealInfoParser reads them from its JSON).
 */
public class SealInfoDetailBean {
    /**
     * Nothing here ties ret to errorMessage; a reader compares ret itself and looks in
     * errorMessage for the reason.
     */
    public String ret;
    public String errorMessage;
    public String sealName;
    public String sealCertIssuer;
    public String sealCertUser;
    /**
     * Dates and times are kept as the strings they were given, with no parsing or order check, so
     * a start later than its end is stored as it is.
     */
    public String sealValidStart;
    public String sealValidEnd;
    public String sealMakeTime;
    public String signCertIssuer;
    public String signCertUser;
    public String signTime;
    /**
     * Names the kind of data held in pucPicData; nothing here checks that the two agree or decodes
     * the data.
     */
    public String strPicType;
    public String pucPicData;
    /**
     * 0 until set, and never compared with the picture data, so a caller that scales by these
     * values must allow for 0.
     */
    public int nPicWidth;
    public int nPicHeight;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getSealName() {
        return sealName;
    }

    public void setSealName(String sealName) {
        this.sealName = sealName;
    }

    public String getSealCertIssuer() {
        return sealCertIssuer;
    }

    public void setSealCertIssuer(String sealCertIssuer) {
        this.sealCertIssuer = sealCertIssuer;
    }

    public String getSealCertUser() {
        return sealCertUser;
    }

    public void setSealCertUser(String sealCertUser) {
        this.sealCertUser = sealCertUser;
    }

    public String getSealValidStart() {
        return sealValidStart;
    }

    public void setSealValidStart(String sealValidStart) {
        this.sealValidStart = sealValidStart;
    }

    public String getSealValidEnd() {
        return sealValidEnd;
    }

    public void setSealValidEnd(String sealValidEnd) {
        this.sealValidEnd = sealValidEnd;
    }

    public String getSealMakeTime() {
        return sealMakeTime;
    }

    public void setSealMakeTime(String sealMakeTime) {
        this.sealMakeTime = sealMakeTime;
    }

    public String getSignCertIssuer() {
        return signCertIssuer;
    }

    public void setSignCertIssuer(String signCertIssuer) {
        this.signCertIssuer = signCertIssuer;
    }

    public String getSignCertUser() {
        return signCertUser;
    }

    public void setSignCertUser(String signCertUser) {
        this.signCertUser = signCertUser;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getStrPicType() {
        return strPicType;
    }

    public void setStrPicType(String strPicType) {
        this.strPicType = strPicType;
    }

    public String getPucPicData() {
        return pucPicData;
    }

    public void setPucPicData(String pucPicData) {
        this.pucPicData = pucPicData;
    }

    /**
     * The getter and setter names keep the field's lowercase n, giving getnPicWidth rather than
     * getNPicWidth; callers must use that spelling.
     */
    public int getnPicWidth() {
        return nPicWidth;
    }

    public void setnPicWidth(int nPicWidth) {
        this.nPicWidth = nPicWidth;
    }

    public int getnPicHeight() {
        return nPicHeight;
    }

    public void setnPicHeight(int nPicHeight) {
        this.nPicHeight = nPicHeight;
    }
}
