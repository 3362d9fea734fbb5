package com.netease.insightar.core.manager.datacontract;

import com.netease.ai.gson.annotations.SerializedName;

public class ArRecognitionResult {

    @SerializedName("arCodeResult")
    ArCodeResult arCodeResult;
    /**
     * Primitive fields: a missing sarPid reads as 0 and a missing tampered as false, not null.
     */
    @SerializedName("sarPid")
    long sarPid;
    @SerializedName("deviceId")
    String deviceId;
    @SerializedName("tampered")
    boolean tampered;


    /**
     * Result for the AR code itself; all four values are Strings and stay null when their key is
     * absent.
     */
    public static class ArCodeResult {


        public String getArCodeType() {
            return arCodeType;
        }

        public void setArCodeType(String arCodeType) {
            this.arCodeType = arCodeType;
        }

        public String getArCodeValue() {
            return arCodeValue;
        }

        public void setArCodeValue(String arCodeValue) {
            this.arCodeValue = arCodeValue;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        @SerializedName("arCodeType")
        String arCodeType;
        @SerializedName("arCodeValue")
        String arCodeValue;
        @SerializedName("code")
        String code;
        @SerializedName("msg")
        String msg;
    }

    public ArCodeResult getArCodeResult() {
        return arCodeResult;
    }

    public void setArCodeResult(ArCodeResult mArCodeResult) {
        this.arCodeResult = mArCodeResult;
    }

    public long getSarPid() {
        return sarPid;
    }

    public void setSarPid(long sarPid) {
        this.sarPid = sarPid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isTampered() {
        return tampered;
    }

    public void setTampered(boolean tampered) {
        this.tampered = tampered;
    }
}
