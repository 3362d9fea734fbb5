/*
 * Holds one recognition answer as a plain bean whose fields take their JSON keys from
 * SerializedName: a nested code result, a package id, a device id and a tampered flag, then a
 * payload with a release flag, an app version and a timestamp. Accessors only read or write the
 * field with no checks, so anything absent from the JSON stays null, zero or false.
 * ArSessionHolder in the same package also builds one by hand that holds only the package id.
 */
package com.netease.insightar.core.manager.datacontract;

import com.netease.ai.gson.annotations.SerializedName;

public class ArRecognitionResult {

    /**
     * Null when the JSON has no arCodeResult key, and in results built from a landmark.
     */
    @SerializedName("arCodeResult")
    ArCodeResult arCodeResult;
    /**
     * Package id. It is the one field ArSessionHolder copies from a landmark, and it is zero when
     * unset.
     */
    @SerializedName("sarPid")
    long sarPid;
    @SerializedName("deviceId")
    String deviceId;
    /**
     * False unless the JSON sets it to true.
     */
    @SerializedName("tampered")
    boolean tampered;


    /**
     * Result of code recognition: a type and value pair plus a code and message, each kept as a
     * string.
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

        /**
         * These fields come after the accessors. Their JSON keys come from the annotations, so
         * their position in the class does not matter.
         */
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

    /**
     * What the renderer receives with a recognition: the payload, the release flag, the SDK
     * version and when it was made.
     */
    @SerializedName("payload")
    Payload payload;
    @SerializedName("release")
    boolean release;
    @SerializedName("appVersion")
    String appVersion;
    /**
     * A long holding whatever timestamp the JSON sends, and zero if the key is absent.
     */
    @SerializedName("timestamp")
    long timestamp;

    public Payload getPayload() {
        return payload;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    public boolean isRelease() {
        return release;
    }

    public void setRelease(boolean release) {
        this.release = release;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /** A pose or recognition answer for the scene: id, name, result code and content. */
    public static class Payload {
        /**
         * This code is separate from the code in ArCodeResult, which maps a key of the same name
         * inside a different object.
         */
        @SerializedName("id")
        String id;
        @SerializedName("name")
        String name;
        @SerializedName("code")
        String code;
        @SerializedName("content")
        String content;

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getContent() {
            return content;
        }
    }
}
