/*
 * Copies one 3D resource of the document into the given file and reports progress through the
 * module's callback, running on the handler's executor thread. It signals the target path before
 * fetching the bytes, then reports either null for missing data or the saved path. Any exception
 * is sent, with the path, to the error method.
 */
package threed.annot;

import com.mivabex.gsdk.OfdDocumentCall;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.uiextensions.modules.threedimen.ThreeDModule;
import com.mivabex.uiextensions.utils.FileUtils;

import java.io.File;

/**
 * 3D文件保存的任务
 */
public class ThreeDSaveTask implements Runnable {
    /**
     * The document's native handle is read when run executes, not at construction.
     */
    public final PDFDoc doc;
    public final ThreeDModule.i1llllllllllllliJllllllJ_2 callback;
    public final ThreeDAnnotHandler handler;
    public final File file;
    public final int resourceId;

    public ThreeDSaveTask(ThreeDAnnotHandler handler, ThreeDModule.i1llllllllllllliJllllllJ_2 callback, File threeDFile, PDFDoc doc, int resourceId) {
        this.handler = handler;
        this.callback = callback;
        this.file = threeDFile;
        this.doc = doc;
        this.resourceId=resourceId;
    }

    @Override
    public void run() {
        try {
            LogUtil.d(ThreeDAnnotHandler.getTag(),"保存文件前");

            // Every callback call in run happens on the executor thread, not on the thread that
            // submitted the task.
            if (callback != null) {
                callback.i1illllll1Jlllllllll1lllllll(file.getAbsolutePath());
            }
            LogUtil.d(ThreeDAnnotHandler.getTag(), "文件存储到本地=====doc指针====" + doc.getSwigCPtr() + "==resourceId===" + resourceId);

            byte[] data = OfdDocumentCall.get3DResourceData(doc.getSwigCPtr(), resourceId);
            // Null or empty data skips saveFile and reports a null path instead of the file path.
            if (data == null || data.length <= 0) {
                if (callback != null) {
                    callback.JJJlllllllllllllJi1JilJ(null);
                }
                LogUtil.d(ThreeDAnnotHandler.getTag(),"保存文件后");
                return;
            }
            LogUtil.d(ThreeDAnnotHandler.getTag(),"保存文件前");
            FileUtils.saveFile(file.getPath(), data);
            LogUtil.d(ThreeDAnnotHandler.getTag(),"保存文件后");

            if (callback != null) {
                callback.JJJlllllllllllllJi1JilJ(file.getAbsolutePath());
            }
            LogUtil.d(ThreeDAnnotHandler.getTag(),"保存文件后");
        } catch (Exception e) {
            // Any exception, including one thrown by saveFile or by an earlier callback call, goes
            // to the error method with the target path.
            if (callback != null) {
                callback.i1llllllllllllliJllllllJ(file.getAbsolutePath(), e);
            }
        }
    }
}
