// Stand-in for the digital-human avatar SDK com.haihuman.nativelib (native, not to be had):
// only the members the project calls, written from its callers.
package com.haihuman.nativelib;

public interface ICreateAvatarCallback {
    void onCreateAvatarEnd(boolean success);
}
