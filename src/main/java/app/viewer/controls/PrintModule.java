/*
 * Prints a document file through the Android print framework as a module. showPrintDialog shows a
 * progress dialog and runs PrintTask on a thread pool. The static accessors expose the module's
 * fields, and printFile, to any code that holds the module. printFile gives an existing file to
 * PrintManager. dialog holds the one progress dialog, which is dismissed before a new one is shown
 * and when the module unloads.
 */
package app.viewer.controls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.utils.AppStorageManager;
import com.mivabex.uiextensions.R;

import app.reader.ui.settings.ProgressDialogHelper;
import app.ofd.freetext.util.ExecutorUtil;
import app.ofd.freetext.util.ToastUtil;

import java.io.File;

public class PrintModule implements com.mivabex.uiextensions.Module {
    public Context context = null;
    public ViewGroup container = null;
    public OFDViewCtrl viewCtrl = null;
    public AlertDialog dialog;
    public final int printRequestCode = 1000;
    public final int fallbackRequestCode = 1001;
    /**
     * print pages
     */
    public String printPages;
    /**
     * output path
     */
    public String tmpPrintDir;

    public boolean enabled = true;

    /**
     * whether annotations are printed with the pages
     */
    public boolean printAnnot = true;

    /**
     * This runs during field initialisation, before the constructor body, so context, container
     * and viewCtrl are still null when PrintHandler receives this.
     */
    public Handler handler = new PrintHandler(this);

    /**
     * All three arguments are required; a null one throws a NullPointerException with no message
     * before any of them is assigned.
     */
    public PrintModule(Context context, ViewGroup parent, OFDViewCtrl viewCtrl) {
        if (context == null || parent == null || viewCtrl == null)
            throw new NullPointerException();
        this.context = context;
        this.container = parent;
        this.viewCtrl = viewCtrl;
        // The output directory is the app temp directory followed by "/print", e.g. "<tmp>/print".
        this.tmpPrintDir = AppStorageManager.getTmpFileStr(context) + "/print";
    }

    public static AlertDialog getDialog(PrintModule module) {
        return module.dialog;
    }

    public static String getPrintPages(PrintModule module) {
        return module.printPages;
    }

    public static Context getContext(PrintModule module) {
        return module.context;
    }

    public static OFDViewCtrl getViewCtrl(PrintModule module) {
        return module.viewCtrl;
    }

    public static boolean isPrintAnnot(PrintModule module) {
        return module.printAnnot;
    }

    public static boolean isEnabled(PrintModule module) {
        return module.enabled;
    }

    public static String getTmpPrintDir(PrintModule module) {
        return module.tmpPrintDir;
    }

    public static Handler getHandler(PrintModule module) {
        return module.handler;
    }

    public static void printFile(PrintModule module, String filepath) {
        module.printFile(filepath);
    }

    @Override
    public String getName() {
        return "Print Module";
    }

    @Override
    public boolean loadModule() {
        return true;
    }

    @Override
    public boolean unloadModule() {
        // Only a dialog still on screen is dismissed, the reference is kept, and unloading always
        // reports success.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        return true;
    }

    /**
     * @param printPages set print pages
     */
    public void setPrintPages(String printPages) {
        this.printPages = printPages;
    }

    /**
     * Shows a progress dialog and starts the print task in the background.
     */
    public void showPrintDialog() {

        final int count = viewCtrl.getPageCount();
        // With no pages, no dialog is shown and no task starts.
        if (count <= 0) {
            return;
        }

        // Dismissing first stops an earlier progress dialog from staying on screen after its
        // reference is replaced.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = ProgressDialogHelper.showProgressDialog(context);
        ExecutorUtil.getThreadPoolExecutor().execute(new PrintTask(this));
    }

    public final void printFile(String filepath) {
        File file = new File(filepath);
        if (file.exists()) {
            String displayName = file.getName();
            // PrintManager is available from API 19 (KITKAT); older devices get a toast instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                PrintManager printMgr = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
                PrintAttributes.Builder builder = new PrintAttributes.Builder();
                PrintFileAdapter printAdapter = new PrintFileAdapter(context, filepath);
                // Jobs are requested in monochrome, and the adapter reads the file at filepath.
                builder.setColorMode(PrintAttributes.COLOR_MODE_MONOCHROME);
                // The file name becomes the job name, with "jobName" used when the name is empty.
                printMgr.print(TextUtils.isEmpty(displayName) ? "jobName" : displayName, printAdapter, builder.build());
            } else {
                // Both toast paths cast context to Activity, so context must be an Activity
                // whenever printing cannot go ahead.
                ToastUtil.showToastById((Activity) context, R.string.print_not_support_version_too_low);
            }
        } else {
            ToastUtil.showToastById((Activity) context, R.string.print_no_file);
        }
    }

    /**
     * @param printAnnot print the annotations with the pages or not
     */
    public void setPrintAnnot(boolean printAnnot) {
        this.printAnnot = printAnnot;
    }

    /**
     * @param enable print module enabled or disabled
     */
    public void setEnabled(boolean enable) {
        enabled = enable;
    }
}
