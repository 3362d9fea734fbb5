// Stand-in for the document engine's structure-tree node (outside renderer library): what its
// office-document (OfficeNode) and tagged-content (TagNode) trees share. The stand-in document
// reads no such structure from its file, so a tree holds only the nodes built here.
package com.mivabex.sdk.pdf;

import android.graphics.RectF;

import com.mivabex.sdk.common.OFDException;

import java.util.ArrayList;

public abstract class StructureNode<N extends StructureNode<N>> {
    private final N parent;
    private final String title;
    private final ArrayList<Integer> pageIndexes = new ArrayList<>();
    private final ArrayList<RectF> rects = new ArrayList<>();
    final ArrayList<N> children = new ArrayList<>();

    @SuppressWarnings("unchecked")
    StructureNode(N parent, String title) {
        this.parent = parent;
        this.title = title;
        if (parent != null) {
            parent.children.add((N) this);
        }
    }

    public String getTitle() throws OFDException {
        return title;
    }

    public boolean hasChild() throws OFDException {
        return !children.isEmpty();
    }

    public N getFirstChild() throws OFDException {
        return children.isEmpty() ? null : children.get(0);
    }

    /** The next node of the same parent; level is the caller's depth, which the tree already knows. */
    public N getNextSibling(int level) throws OFDException {
        if (parent == null) {
            return null;
        }
        int i = parent.children.indexOf(this);
        return i + 1 < parent.children.size() ? parent.children.get(i + 1) : null;
    }

    /** For each rect of getRects, the page it lies on. */
    public ArrayList<Integer> getPageIndexs() throws OFDException {
        return new ArrayList<>(pageIndexes);
    }

    public ArrayList<RectF> getRects(PDFDoc doc) throws OFDException {
        ArrayList<RectF> copy = new ArrayList<>();
        for (RectF r : rects) {
            copy.add(new RectF(r));
        }
        return copy;
    }

    // -- reader entry (pdffrag): the node's handle, which the reader's semantic list keys its rows by
    private static long lastHandle;
    private final long handle = nextHandle();

    private static synchronized long nextHandle() {
        return ++lastHandle;
    }

    public long getSwigCPtr() {
        return handle;
    }
}
