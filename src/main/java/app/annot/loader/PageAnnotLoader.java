/*
 * Lists the visible annotations of one page as AnnotNode entries and hands them, with a success
 * flag, to a callback. run makes sure the shared annots list exists and then calls collectAnnots.
 * That method applies the same hidden-flag and AppAnnotUtil filters as the all-pages loader and
 * gives random UUIDs to annotations or reply targets that lack one. It also fills each node's
 * author, type, content, date and intent.
 */
package app.annot.loader;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.Markup;
import com.mivabex.uiextensions.modules.panel.AnnotNode;
import com.mivabex.uiextensions.modules.panel.AnnotPanel;
import com.mivabex.uiextensions.utils.AppAnnotUtil;

import java.util.ArrayList;

public class PageAnnotLoader implements Runnable {
    public OFDViewCtrl viewCtrl;
    public int pageIndex;
    /**
     * Appended to by collectAnnots; run creates it when it is null.
     */
    public ArrayList<AnnotNode> annots;
    public AnnotPanel.i1illllll1Jlllllllll1lllllll callback;

    public PageAnnotLoader(OFDViewCtrl viewCtrl, int pageIndex, AnnotPanel.i1illllll1Jlllllllll1lllllll<ArrayList<AnnotNode>> callback) {
        this.viewCtrl = viewCtrl;
        this.pageIndex = pageIndex;
        this.callback = callback;
    }

    /**
     * Returns false for a null page or an OFDException; nodes added before the exception stay in
     * the list.
     */
    public final boolean collectAnnots() {
        try {
            PDFPage page = viewCtrl.getDoc().getPage(pageIndex);
            if (page == null) {
                return false;
            }
            int annotCount = page.getAnnotCount();
            if (annotCount > 0) {
                // Read once and passed to each AppAnnotUtil call below.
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
                    // Without a reply target the parent ID stays empty; a target that lacks an ID
                    // gets a random one stored on it first.
                    Annot replyTo = AppAnnotUtil.i1llllllllllllliJllllllJ(annot);
                    String replyToUniqueId = "";
                    if (replyTo != null) {
                        if (replyTo.getUniqueID() == null) {
                            replyTo.setUniqueID(AppDmUtil.randomUUID(null));
                        }
                        replyToUniqueId = replyTo.getUniqueID();
                    }
                    // Assigned before the node is built, because the constructor takes the ID.
                    if (annot.getUniqueID() == null) {
                        annot.setUniqueID(AppDmUtil.randomUUID(null));
                    }
                    AnnotNode item = new AnnotNode(pageIndex, annot.getUniqueID(), replyToUniqueId);
                    if (annot.isMarkup()) {
                        item.setAuthor(((Markup) annot).getTitle());
                    }
                    item.setType(AppAnnotUtil.i1illllll1Jlllllllll1lllllll(isOFD, annot));
                    item.setContent(annot.getContent());
                    // Debug logs of the raw and the formatted modified date, tagged AnnotPanel.
                    LogUtil.d("AnnotPanel", "annot.getModifiedDateTime()=====" + annot.getModifiedDateTime());
                    String date = AppDmUtil.getLocalDateString(annot.getModifiedDateTime());
                    LogUtil.d("AnnotPanel", "date=====" + date);
                    // fall back to the creation date when no modified date is set
                    if (date == null || date.equals("0000-00-00 00:00:00 GMT+00'00'")) {
                        // Only markup annotations have a creation date, so other types keep the
                        // modified-date result.
                        if (annot.isMarkup()) {
                            date = AppDmUtil.getLocalDateString(((Markup) annot).getCreationDateTime());
                        }
                    }
                    item.setDate(date);
                    // Every listed node is marked deletable, whatever its type.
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
        // An existing list is reused without clearing, so nodes from an earlier run stay ahead of
        // the new ones.
        if (annots == null) {
            annots = new ArrayList<>();
        }
        boolean result = collectAnnots();
        // The callback is optional and runs on the thread that executes run.
        if (callback != null) {
            callback.i1llllllllllllliJllllllJ(result, annots);
        }
    }
}
