/*
 * Streams an existing PDF file, unchanged, to the Android print framework. onLayout reports a
 * document named after the file, with no page count. onWrite then copies the file's bytes into the
 * destination the framework hands over. Cancellation is checked before layout and again before
 * each buffer is written.
 */
package app.viewer.controls;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Hands a PDF file that is ready for printing to the print framework as it is.
 */
public class PrintFileAdapter extends PrintDocumentAdapter {
    public final Context context;
    public final String filePath;

    public PrintFileAdapter(Context context, String filePath) {
        this.context = context;
        this.filePath = filePath;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                         LayoutResultCallback callback, Bundle extras) {
        // A cancelled layout must be answered with onLayoutCancelled and must not go on to report
        // a finished layout.
        if (cancellationSignal != null && cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        PrintDocumentInfo info = new PrintDocumentInfo.Builder(new File(filePath).getName())
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .build();
        // The flag is true whenever the attributes differ, which includes the first layout where
        // oldAttributes is null; the file itself never changes.
        callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                        WriteResultCallback callback) {
        try (InputStream in = new FileInputStream(filePath);
             OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
            // Copies in 16 KiB chunks until read returns -1 at end of file; a cancel mid-copy
            // leaves the bytes already written in the destination.
            byte[] buf = new byte[16 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                if (cancellationSignal != null && cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                    return;
                }
                out.write(buf, 0, n);
            }
            // The whole file is written whatever ranges were requested, so all pages are reported.
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } catch (IOException e) {
            // Covers a missing file as well as read or write errors; both streams are closed by
            // the try-with-resources either way.
            callback.onWriteFailed(e.getMessage());
        }
    }
}
