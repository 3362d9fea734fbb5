// Stand-in for the digital-human avatar SDK com.haihuman.nativelib (native, not to be had):
// only the members the project calls, written from its callers.
package com.haihuman.nativelib;

public interface IDownloadCheckedServerAsset {
    void onDownloadServerAssetProgress(String downloadVersion, int progressStateID, int currentDownloadedSize, int totalSize);

    void onDownloadServerAsset(int checkEndState);
}
