/*
 * Callbacks BAFileULManager makes from its upload thread: percent progress, then either failure
 * (code -1 there) or success.
 */
package com.bellelin.basdk.filetransfer.upload;

import com.bellelin.basdk.data.BAAttach;

/**
 * Progress of an attachment upload.
 */
public interface BIFileULDListener {

    void onUploading(BAAttach attach, int progress);

    void onUploadFailed(BAAttach attach, int errorCode);

    void onUploadOk(BAAttach attach);
}
