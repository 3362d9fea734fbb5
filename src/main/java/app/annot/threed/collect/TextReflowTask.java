/*
 * Runnable that produces an HTML reflow version of a document's text. It empties the app's
 * text-reflow cache, creates a subfolder named by the MD5 of filePath and clears it, then asks the
 * view controller's document to write the text through obtainText to the source file name plus
 * .html inside that folder. The result flag and output path go to textReflowDone, while a missing
 * source file or an OFDException is reported through onError.
 */
package app.annot.threed.collect;

import app.reader.core.fragment.model.business.impl.DocumentController;
import android.content.Context;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.utils.AppStorageManager;
import com.mivabex.sdk.utils.MD5Utils;
import com.mivabex.uiextensions.fragment.model.buss.inter.UIFragmentBusiListener;
import com.mivabex.uiextensions.utils.FileUtils;

import java.io.File;

/**
 * Task to Load reflow content.
 *
 */
public class TextReflowTask implements Runnable {
    public final DocumentController ofdController;
    public final Context context;
    public final String filePath;
    public final UIFragmentBusiListener busiListener;

    public TextReflowTask(DocumentController controller, Context context, String filePath, UIFragmentBusiListener listener) {
        super();
        this.ofdController = controller;
        this.context = context;
        this.filePath = filePath;
        this.busiListener = listener;
    }

    @Override
    public void run() {
        // Stays -1 until obtainText returns, and only the success path reads it.
        long obtainFlag = -1;
        try {

            File textReflowCache = AppStorageManager.getTextReflowCache(context);
            // listFiles returns null when the folder is missing or cannot be listed, hence the
            // null check before deleting.
            File[] files = textReflowCache.listFiles();
            if (files!=null&&files.length>0) {
                for (File f : files) {
                    FileUtils.deleteFile(f.getAbsolutePath());
                    LogUtil.d(DocumentController.getLogTag(),"f.getAbsolutePath()=="+f.getAbsolutePath());
                }
            }
            // Hashing the full path gives one fixed folder name per source path, with no path
            // separators in it.
            String md5Path=MD5Utils.getMD5(filePath);
            String cachePath=textReflowCache.getAbsolutePath()+"/"+md5Path;
            File mCachePathMD5Path=new File(cachePath);
            if (!mCachePathMD5Path.exists()){
                mCachePathMD5Path.mkdirs();
            }
            File[] cacheFileList=mCachePathMD5Path.listFiles();
            if (cacheFileList!=null&&cacheFileList.length>0){
                for (File f : cacheFileList) {
                    FileUtils.deleteFile(f.getAbsolutePath());
                }
            }
            File file = new File(filePath);
            // The source is checked only after the cache has been cleared, so a missing file still
            // leaves the cache emptied.
            if (!file.exists()){
                busiListener.onError("源文件不存在！！！");
                return;
            }
            String dstFileStr = cachePath + "/" + file.getName() + ".html";//dstPath/xxx.ofd.html
            LogUtil.d("jucf","path=="+filePath);
            LogUtil.d("jucf","dstFileStr="+dstFileStr);
            File file1=new File(dstFileStr);
            LogUtil.d("jucf","htmlFile.getParentFile().exists()=="+file1.getParentFile().exists());
            obtainFlag = DocumentController.getViewCtrl(ofdController).getDoc().obtainText(filePath, dstFileStr);
            busiListener.textReflowDone(obtainFlag,dstFileStr);
        } catch (OFDException e) {
            LogUtil.exception(DocumentController.getLogTag(), e);
            // On failure the listener receives both the message through onError and the exception
            // object itself.
            busiListener.onError(e.getMessage());
            busiListener.i1llllllllllllliJllllllJ(e);
        }
    }
}
