// Stand-in for the document engine's format converter (outside renderer library). It copies the
// pages of one PDF made by the stand-in into another (0 = done).
package com.mivabex.sdk.pdf;

import com.mivabex.sdk.common.OFDException;

public class DocConvert {
    public static int printPdfToPdf(String srcPath, String dstPath, int printAnnot, int hasRange, String range) throws OFDException {
        PDFDoc src = PDFDoc.createFromFilePath(srcPath);
        src.load(null);
        return src.printToPdf(dstPath, printAnnot, hasRange, range);
    }

    /** Converts the document at ofdPath into the PDF at pdfPath, all pages with their annotations (1 = done). */
    public static int ofdToPdfFileName(String ofdPath, String pdfPath) throws OFDException {
        return printPdfToPdf(ofdPath, pdfPath, 1, 0, null) == 0 ? 1 : 0;
    }
}
