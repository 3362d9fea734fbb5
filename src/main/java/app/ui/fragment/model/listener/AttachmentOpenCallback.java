package app.ui.fragment.model.listener;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;

import app.ui.annot.menu.attach.FileAttachmentModule;

/**
 * The attachment module's callback: a file written out of the document goes to the listener as
 * obtained (the views then open it), a failure as an obtain error.
 */
public class AttachmentOpenCallback implements FileAttachmentModule.AttachmentCallback {
    public final UIFragmentBusiListener listener;

    public AttachmentOpenCallback(UIFragmentBusiListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onAttachmentRemoved(String filePath) {
    }

    @Override
    public void onAttachmentAdded(String filePath) {
    }

    @Override
    public void onError(String filePath, OFDException exception) {
        listener.onFileObtainError(filePath, exception);
    }

    @Override
    public void onFileDownloaded(String filePath) {
        listener.onAttachmentFileObtainDone2(filePath);
    }
}
