/*
 * Click handler for a dialog button that deletes the license file belonging to a LicenseInfoPopup,
 * then closes the given dialog if one is showing.
 */
package reader.app.ui.popup;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.mivabex.sdk.LicenseManager;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.utils.AppStorageManager;

public class AnnotMenu implements DialogInterface.OnClickListener {
    public final AlertDialog dialog;
    public final LicenseInfoPopup infoDialog;

    public AnnotMenu(LicenseInfoPopup popup, AlertDialog alertDialog) {
        this.infoDialog = popup;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Builds the storage path from the popup's context and the path the popup was created
        // with. That same value is logged and then passed to the clear call.
        String licensePath = AppStorageManager.getLicensePath(this.infoDialog.context, LicenseInfoPopup.getLicensePath(this.infoDialog));
        LogUtil.d("PopupWindowLicense", "授权存储路径地址====" + licensePath);
        LicenseManager.doClearLicenseFile(licensePath);
        AlertDialog alertDialog = this.dialog;
        // LicenseInfoPopup creates this listener with a null dialog, so in that case this step is
        // skipped and only the clearing runs.
        if (alertDialog != null && alertDialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
