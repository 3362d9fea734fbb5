package com.mivabex.uiextensions.annots.fileAttachment;

import java.io.File;

/**
 * Callback for clicks on a file attachment.
 */
public interface FileAttachmentCallback {

    /**
     * Handles click event on the File Attachment
     * @param file - The attached file.
     */
    void onFileAttachmentClick(File file);
}
