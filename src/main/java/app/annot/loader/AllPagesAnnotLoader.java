/*
 * Builds a flat list of annotation nodes for every page of the view control's document and hands
 * it to a callback. run resets the shared annots list, reads the page count and calls
 * collectPageAnnots for each page. That method appends one AnnotNode per visible annotation that
 * passes the AppAnnotUtil check, and fills in missing unique IDs with random UUIDs so a reply can
 * name its parent. The per-page results are ANDed into the success flag that goes to the callback
 * with the list.
 */
package app.annot.loader;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.Markup;
import com.mivabex.uiextensions.modules.panel.AnnotNode;
import com.mivabex.uiextensions.modules.panel.AnnotPanel;
import com.mivabex.uiextensions.utils.AppAnnotUtil;

import java.util.ArrayList;

public class AllPagesAnnotLoader implements Runnable {
    public OFDViewCtrl viewCtrl;
    /**
     * Output list shared by run and collectPageAnnots; it must exist before collectPageAnnots is
     * called, because that method only appends to it.
     */
    public ArrayList<AnnotNode> annots;
    public AnnotPanel.i1illllll1Jlllllllll1lllllll callback;

    public AllPagesAnnotLoader(OFDViewCtrl viewCtrl, AnnotPanel.i1illllll1Jlllllllll1lllllll<ArrayList<AnnotNode>> callback) {
        this.viewCtrl = viewCtrl;
        this.callback = callback;
    }

    /**
     * Returns false when the page is null or an OFDException is thrown; nodes added before the
     * exception stay in annots.
     */
    public final boolean collectPageAnnots(int pageIndex) {
        try {
            PDFPage page = viewCtrl.getDoc().getPage(pageIndex);
            if (page == null) {
                return false;
            }
            int annotCount = page.getAnnotCount();
            if (annotCount > 0) {
                // Read once per page and passed to each AppAnnotUtil call below.
                boolean isOFD = viewCtrl.getDoc().isOFD();
                for (int i = 0; i < annotCount; i++) {
                    Annot annot = page.getAnnot(i);
                    // 2 is the hidden annotation flag
                    if (annot == null || (annot.getFlags() & 2L) != 0) {
                        continue;
                    }
                    if (!AppAnnotUtil.Jlllllllllllll11iiiJlllllllllllll(isOFD, annot)) {
                        continue;
                    }
                    // An annotation with no reply target keeps an empty parent ID; a target that
                    // lacks an ID gets one written back to it first.
                    Annot replyTo = AppAnnotUtil.i1llllllllllllliJllllllJ(annot);
                    String replyToUniqueId = "";
                    if (replyTo != null) {
                        if (replyTo.getUniqueID() == null) {
                            replyTo.setUniqueID(AppDmUtil.randomUUID(null));
                        }
                        replyToUniqueId = replyTo.getUniqueID();
                    }
                    if (annot.getUniqueID() == null) {
                        annot.setUniqueID(AppDmUtil.randomUUID(null));
                    }
                    AnnotNode item = new AnnotNode(pageIndex, annot.getUniqueID(), replyToUniqueId);
                    if (annot.isMarkup()) {
                        item.setAuthor(((Markup) annot).getTitle());
                    }
                    item.setType(AppAnnotUtil.i1illllll1Jlllllllll1lllllll(isOFD, annot));
                    item.setContent(annot.getContent());
                    String date = AppDmUtil.getLocalDateString(annot.getModifiedDateTime());
                    // fall back to the creation date when no modified date is set
                    if (date == null || date.equals("0000-00-00 00:00:00 GMT+00'00'")) {
                        // Only markup annotations carry a creation date, so other types keep the
                        // modified-date result even when it is null or zero.
                        if (annot.isMarkup()) {
                            date = AppDmUtil.getLocalDateString(((Markup) annot).getCreationDateTime());
                        }
                    }
                    item.setDate(date);
                    item.setDeletable(true);
                    item.setCanReply(AppAnnotUtil.Jllllllill1111llllllJJi(isOFD, annot));
                    if (annot.isMarkup()) {
                        item.setIntent(((Markup) annot).getIntent());
                    }
                    annots.add(item);

                }
            }
        } catch (OFDException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public void run() {
        // Clearing a reused list keeps a second run from repeating the previous nodes.
        if (annots == null) {
            annots = new ArrayList<>();
        } else {
            annots.clear();
        }
        int pageCount = 0;
        try {
            pageCount = viewCtrl.getDoc().getPageCount();
        } catch (OFDException e) {
            e.printStackTrace();
        }
        // If reading the page count fails, pageCount stays 0, so the flag is false and the
        // callback gets an empty list.
        boolean result = pageCount > 0;
        for (int index = 0; index < pageCount; index++) {
            // The &= does not short-circuit, so every page is visited: with 3 pages where page 1
            // fails, result is false but the nodes from pages 0 and 2 remain.
            result &= collectPageAnnots(index);
        }
        // The callback runs on whichever thread executes run.
        if (callback != null) {
            callback.i1llllllllllllliJllllllJ(result, annots);
        }
    }
}
