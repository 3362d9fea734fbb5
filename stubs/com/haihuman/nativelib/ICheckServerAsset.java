// Stand-in for the digital-human avatar SDK com.haihuman.nativelib (native, not to be had):
// only the members the project calls, written from its callers.
package com.haihuman.nativelib;

/** the answer of HaiSDK.CheckServerAsset: the ordinal of a FinalState */
public interface ICheckServerAsset {
    enum FinalState {
        UP_TO_DATE, HAS_UPDATE_IGNORABLE, SHOULD_UPDATE, FAILED
    }

    void onCheckServerAsset(int state);
}
