/*
 * Base for request bodies that carry a signed client block, a timestamp and a nonce, serialized to
 * JSON with EzJson. initClient builds the client block, salting it with the device's client id and
 * signing it. Timestamp and nonce are set separately before serialize is called. ClientInfo fills
 * its device fields from android.os.Build when it is constructed.
 */
package com.talvaro;

import android.content.Context;
import android.os.Build;

import com.talvaro.insight.comlibs.utils.ezgson.EzJson;
import com.netease.ai.gson.annotations.SerializedName;

public abstract class SignedRequest {
    /**
     * Fixed once at class load from the SDK config: 6 in debug mode, 4 otherwise. Every ClientInfo
     * copies it.
     */
    static final int PLATFORM = ArSdkConfig.getInstance().isDebugMode() ? 6 : 4;

    @SerializedName("client")
    private ClientInfo client;
    @SerializedName("timestamp")
    private long timestamp;
    @SerializedName("nonce")
    private String nonce;

    /**
     * Serializes the argument, not this object, so pass the request itself to include the client,
     * timestamp and nonce.
     */
    public String serialize(Object req) {
        return EzJson.serialize(req);
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    void initClient(Context context) {
        ClientInfo client = new ClientInfo();
        client.setSalt(DeviceInfo.getClientId(context));
        this.client = client;
    }

    void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public static class ClientInfo {
        @SerializedName("platform")
        private int platform = PLATFORM;
        @SerializedName("xnwa")
        private String salt;
        @SerializedName("brand")
        private String brand = Build.BRAND;
        @SerializedName("model")
        private String model = Build.MODEL;
        @SerializedName("osVersion")
        private String osVersion = Build.VERSION.RELEASE;
        @SerializedName("sdkVersion")
        private String sdkVersion = "1.9.1";
        @SerializedName("sign")
        private String sign;

        /**
         * Field initializers have already run, so the signed string joins salt, brand, model, OS
         * version, platform and SDK version with "|". For example, salt "abc" on platform 4 signs
         * "abc|<brand>|<model>|<os>|4|1.9.1". Changing any of these fields after this call leaves
         * sign stale.
         */
        void setSalt(String salt) {
            this.salt = salt;
            sign = SignUtils.sign(this.salt + "|" + brand + "|" + model + "|" + osVersion +
                    "|" + platform + "|" + sdkVersion);
        }

        @Override
        public String toString() {
            return "Brand: " + brand + " \nModel: " + model + " \nSystem: " + osVersion;
        }
    }
}
