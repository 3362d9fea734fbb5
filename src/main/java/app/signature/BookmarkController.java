/*
 * When an annotation event reports success, places the host's image on its page. It converts the
 * host's border rectangle from page-view to PDF coordinates and inserts the image into the page
 * content. It then refreshes that page area, drops the page's stored thumbnail, clears the host's
 * data and calls the module's completion callback if one is set. A failed insert only prints the
 * stack trace and stops.
 */
package app.signature;

import android.graphics.RectF;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.sdk.utils.AppStorageManager;

import app.ofd.freetext.util.AnnotEvent;
import app.ofd.ui.signature.SignImageHost;

/**
 * 插入图片事件监听
 */
public class BookmarkController implements AnnotEvent.AnnotEventListener {

    public final SignImageHost viewCtrl;

    public BookmarkController(SignImageHost signView) {
        this.viewCtrl = signView;
    }

    @Override
    public void onAnnotEvent(AnnotEvent event, boolean success) {
        if(success){
            PDFDoc doc = viewCtrl.viewCtrl.getDoc();
            try {
                // Copied so that the in-place conversion below leaves borderRect in view
                // coordinates, which the later refresh still needs.
                RectF rectF = new RectF(viewCtrl.borderRect);
                viewCtrl.viewCtrl.convertPageViewRectToPdfRect(rectF, rectF, SignImageHost.getPageIndex(viewCtrl));
                doc.InsertImgToPageContent(SignImageHost.getPageIndex(viewCtrl), rectF, viewCtrl.imagePath, false);
            } catch (OFDException e) {
                e.printStackTrace();
                return;
            }
            // Runs only after the insert succeeded.
            viewCtrl.viewCtrl.refresh(SignImageHost.getPageIndex(viewCtrl), AppDmUtil.rectFToRect(viewCtrl.borderRect));
            // The page content has changed, so its cached thumbnail file is removed.
            AppStorageManager.deleteThumbnailByIndex(viewCtrl.context, viewCtrl.viewCtrl.getFilePath(), SignImageHost.getPageIndex(viewCtrl));

            viewCtrl.clearDate();

            // 完成回调
            SignatureModule.SignCompletionCallback callback = viewCtrl.module.getCallback();
            if (callback != null) {
                callback.onDone();
            }
        }
    }
}
