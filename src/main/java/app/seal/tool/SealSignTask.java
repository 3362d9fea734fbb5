/*
 * Signs once at the tapped point: converts it to page millimetres, picks the tapped page or the
 * entered range, signs into a temp OFD path, removes the temp directory and stores the result on
 * the signer. A result of 0 counts as success and posts CurrentPageRefreshTask, any other posts
 * ToolResetTask. The optional sealCallback brackets the work with onSignStart and onSignDone.
 */
package app.seal.tool;

import android.graphics.PointF;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.utils.AppStorageManager;
import com.mivabex.uiextensions.modules.seal.SealModule;
import com.mivabex.uiextensions.utils.FileUtils;

import app.ofd.freetext.util.ViewToolUtil;

import java.io.File;

 /**
  * Runs seal signing for one tapped point, on the signer's mSealId page (taken when the task is
  * made). Page refresh or tool reset is handed back through viewCtrl.post.
  */
 public class SealSignTask implements Runnable {

     public final SealNoOesToolHandler signer;
   public final   PointF position;
    public final int pageIndex;

    public SealSignTask(SealNoOesToolHandler signer, PointF position) {
        this.signer = signer;
        this.position = position;
        // Taken once here, so a later change to mSealId does not move this sign.
        this.pageIndex = signer.mSealId;
    }

    @Override
    public void run() {
        try {
            if (this.signer.sealCallback != null) {
                this.signer.sealCallback.onSignStart();
            }
            // The sign call takes millimetres, so the view point is converted using this task's
            // page index.
            PointF pointF = ViewToolUtil.pageViewPointToMm(this.signer.viewCtrl, this.position, this.pageIndex);
            File tempImgPath = AppStorageManager.getExternalSealTempPathStr(this.signer.context);
            String tempSaveFilePath= tempImgPath +"/sealTempPath.ofd";

            LogUtil.d(SealNoOesToolHandler.getTag(), "x1==" + pointF.x + "y1===" + pointF.y);
            // No page entered: sign the tapped page
            if(signer.mRange.equals("")){
                // For example, pageIndex 3 gives mSignedPage "3"; a non-empty range is passed on
                // exactly as entered.
                signer.mSignedPage=""+this.pageIndex;
            }else {
                signer.mSignedPage=signer.mRange;
            }
           SealNoOesToolHandler.setSignResult(signer, signer.viewCtrl.getDoc().sealSignBySetting(SealModule.mJsonString,signer.mSignedPage,tempSaveFilePath,pointF.x,pointF.y));
            // The check and delete target the temp seal directory itself, not only
            // sealTempPath.ofd.
            if (tempImgPath.exists()) {
                FileUtils.deleteFile(tempImgPath.getAbsolutePath());
            }
            // Cleared on every sign that returns, success or not, before either follow-up task is
            // posted.
            this.signer.createContinue = false;
            if (SealNoOesToolHandler.getSignResult(this.signer) == 0) {
                LogUtil.d(SealNoOesToolHandler.getTag(), "refreshPage() is called!");
                this.signer.viewCtrl.post(new CurrentPageRefreshTask(this));
            } else {
                this.signer.viewCtrl.post(new ToolResetTask(this));
            }
            if (this.signer.sealCallback != null) {
                // onSignDone is called right after posting, so it can run before the posted
                // refresh or reset.
                this.signer.sealCallback.onSignDone(SealNoOesToolHandler.getSignResult(this.signer) == 0);
            }

        }catch (OFDException e) {
            e.printStackTrace();
            LogUtil.exception(SealNoOesToolHandler.getTag(),e);
            if (this.signer.sealCallback != null) {
                this.signer.sealCallback.onSignDone(false);
            }
        }
    }

}
