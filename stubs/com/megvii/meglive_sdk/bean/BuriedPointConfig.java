// Stand-in for the face liveness SDK com.megvii.meglive_sdk (native, not served): only the members
// the project calls, written from its callers.
package com.megvii.meglive_sdk.bean;

/** where and with which key the SDK reports its buried points */
public class BuriedPointConfig {
    public String url;
    public String key;
}
