/*
 * Handler callback that takes the signature image posted by ImageCropTask and passes it to
 * InkSignToolHandler.handleSignatureImage for the owning tool.
 */
package app.annotation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class DocumentController implements Handler.Callback {
    public final InkSignToolHandler host;

    public DocumentController(InkSignToolHandler host) {
        this.host = host;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 0) {
            InkSignToolHandler.SignatureImage signatureImage = (InkSignToolHandler.SignatureImage) ((Bundle) message.obj).getSerializable("tmpImageCroppedSignInkBean");
            InkSignToolHandler.handleSignatureImage(host, signatureImage);
        }

        // Every message is reported as handled, including codes other than 0, so none reach the
        // Handler's own handleMessage.
        return true;
    }
}
