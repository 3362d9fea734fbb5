/*
 * Runnable that first drives every page of the document through parsing, then gathers navigation
 * items from OfficeDocOutline and TagNodeSupport and passes the combined list, with the view
 * controller, to the listener's i1llllllllllllliJllllllJ method. Errors on a single page are
 * printed and skipped rather than ending the run, so the item lists are still built when some
 * pages fail to load or parse.
 */
package app.annot.threed.collect;

import app.reader.core.fragment.model.business.impl.DocumentController;
import android.content.Context;

import app.viewer.controls.officedoc.OfficeDocOutline;
import app.ui.modules.tagnode.TagNodeSupport;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.modules.officedoc.OfficeDocItem;

import java.util.ArrayList;

/**
 * Task to load office list.
 *
 */
public class OfficeListTask implements Runnable {
    public final DocumentController ofdController;
    public final Context context;
    public final UIFragmentBusiListener busiListener;

    public OfficeListTask(DocumentController controller, Context context, UIFragmentBusiListener listener) {
        super();
        this.ofdController = controller;
        this.context = context;
        this.busiListener = listener;
    }

    @Override
    public void run() {
        int count = DocumentController.getViewCtrl(ofdController).getPageCount();
        for (int i = 0; i < count; i++) {
            PDFPage page = null;
            try {
                page = DocumentController.getViewCtrl(ofdController).getDoc().getPage(i);
            } catch (OFDException e) {
                e.printStackTrace();
                // A page that cannot be fetched is skipped here, so page is never null when the
                // parse block below runs.
                continue;
            }
            try {
                if (!page.isParsed()) {
                    // Parsing is driven step by step: startParse gives the first status and
                    // continueParse is called until it reports the finished or stopped value, with
                    // every other status meaning keep going.
                    int status = page.startParse(0, null, false);
                    // 2: parsing finished, 0: parsing stopped
                    while (status != 2) {
                        status = page.continueParse();
                        if (status == 0) {
                            break;
                        }
                    }
                }
            } catch (OFDException e) {
                e.printStackTrace();
            }
        }

        ArrayList nodeItem = new ArrayList<OfficeDocItem>();
        OfficeDocOutline officeDocOutline = new OfficeDocOutline(context, DocumentController.getViewCtrl(ofdController));
        ArrayList<OfficeDocItem> officeDocList = officeDocOutline.getItems();
        TagNodeSupport tagNodeSup = new TagNodeSupport(context, DocumentController.getViewCtrl(ofdController));
        ArrayList<OfficeDocItem> tagNodeList = tagNodeSup.getItems();
        // When both lists have items, outline items come first and tag-node items follow.
        // Otherwise whichever single list has items is used directly rather than copied, and if
        // neither has any, the empty nodeItem is delivered.
        if (officeDocList != null && officeDocList.size() > 0 && tagNodeList != null && tagNodeList.size() > 0) {
            nodeItem.addAll(officeDocList);
            nodeItem.addAll(tagNodeList);
        } else if (officeDocList != null && officeDocList.size() > 0) {
            nodeItem = officeDocList;
        } else if (tagNodeList != null && tagNodeList.size() > 0) {
            nodeItem = tagNodeList;
        }
        LogUtil.d("UIFramentBussInpl", "nodeItem.size==============" + nodeItem.size());
        busiListener.i1llllllllllllliJllllllJ(nodeItem, DocumentController.getViewCtrl(ofdController));
    }
}
