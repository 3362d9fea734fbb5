/*
 * Performs the actual seal sign for a placed preview and reports it. The page-view point becomes
 * millimetres from the page's left and top, the document signs with the module's JSON settings,
 * and the return code is stored on the handler. A return of 0 clears the editing flag and posts a
 * RefreshPageTask; the callback, when set, hears the outcome.
 */
package app.seal.tool;

import android.graphics.PointF;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.utils.AppStorageManager;
import com.mivabex.uiextensions.modules.seal.SealModule;
import com.mivabex.uiextensions.utils.FileUtils;

import java.io.File;

/**
 * Signs at a point in the page-view coordinates of the handler's mSealId page (taken when the task
 * is made), then frees the temp space and reports the result.
 */
public class SealSignTask2 implements Runnable {
    public final SealToolHandler handler;
    public final PointF point;
    public final int pageIndex;

    public SealSignTask2(SealToolHandler sead, PointF point) {
        this.handler = sead;
        this.point = point;
        // Captured at construction, so a later change to mSealId does not move this sign.
        this.pageIndex = sead.mSealId;
    }

    @Override
    public void run() {
        try {
            if (handler.sealCallback != null) {
                handler.sealCallback.onSignStart();
            }

            int currentPage = pageIndex;
            PointF mPdfPoint = new PointF(point.x, point.y);
            handler.viewCtrl.convertPageViewPtToPdfPt(mPdfPoint, mPdfPoint, currentPage);

            float x = mPdfPoint.x;
            float y = mPdfPoint.y;
            LogUtil.d(SealToolHandler.getTag(), "X==" + x + "Y===" + y);

            // PDF点换算为毫米，y轴改为从页面顶部起算
            float x1 = (float) (x * 25.4 / 72);
            // Example: a 595.3-point page is about 210 mm high, so a point at y 100 points (about
            // 35.3 mm) gives y1 about 174.7 mm.
            float pageHeight = (float) (handler.viewCtrl.getDoc().getPage(currentPage).getHeight() * 25.4 / 72);
            LogUtil.d(SealToolHandler.getTag(), "pageHeight==" + pageHeight);
            float y1 = pageHeight - (float) (y * 25.4 / 72);

            File tempFile = AppStorageManager.getExternalSealTempPathStr(handler.context);
            String sealTempPathStr = tempFile + "/sealTempPath.ofd";

            LogUtil.d(SealToolHandler.getTag(), "x1==" + x1 + "y1===" + y1);
            LogUtil.d(SealToolHandler.getTag(), "sealTempPathStr==" + sealTempPathStr);
            // The page number goes as a decimal string, e.g. page 2 as "2"; the temp directory is
            // deleted afterwards whatever the result.
            SealToolHandler.setSignResult(handler, handler.viewCtrl.getDoc().sealSignBySetting(SealModule.mJsonString, currentPage + "", sealTempPathStr, x1, y1));
            if (tempFile.exists()) {
                FileUtils.deleteFile(tempFile.getAbsolutePath());
            }
            if (SealToolHandler.getSignResult(handler) == 0) {
                LogUtil.d(SealToolHandler.getTag(), "refreshPage() is called!");
                handler.mIsSignEditing = false;
                handler.viewCtrl.post(new RefreshPageTask(this, currentPage));
            }

            if (handler.sealCallback != null) {
                handler.sealCallback.onSignDone(SealToolHandler.getSignResult(handler) == 0);
            }
        } catch (OFDException e) {
            e.printStackTrace();
            LogUtil.exception(SealToolHandler.getTag(), e);
            if (handler.sealCallback != null) {
                handler.sealCallback.onSignDone(false);
            }
        }
    }
}
