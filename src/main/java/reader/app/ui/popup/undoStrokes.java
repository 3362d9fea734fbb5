/*
 * Runnable that converts an OFD file to a PDF on whichever thread runs it, then notifies the share
 * presenter's handler. The converting flag is set to true only when the converter returns 1; any
 * other return value sets it to false.
 */
package reader.app.ui.popup;

import app.reader.ui.settings.SharePopup;
import app.reader.ui.settings.SharePdfClickListener;
import android.os.Message;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.DocConvert;
import com.mivabex.uiextensions.R;
import app.ofd.freetext.util.ToastUtil;

public class undoStrokes implements Runnable {

    public final SharePdfClickListener host;
    public final String ofdPath;
    public final String pdfPath;

    public undoStrokes(SharePdfClickListener host, String ofdPath, String pdfPath) {
        this.host = host;
        this.ofdPath = ofdPath;
        this.pdfPath = pdfPath;
    }

    @Override
    public void run() {
        try {
            int ofdToPdf_result = DocConvert.ofdToPdfFileName(this.ofdPath, this.pdfPath);
            boolean converted = false;
            if (ofdToPdf_result == 1) {
                converted = true;
            }
            // This line is reached only when no exception is thrown. On OFDException the flag
            // keeps its earlier value.
            SharePopup.setConverting(this.host.presenter, converted);
        } catch (OFDException e) {
            LogUtil.e("Share", e.getMessage());
            // A toast is shown only for errors whose message contains convert_exchange. All other
            // conversion errors are only logged.
            if (e.getMessage().contains("convert_exchange")) {
                ToastUtil.showToastById(this.host.activity, R.string.switch_module_failed_exchange);
            }
        }
        // This message is sent whether or not the conversion succeeded. It carries what=1001 and
        // the PDF path as obj, so the handler always hears back once the attempt is over.
        Message obtainMessage = this.host.presenter.handler.obtainMessage();
        obtainMessage.obj = this.pdfPath;
        obtainMessage.what = 1001;
        this.host.presenter.handler.sendMessage(obtainMessage);
    }
}
