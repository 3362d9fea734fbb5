/*
 * Callbacks for one attachment download: progress while it runs, then either a failure with a
 * result code or success.
 */
package com.bellelin.basdk.filetransfer.download;

import com.bellelin.basdk.data.BAAttach;

/**
 * Progress of an attachment download.
 */
public interface BIFileDldListener {

    void onDownloading(BAAttach attach, int progress);

    void onDownloadFailed(BAAttach attach, int result);

    void onDownloadOk(BAAttach attach);
}
