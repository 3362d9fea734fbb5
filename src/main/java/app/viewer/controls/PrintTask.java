/*
 * Builds a PDF for printing. It first empties or creates the module's temporary print folder, then
 * renders the document into print_template.pdf, applying the annotation flag and the optional page
 * range. For OFD documents with annotations requested, that PDF is printed again into
 * print_annot_template.pdf. A result of 0 posts message 1000 with the output path to the module's
 * handler, and any other result or any exception posts 1001. The progress dialog is dismissed in
 * every case.
 */
package app.viewer.controls;

import android.os.Message;
import android.text.TextUtils;

import com.mivabex.sdk.pdf.DocConvert;
import com.mivabex.uiextensions.utils.FileUtils;

import java.io.File;

public class PrintTask implements Runnable {
    public final PrintModule printModule;

    public PrintTask(PrintModule printModule) {
        this.printModule = printModule;
    }

    @Override
    public void run() {
        try {
            File file = new File(PrintModule.getTmpPrintDir(this.printModule));
            if (file.exists()) {
                // Emptying the folder keeps templates from an earlier print out of this run.
                FileUtils.clearFolder(file);
            } else {
                file.mkdirs();
            }
            String dstFile = PrintModule.getTmpPrintDir(this.printModule) + File.separator + "print_template.pdf";
            // Both flags are passed as 0 or 1: hasRange is 1 only when the page string is
            // non-empty.
            int printAnnot = PrintModule.isPrintAnnot(this.printModule) ? 1 : 0;
            int hasRange = TextUtils.isEmpty(PrintModule.getPrintPages(this.printModule)) ? 0 : 1;
            int result=0;
            if (PrintModule.getViewCtrl(this.printModule).getDoc().isOFD()) {
                result = PrintModule.getViewCtrl(this.printModule).getDoc().printToPdf(dstFile, printAnnot, hasRange, PrintModule.getPrintPages(this.printModule));
                // OFD output is printed once more into a separate PDF when annotations are requested
                if (PrintModule.isPrintAnnot(this.printModule)) {
                    String impDstFile = PrintModule.getTmpPrintDir(this.printModule) + File.separator + "print_annot_template.pdf";
                    // The reported outcome is this second step's result, and the path sent on is
                    // the annotated file.
                    result = DocConvert.printPdfToPdf(dstFile, impDstFile, printAnnot, hasRange, PrintModule.getPrintPages(this.printModule));
                    dstFile = impDstFile;
                }
            } else {
                result = PrintModule.getViewCtrl(this.printModule).getDoc().printToPdf(dstFile, printAnnot, hasRange, PrintModule.getPrintPages(this.printModule));
            }
            // For example, a result of -1 posts 1001. The path is attached either way, and the
            // handler ignores it for 1001.
            Message msg = PrintModule.getHandler(this.printModule).obtainMessage(result == 0 ? 1000 : 1001);
            msg.obj = dstFile;
            PrintModule.getHandler(this.printModule).sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            // An exception posts 1001 with no path.
            PrintModule.getHandler(this.printModule).sendEmptyMessage(1001);
        } finally {
            // This runs after success, failure or an exception.
            if (PrintModule.getDialog(this.printModule) != null && PrintModule.getDialog(this.printModule).isShowing()) {
                PrintModule.getDialog(this.printModule).dismiss();
            }
        }
    }
}
