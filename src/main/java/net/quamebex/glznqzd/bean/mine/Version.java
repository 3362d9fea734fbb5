/*
 * Holds one version record as plain mutable state: each private field is read through its getter
 * and replaced through its setter, and no method validates, parses or compares values. Any check
 * on these fields has to happen in callers.
 */
package net.quamebex.glznqzd.bean.mine;

/**
 * 版本信息
 */
public class Version {
    private String androidDlUrl;
    private String id;
    private String isRequired;
    private String os;
    private String releaseTime;
    /**
     * Held as text, unlike versionCode, which is a primitive int, so relating the two needs a
     * conversion outside this class.
     */
    private String requiredVersionCode;
    private String state;
    /**
     * versionCode is the one primitive field, so a fresh Version reports 0 here rather than null,
     * while the String fields start as null until their setters run.
     */
    private int    versionCode;
    private String versionDesc;
    private String versionName;


    public String getAndroidDlUrl() {
        return androidDlUrl;
    }

    public String getId() {
        return id;
    }

    public String getIsRequired() {
        return isRequired;
    }

    public String getOs() {
        return os;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public String getRequiredVersionCode() {
        return requiredVersionCode;
    }

    public String getState() {
        return state;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setAndroidDlUrl(String androidDlUrl) {
        this.androidDlUrl = androidDlUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsRequired(String isRequired) {
        this.isRequired = isRequired;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public void setRequiredVersionCode(String requiredVersionCode) {
        this.requiredVersionCode = requiredVersionCode;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Accepts any int, including zero or negative values; nothing here bounds it.
     */
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
