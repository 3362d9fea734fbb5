// Stand-in for the document engine's file specification (outside renderer library): a file embedded
// in a document, held in memory with its name and date. It belongs either to a file attachment
// annotation on a page or to the document's own attachment list (page index 100).
package com.mivabex.sdk.common;

import com.mivabex.sdk.pdf.PDFDoc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

public class FileSpec {
    /** The page index of a file that belongs to the document, not to an annotation. */
    public static final int DOCUMENT_LEVEL = 100;

    private final PDFDoc doc;
    private byte[] data = new byte[0];
    private String fileName = "";
    private DateTime modified = DateTime.now();
    private long annotHandle;
    private int pageIndex = DOCUMENT_LEVEL;

    private FileSpec(PDFDoc doc) {
        this.doc = doc;
    }

    public static FileSpec create(PDFDoc doc) throws OFDException {
        if (doc == null) throw new OFDException(OFDException.e_errParam);
        return new FileSpec(doc);
    }

    public PDFDoc getDocument() {
        return doc;
    }

    /** Reads the file's content into the document. */
    public boolean embed(String path) throws OFDException {
        try {
            data = Files.readAllBytes(new File(path).toPath());
        } catch (IOException | RuntimeException e) {
            throw new OFDException(OFDException.e_errFile);
        }
        if (fileName.isEmpty()) fileName = new File(path).getName();
        return true;
    }

    /** Writes the embedded content out to a file. */
    public boolean exportToFile(String path) throws OFDException {
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            throw new OFDException(OFDException.e_errFile);
        }
        return true;
    }

    public String getFileName() throws OFDException {
        return fileName;
    }

    public void setFileName(String fileName) throws OFDException {
        this.fileName = fileName == null ? "" : fileName;
    }

    public long getFileSize() throws OFDException {
        return data.length;
    }

    public DateTime getModifiedDateTime() throws OFDException {
        return modified;
    }

    public void setModifiedDateTime(DateTime dateTime) throws OFDException {
        modified = dateTime;
    }

    /** The handle of the file attachment annotation that holds this file, 0 for a document's own. */
    public long getFileSpceAnnot() throws OFDException {
        return annotHandle;
    }

    public void setFileSpceAnnot(long handle) {
        annotHandle = handle;
    }

    public int getPageIndex() throws OFDException {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) throws OFDException {
        this.pageIndex = pageIndex;
    }

    /** The content stays with its owner (annotation or document); nothing to free here. */
    public void release() {
    }
}
