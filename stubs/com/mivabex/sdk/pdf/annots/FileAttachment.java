// Stand-in for the document engine's file attachment annotation (outside renderer library): an icon
// on the page that holds an embedded file. An object made from a handle is a view of the
// annotation with that handle.
package com.mivabex.sdk.pdf.annots;

import android.graphics.RectF;

import com.mivabex.sdk.common.FileSpec;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFPage;

import java.util.HashMap;
import java.util.Map;

public class FileAttachment extends Markup {
    private static final Map<Long, FileAttachment> LIVE = new HashMap<>();

    private final long handle;
    private final FileAttachment origin;
    private FileSpec fileSpec;

    public FileAttachment(long cPtr, boolean own) {
        super(cPtr, own);
        handle = cPtr;
        synchronized (LIVE) {
            origin = LIVE.get(cPtr);
        }
        if (origin != null) {
            page = origin.page;
            type = e_annotFileAttachment;
            rect.set(origin.rect);
        }
    }

    protected FileAttachment(PDFPage page, RectF rect) {
        super(page, e_annotFileAttachment, rect);
        origin = null;
        synchronized (LIVE) {
            handle = LIVE.size() + 1L;
            LIVE.put(handle, this);
        }
    }

    private FileAttachment target() {
        return origin != null ? origin : this;
    }

    /** The engine's handle of the annotation, as a file spec refers to it. */
    public long getHandle() {
        return handle;
    }

    /** The live annotation with the given handle on the page, or null. */
    static FileAttachment ofHandle(long handle, PDFPage page) throws OFDException {
        FileAttachment annot;
        synchronized (LIVE) {
            annot = LIVE.get(handle);
        }
        return annot != null && annot.page == page ? annot : null;
    }

    @Override
    public PDFPage getPage() throws OFDException {
        return origin != null ? origin.getPage() : super.getPage();
    }

    @Override
    public String getTitle() throws OFDException {
        return origin != null ? origin.getTitle() : super.getTitle();
    }

    public FileSpec getFileSpec() throws OFDException {
        return target().fileSpec;
    }

    public boolean setFileSpec(FileSpec spec) throws OFDException {
        FileAttachment t = target();
        t.fileSpec = spec;
        if (spec != null) {
            spec.setFileSpceAnnot(t.handle);
            spec.setPageIndex(t.page == null ? FileSpec.DOCUMENT_LEVEL : t.page.getIndex());
        }
        t.changed();
        return true;
    }
}
