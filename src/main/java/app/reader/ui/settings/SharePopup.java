/*
 * Shows a full-width masked share popup with two rows: one shares or opens the original document,
 * and one converts to PDF. The PDF row is enabled only for OFD documents. Both rows get click
 * listeners built from the fragment's params and the activity. A conversion flag, an alert dialog,
 * an output folder and a Handler are kept here, and helper classes reach them through static
 * accessors.
 */
package app.reader.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.mivabex.uiextensions.Params;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.UIFragment;

public class SharePopup extends BasePopupWindow {
    public View contentView;
    public AlertDialog alertDialog;
    public UIFragment fragment;
    /**
     * Volatile so a change made on one thread is seen by reads on another without locking.
     */
    public volatile boolean converting = false;
    public String outputDir = Environment.getExternalStorageDirectory()
            + "/FxkpOFD/mrsdk/conversion/";

    public Handler handler = new FileOpenHandler(this);
    public Activity activity;

    public SharePopup(Activity activity, UIFragment fragment) {
        super(activity);

        this.activity = activity;
        this.fragment = fragment;
        contentView = LayoutInflater.from(activity).inflate(R.layout.popupwidow_share, null);
        setContentView(contentView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);

        Params params = fragment.getParams();
        contentView.findViewById(R.id.ll_share_oringe)
                .setOnClickListener(new SaveOrOpenClickListener(this, params, activity));

        LinearLayout pdf = contentView.findViewById(R.id.ll_share_PDF);
        if (fragment.getOfdViewCtrl().getDoc().isOFD()) {
            pdf.setEnabled(true);
        } else {
            pdf.setEnabled(false);
        }
        pdf.setOnClickListener(new SharePdfClickListener(this, params, activity));

        setNeedMask(true);
    }

    public static boolean isConverting(SharePopup popup) {
        return popup.converting;
    }

    public static AlertDialog getAlertDialog(SharePopup popup) {
        return popup.alertDialog;
    }

    public static String getOutputDir(SharePopup popup) {
        return popup.outputDir;
    }

    public static AlertDialog setAlertDialog(SharePopup popup, AlertDialog alertDialog) {
        popup.alertDialog = alertDialog;
        return alertDialog;
    }

    public static boolean setConverting(SharePopup popup, boolean converting) {
        popup.converting = converting;
        return converting;
    }

    public String getFileName(String filePath) {
        int index1 = filePath.lastIndexOf("/");
        int index2 = filePath.lastIndexOf(".");
        // a dot before the last slash belongs to a folder, not to the file name
        if (index1 == -1 || index2 == -1 || index2 <= index1) {
            return null;
        }
        return filePath.substring(index1 + 1, index2);
    }

}
