/*
 * After a document open attempt, reacts only to the two password error codes. It shows the SDK's
 * message for that code as a toast, then asks the object returned by
 * ReadOnlyActivity.i1llllllllllllliJllllllJ to show the password dialog; any other code is ignored
 * here.
 */
package app.ui.fragment;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.uiextensions.ReadOnlyActivity;
import com.mivabex.uiextensions.UIFragment;

import app.ofd.freetext.util.ToastUtil;

public class ReadOnlyDocListener extends UIFragment.DocListener{

    public final ReadOnlyActivity activity;

    public ReadOnlyDocListener(ReadOnlyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDocOpened(PDFDoc document, int errorCode) {
        // Ask for the password again when opening failed with these error codes
        if (errorCode == OFDException.e_errPassword || errorCode == OFDException.e_errNoPassword) {
            ToastUtil.showToastText(activity,OFDException.getErrorMessage(errorCode));
            ReadOnlyActivity.i1llllllllllllliJllllllJ(activity).showPasswordDialog("确定","取消");
        }
    }
}
