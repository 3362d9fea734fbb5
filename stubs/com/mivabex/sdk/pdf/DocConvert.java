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

    /** Name of the PDF that an OFD file converts to. */
    public static String ofdToPdfFileName(String ofdPath, String dstDir) {
        String name = new java.io.File(ofdPath).getName();
        int dot = name.lastIndexOf('.');
        return dstDir + "/" + (dot > 0 ? name.substring(0, dot) : name) + ".pdf";
    }
}
