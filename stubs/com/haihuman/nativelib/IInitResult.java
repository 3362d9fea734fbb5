// Stand-in for the digital-human avatar SDK com.haihuman.nativelib (native, not to be had):
// only the members the project calls, written from its callers.
package com.haihuman.nativelib;

/** the answer of HaiSDK.Init */
public interface IInitResult {
    void onInitEnd(boolean result);
}
