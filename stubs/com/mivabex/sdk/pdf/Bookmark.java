// Stand-in for the document engine's outline (bookmark tree) node (outside renderer library): the
// entries the document reads from its file's outline, or those built here (insert, under
// PDFDoc.getRootBookmark).
package com.mivabex.sdk.pdf;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.action.Destination;

import java.util.ArrayList;

public class Bookmark {
    private static long nextHandle = 1;
    private final long handle;
    private final Bookmark parent;
    private final String title;
    private final Destination destination;
    private final ArrayList<Bookmark> children = new ArrayList<>();

    Bookmark(Bookmark parent, String title, Destination destination) {
        synchronized (Bookmark.class) {
            handle = nextHandle++;
        }
        this.parent = parent;
        this.title = title;
        this.destination = destination;
        if (parent != null) {
            parent.children.add(this);
        }
    }

    public static long getCPtr(Bookmark bookmark) {
        return bookmark == null ? 0 : bookmark.handle;
    }

    public Bookmark getParent() throws OFDException {
        return parent;
    }

    public String getTitle() throws OFDException {
        return title;
    }

    public Destination getDestination() throws OFDException {
        return destination;
    }

    public boolean hasChild() throws OFDException {
        return !children.isEmpty();
    }

    public Bookmark getFirstChild() throws OFDException {
        return children.isEmpty() ? null : children.get(0);
    }

    public Bookmark getNextSibling() throws OFDException {
        if (parent == null) {
            return null;
        }
        int i = parent.children.indexOf(this);
        return i + 1 < parent.children.size() ? parent.children.get(i + 1) : null;
    }

    /** A new last child entry that goes to the destination. */
    public Bookmark insert(String title, Destination destination) throws OFDException {
        return new Bookmark(this, title, destination);
    }
}
