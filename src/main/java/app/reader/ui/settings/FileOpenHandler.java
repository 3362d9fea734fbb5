/*
 * Handler for the share popup's file-ready message. It closes the progress dialog, and if the file
 * exists, it shares the file when the popup reports converting and then dismisses the popup.
 */
package app.reader.ui.settings;

import android.os.Handler;
import android.os.Message;

import java.io.File;

import app.ofd.freetext.util.FileShareUtil;

public class FileOpenHandler extends Handler {
    public final SharePopup host;

    public FileOpenHandler(SharePopup host) {
        super();
        this.host = host;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // message.obj carries the path of the prepared file
        if (message.what == 1001) {
            if (SharePopup.getAlertDialog(host) != null && SharePopup.getAlertDialog(host).isShowing()) {
                SharePopup.getAlertDialog(host).dismiss();
            }
            // If the file is missing, only the dialog closes and the popup stays open; obj must be
            // a non-null String or the cast or File constructor throws.
            if ((new File((String) message.obj)).exists()) {
                if (SharePopup.isConverting(host)) {
                    FileShareUtil.shareFile(host.activity, (String) message.obj);
                }
                host.dismiss();
            }
        }
    }
}
