/*
 * Runs as a Runnable that scans a whole document for image data held in 3D model annotations and
 * passes the collected PageInfo list, with the page count, to the listener. It walks each page in
 * order, then each annotation on that page, then each appearance object of a type-25 annotation,
 * and it keeps only objects of type 1. If any step throws, the exception is logged and the
 * listener is not called.
 */
package app.ui.fragment.model.annot.threed.collect;

import app.reader.core.fragment.model.business.impl.DocumentController;
import app.ui.fragment.model.item.PageInfo;
import com.mivabex.gsdk.OfdAnnotCall;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.ThreeDModel;
import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;

import java.util.ArrayList;

public class RemoveAnnotCallback implements Runnable {
    public final DocumentController documentController;
    public final PDFDoc doc;
    public final UIFragmentBusiListener listener;

    public RemoveAnnotCallback(DocumentController documentController, PDFDoc doc, UIFragmentBusiListener listener) {
        this.documentController = documentController;
        this.doc = doc;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            ArrayList<PageInfo> arrayList = new ArrayList<>();
            final int apc = doc.getPageCount();
            // This is a running count of kept image objects across the whole document; it is
            // incremented before use, so the first image found gets 1 and the second gets 2.
            int annotCout = 0;
            for (int i = 0; i < apc; i++) {
                PDFPage pdfPage = doc.getPage(i);
                int count = pdfPage.getAnnotCount();
                for (int j = 0; j < count; j++) {
                    Annot annot = pdfPage.getAnnot(j);
                    // 3D model annotations only
                    if (annot.getType() == 25) {
                        // The cast holds because type 25 was checked just above; each appearance
                        // object is then addressed by the long handle from getAppearanceObj.
                        int countObj = ((ThreeDModel) annot).countAppearanceObj();
                        for (int k = 0; k < countObj; k++) {
                            long objPtr = ((ThreeDModel) annot).getAppearanceObj(k);
                            int modelType = OfdAnnotCall.getObjType(objPtr);
                            // appearance objects of type 1 carry image data
                            if(1 == modelType){
                                annotCout++;
                                final byte[] data = ((ThreeDModel) annot).getImageData(objPtr);
                                LogUtil.d(DocumentController.getTag(),"onCheckedChanged: ===" +"第"+i+"=3D对象图片"+"=="+data);
                                PageInfo pageInfo = new PageInfo();
                                pageInfo.setData(data);
                                pageInfo.setPageIndex(annot.getPage().getIndex());
                                pageInfo.setBounds(annot.getRect());
                                // The icon resource slot holds the running image count, so entries
                                // are numbered 1, 2, 3 in scan order rather than per page.
                                pageInfo.setIconRes(annotCout);
                                arrayList.add(pageInfo);
                            }
                        }
                    }
                }
            }
            // This is reached only after the full scan succeeds; a document with no type-1 objects
            // still gets a callback, with an empty list.
            listener.onThreeDImagesObtained(arrayList,doc.getPageCount());
        } catch (Exception e) {
            // Entries gathered before the exception are discarded along with the list.
            LogUtil.exception(DocumentController.getTag(),e);
        }
    }
}
