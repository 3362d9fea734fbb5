/*
 * Handles taps on 3D model annotations in an OFD document. onSingleTapConfirmed maps the touch to
 * a page and a PDF point, hit-tests an annotation there and, for a ThreeDModel, hands it to
 * load3DModel. load3DModel walks the model's page actions and, for each action of type 18,
 * resolves the 3D resource id and format. It then builds a file name in the app's 3D storage
 * folder and checks that the file sits directly in that folder. A ThreeDSaveTask on a one-thread
 * executor writes the resource bytes, with progress and errors sent through the module's callback.
 */
package threed.annot;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.mivabex.gsdk.Ofd3DLinkCall;
import com.mivabex.gsdk.OfdDocumentCall;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.action.ThreeDAction;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.ThreeDModel;
import com.mivabex.sdk.pdf.objects.PDFObject;
import com.mivabex.sdk.utils.AppStorageManager;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;
import com.mivabex.uiextensions.modules.threedimen.ThreeDModule;
import com.mivabex.uiextensions.utils.AppAnnotUtil;

import app.ui.fragment.handler.BaseAnnotToolHandler;
import app.ofd.freetext.util.AnnotEvent;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreeDAnnotHandler extends BaseAnnotToolHandler implements PropertyBar.i1illllll1Jlllllllll1lllllll {

    /**
     * Single worker thread with a one-slot queue. When the slot is full, a new task makes the pool
     * drop the queued one (DiscardOldestPolicy), so at most one save runs and one waits. Core and
     * maximum size are both 1, so the 2000 ms keep-alive never retires the worker.
     */
    public ExecutorService executor = new ThreadPoolExecutor(1, 1,
            2000L, TimeUnit.MILLISECONDS,
            new ArrayBlockingQueue<>(1),
            Executors.defaultThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
    /**
     * Supplies the enable switch checked on each tap and the callback that load3DModel passes to
     * its save tasks.
     */
    public ThreeDModule threeDModule;
    public Context context;
    public ViewGroup parentView;
    public OFDViewCtrl viewCtrl;
    public static String TAG = "ThreeDAnnoteHandler";

    public static String getTag() {
        return TAG;
    }

    /**
     * Passes the same type value 25 that getType returns, and registers the module as the base
     * module before keeping its own references.
     */
    public ThreeDAnnotHandler(Context context, OFDViewCtrl pdfViewCtrl, ThreeDModule module, ViewGroup parentView) {
        super(context, parentView, pdfViewCtrl, 25);
        setBaseModule(module);
        this.context = context;
        this.viewCtrl = pdfViewCtrl;
        this.parentView = parentView;
        this.threeDModule = module;

    }

    @Override
    public int getType() {
        return 25;
    }

    @Override
    public void onAnnotSelected(Annot annot, boolean b) {
    }

    @Override
    public void removeAnnot(Annot annot, AnnotEvent.AnnotEventListener event) {

    }

    /**
     * Accepts any annotation without checking its type.
     */
    @Override
    public boolean annotCanAnswer(Annot annot) {
        return true;
    }

    /**
     * Zero sets no property flags, so this tool offers no properties.
     */
    @Override
    public long getSupportedProperties() {
        return 0;
    }

    @Override
    public boolean onSingleTapConfirmed(int pageIndex, MotionEvent e) {
        // Returns false when parsing is disabled, the document is not OFD, nothing or a non-3D
        // annotation is hit, and also after a model load starts. It returns true only when the
        // point lies on no page or an OFDException is caught.
        try {
            if (!threeDModule.isParse3DFileEnable()) {
                return false;
            }
            PDFDoc doc = viewCtrl.getDoc();
            if(!doc.isOFD()){
                return false;
            }
            PointF point = new PointF(e.getX(), e.getY());
            // The page index comes from the touch point, not from the pageIndex parameter; a
            // negative value means the touch missed every page.
            int index = viewCtrl.getPageIndex(point);
            LogUtil.d(getTag(), "当前页: ====" + index);
            if (index < 0) {
                return true;
            }
            PDFPage pdfPage = doc.getPage(index);
            // The view point built here is converted into page (PDF) coordinates, which
            // getAnnotAtPos needs for the hit test.
            PointF pointF = AppAnnotUtil.i1llllllllllllliJllllllJ(viewCtrl, index, e);
            PointF pointDes = new PointF();
            viewCtrl.convertPageViewPtToPdfPt(pointF, pointDes, index);
            Annot result = pdfPage.getAnnotAtPos(pointDes, DocumentManager.getInstance().i1illllll1Jlllllllll1lllllll());
            //获取批注
            if (result == null) {
                return false;
            }
            if (!(result instanceof ThreeDModel)) {
                return false;
            }
            LogUtil.d(getTag(), "pointF: ====" + pointDes.x + "=====" + pointDes.y);
            // Loading happens only when the event's action is ACTION_DOWN; other actions pass the
            // hit test but load nothing.
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                load3DModel(result, doc);
            }

        } catch (OFDException exception) {
            // 10: out of memory
            if (exception.getLastError() == 10) {
                viewCtrl.recoverForOOM();
            }
            return true;
        }
        return false;
    }

    /**
     * Returns false for a zero link, a zero resource id, an empty format, a path outside the
     * storage folder or a caught OFDException. It returns true when nothing matched.
     */
    public boolean load3DModel(Annot result, PDFDoc doc) {
        try {
            // Besides the cases above, the method also returns true after a save task is submitted
            // or skipped because the worker is busy.
            ThreeDModule.i1llllllllllllliJllllllJ_2 callback = threeDModule.getCallback();
            ThreeDModel threeDModel = ((ThreeDModel) result);
            PDFObject pdfObject = threeDModel.threeDGetObject(threeDModel);
            LogUtil.d(getTag(), "构建pdfObject对象: =====pdfObject====" + pdfObject);
            // Actions are read only when the model yields a PDF object and the document's native
            // handle reports 3D resources.
            if (pdfObject != null && OfdDocumentCall.isContain3DResource(doc.getSwigCPtr())) {
                LogUtil.d(getTag(), "pdfObject.getPageActionCount(): =====pdfObject.getPageActionCount()====" + pdfObject.getPageActionCount());

                // Each type-18 action repeats the lookup for the same model link. A zero link or
                // resource id ends the whole method with false rather than moving on to the next
                // action.
                for (int j = 0; j < pdfObject.getPageActionCount(); ++j) {
                    long pointer = pdfObject.getPageAction(j);
                    LogUtil.d(getTag(), "第" + j + "个action指针: =====pageAction====" + pointer);
                    ThreeDAction threeDAction = new ThreeDAction(pointer, false);
                    LogUtil.d(getTag(), "构建ThreeDAction对象: =====threeDAction====" + threeDAction);
                    int actionType = threeDAction.getType();
                    LogUtil.d(getTag(), "action类型: =====actionType====" + actionType);
                    // 18: 3D action
                    if (actionType == 18) {
                        //获取ofd数据
                        long dLink = threeDModel.get3DLink();
                        if (dLink == 0) {
                            LogUtil.d(getTag(), "dLink: =====dLink====" + dLink);
                            return false;
                        }

                        int resourceId = Ofd3DLinkCall.get3DResID(dLink);
                        LogUtil.d(getTag(), "resourceId: =====resourceId====" + resourceId);

                        LogUtil.d(getTag(), "Operator: =====Operator====" + threeDAction.getOperator());
                        LogUtil.d(getTag(), "GoTo3DView_getActionName: =====GoTo3DView_getActionName====" + threeDAction.goTo3DView_getActionName());
                        LogUtil.d(getTag(), "goTo3DView_get3DLinkID: =====goTo3DView_get3DLinkID====" + threeDAction.goTo3DView_get3DLinkID());
                        LogUtil.d(getTag(), "goTo3DView_get3DActionDataIDVec: =====goTo3DView_get3DActionDataIDVec====" + threeDAction.goTo3DView_get3DActionDataIDVec());
                        if (resourceId == 0) {
                            return false;
                        }
                        String dFormat = OfdDocumentCall.get3DResourceFormat(doc.getSwigCPtr(), resourceId);
                        // For resource id 7 and format "obj" the name is "3DModel_7.obj".
                        String modelName = "3DModel_" + resourceId + "." + dFormat;
                        LogUtil.d(getTag(), "dFormat: =====dFormat====" + dFormat);
                        LogUtil.d(getTag(), "3DResourceFileLoc: =====3DResourceFileLoc====" + OfdDocumentCall.get3DResourceFileLoc(doc.getSwigCPtr(), resourceId));
                        LogUtil.d(getTag(), "3DResourceType: =====3DResourceType====" + OfdDocumentCall.get3DResourceType(doc.getSwigCPtr(), resourceId));
                        // An empty format reports an error through the callback, if one is set,
                        // and stops before any file is built.
                        if (TextUtils.isEmpty(dFormat)) {
                            if (callback != null) {
                                callback.i1llllllllllllliJllllllJ(null, new Exception("未知格式的模型"));
                            }
                            return false;
                        }
                        // app package storage path
                        File threeDFile = new File(AppStorageManager.get3Path(context) + File.separator + modelName);
                        LogUtil.d(getTag(), "onSingleTapConfirmed:=====threeDFile==== " + threeDFile.getPath());
                        // Canonical paths are compared, so a name whose format holds separators or
                        // ".." is rejected. For format "obj/sub" the file's parent is the folder
                        // "3DModel_7.obj", not the storage folder.
                        if (!isDirectChildOf(new File(AppStorageManager.get3Path(context) + File.separator), threeDFile)) {
                            if (callback != null) {
                                callback.i1llllllllllllliJllllllJ(null, new Exception("未知格式的模型"));
                            }
                            return false;
                        }

                        // The cast relies on the field still holding the ThreadPoolExecutor built
                        // above. getActiveCount counts only running tasks, so a queued task does
                        // not block another submission, and that submission would displace the
                        // queued one.
                        int threadCount = ((ThreadPoolExecutor) executor).getActiveCount();
                        LogUtil.d(getTag(), "threadCount==" + threadCount);
                        if (threadCount < 1) {
                            executor.execute(new ThreeDSaveTask(this, callback, threeDFile, doc, resourceId));
                        }
                    }
                }
            }
        } catch (OFDException exception) {
            exception.printStackTrace();
            // 10: out of memory
            if (exception.getLastError() == 10) {
                viewCtrl.recoverForOOM();
            }
            // Failures are reported with a null path, the same form as the format and folder
            // errors above.
            ThreeDModule.i1llllllllllllliJllllllJ_2 failedCallback = threeDModule.getCallback();
            if (failedCallback != null) {
                failedCallback.i1llllllllllllliJllllllJ(null, exception);
            }
            return false;
        }
        return true;
    }

    /**
     * Resolves both paths canonically, following ".." and any symlinks, and requires the file's
     * immediate parent to equal the folder. An IOException during resolution counts as not a
     * child.
     */
    private static boolean isDirectChildOf(File folder, File file) {
        try {
            File parent = file.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(folder.getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }

}
