/*
 * Callbacks for a download starting and for it failing with a remark and code.
 */
package com.talvaro;

public interface DownloadListener2 {
    void onStart();

    void onError(String remark, int code);
}
