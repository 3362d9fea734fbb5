/*
 * Static helpers that open a PDFDoc from a path, fetch a fully parsed page, and release a
 * document, showing each failure to the user as a long Toast. Opening a document and getting a
 * page return null instead of throwing, so callers must check for null. A load failure releases
 * the partly created document before returning.
 */
package app.annotation;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.sdk.pdf.PDFPage;

public class PdfDocHelper {

    public final static String inkDirectory = Environment.getExternalStorageDirectory() + "/FxkpOFD/mrsdk/Ink/";

    /**
     * The password goes unchanged to load, and an OFDException from either creation or load gives
     * null.
     */
    public static PDFDoc openDocument(Context context, String filePath, byte[] password) {
        PDFDoc document = null;
        try {
            document = PDFDoc.createFromFilePath(filePath);
            if (document == null) {
                Toast.makeText(context, String.format("The path %s does not exist!", filePath), Toast.LENGTH_LONG).show();
                return null;
            }
            document.load(password);
        } catch (OFDException e) {
            Toast.makeText(context, "Load document error. " + e.getMessage(), Toast.LENGTH_LONG).show();
            // document is still null if createFromFilePath itself threw, so only a document that
            // was created gets released.
            if (document != null) {
                releaseDocument(context, document);
            }
            return null;
        }
        return document;
    }

    public static PDFPage getParsedPage(Context context, PDFDoc document, int pageIndex, int page_mode) {
        PDFPage page = null;
        if (document == null) {
            Toast.makeText(context, "The document is null!", Toast.LENGTH_LONG).show();
            return null;
        }
        try {
            page = document.getPage(pageIndex);
            if (page == null) {
                Toast.makeText(context, "Get Page error", Toast.LENGTH_LONG).show();
                return null;
            }
            // A page that is already parsed is returned as it is, and page_mode is used only when
            // parsing has to start.
            if (!page.isParsed()) {
                // parsing goes on while the page reports status 1; status 0 means it failed
                int status = page.startParse(page_mode, null, false);
                while (status == 1) {
                    status = page.continueParse();
                }
                // A final status other than 0 or 1 counts as success, and the page is returned.
                if (status == 0) {
                    Toast.makeText(context, "Parse Page error!", Toast.LENGTH_LONG).show();
                    return null;
                }
            }
        } catch (OFDException e) {
            Toast.makeText(context, "Load Page error. " + e.getMessage(), Toast.LENGTH_LONG).show();
            return null;
        }
        return page;
    }

    /**
     * Errors from release are printed and shown but not rethrown, so the caller cannot tell
     * whether the release succeeded.
     */
    public static void releaseDocument(Context context, PDFDoc document) {
        try {
            document.release();
        } catch (OFDException e) {
            e.printStackTrace();
            Toast.makeText(context, "Release document error. " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
