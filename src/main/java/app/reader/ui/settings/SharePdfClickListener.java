/*
 * Exports the open document as a PDF when tapped, debounced against repeated taps. It builds the
 * output path from the popup's output directory and the file name, shows a progress dialog, and
 * hands the conversion to a background executor.
 */
package app.reader.ui.settings;

import reader.app.ui.popup.undoStrokes;
import android.app.Activity;
import android.view.View;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.Params;

import java.io.File;

import app.ofd.freetext.util.DebouncedClickListener2;
import app.ofd.freetext.util.ExecutorUtil;

public class SharePdfClickListener extends DebouncedClickListener2 {

    public final SharePopup presenter;
    public final Params params;
    public final Activity activity;

    public SharePdfClickListener(SharePopup presenter, Params params, Activity activity) {
        this.presenter = presenter;
        this.params = params;
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View view) {
        String filePath = params.getFilePath();
        String pdfName = presenter.getFileName(filePath);
        File pdfFile = new File(SharePopup.getOutputDir(presenter));
        // Creates the output directory, including missing parents, before any file is written into
        // it.
        if (!pdfFile.exists()) {
            pdfFile.mkdirs();
        }
        // Plain concatenation, so the output directory must end with a separator; for example
        // "dir/" and name "a" give "dir/a.pdf".
        String pdfPath = SharePopup.getOutputDir(presenter) + pdfName + ".pdf";
        LogUtil.d("Share", "pdfPath===" + pdfPath);
        // The dialog is stored on the popup rather than in a local, so it stays reachable after
        // this method returns.
        SharePopup.setAlertDialog(presenter, app.reader.ui.settings.ProgressDialogHelper.showProgressDialog(presenter.context));
        SharePopup.getAlertDialog(presenter).show();
        // Conversion runs off the main thread with both source and target paths, keeping the UI
        // responsive while the dialog shows.
        ExecutorUtil.getExecutor().execute(new undoStrokes(this, filePath, pdfPath));
    }
}
