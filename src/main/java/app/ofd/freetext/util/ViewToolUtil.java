/*
 * Geometry helpers for the document view controller. They convert a page-view point to
 * millimetres, keep an annotation's rectangle inside its page, redraw the pages around the current
 * one, and reach two annotation-handler lookups on UIExtensionsManager through reflection.
 * Coordinates go from page view to PDF points through the controller and then to millimetres. For
 * clamping they go from PDF to page view, are clamped, and come back.
 */
package app.ofd.freetext.util;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.uiextensions.UIExtensionsManager;

import app.reader.ui.annot.AnnotHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewToolUtil {
    public static String TAG ="ToolUtil";

    /**
     * 将pageView坐标转成PDF坐标(毫米)，而pdf的坐标是按照72pt来的
     * <p>
     * 1inch=72pt=25.4mm
     * @param pt  pageView坐标
     * @param ctrl
     */
    public static PointF pageViewPointToMm(OFDViewCtrl ctrl, PointF pt, int pageIndex) throws OFDException {
        // The conversion uses page pageIndex, so pt must lie on that page.
        PointF mPageViewPt = new PointF(pt.x,pt.y);
        // The conversion writes into a copy, so the caller's pt is left unchanged.
        ctrl.convertPageViewPtToPdfPt(mPageViewPt,mPageViewPt,pageIndex);
        float X = mPageViewPt.x;
        float Y = mPageViewPt.y;
        LogUtil.d(TAG,"X=="+X+ "Y==="+Y);
        //将pt坐标转为毫米
        float pageHeight = (float) (ctrl.getDoc().getPage(pageIndex).getHeight() * 25.4 / 72.0);
        LogUtil.d(TAG,"pageHeight==" + pageHeight);
        float pdfXMM = (float) (X * 25.4/72.0);
        // Y is flipped against the page height in millimetres. For an 842 pt page (about 297.04
        // mm), Y = 72 pt is 25.4 mm, which gives about 271.64 mm.
        float pdfYMM = pageHeight - (float) (Y  * 25.4 /72.0) ;
        return new PointF(pdfXMM,pdfYMM);
    }

    /**
     * keep Annot in ViewRect of pageIndex
     * @param ctrl
     * @param annot
     * @param pageIndex
     */
    public static void keepAnnotInPage(OFDViewCtrl ctrl, Annot annot,
                                          int pageIndex) throws OFDException{
        RectF viewRect = new RectF(annot.getRect());
        // The annotation rectangle is copied and converted to page-view pixels. It is then clamped
        // to the page-view size, converted back to PDF units and applied with annot.move.
        ctrl.convertPdfRectToPageViewRect(viewRect, viewRect, pageIndex);
        // Visible pages take their size from getPageViewWidth and getPageViewHeight; other pages
        // take it from getPageViewSize.
        if (ctrl.isPageVisible(pageIndex)) {
            clampRect(viewRect, ctrl.getPageViewWidth(pageIndex), ctrl.getPageViewHeight(pageIndex));
        }else{
            RectF pageViewRect = ctrl.getPageViewSize(pageIndex);
            ViewToolUtil.clampRect(viewRect, pageViewRect.width(),pageViewRect.height());
        }
        ctrl.convertPageViewRectToPdfRect(viewRect, viewRect, pageIndex);
        annot.move(viewRect);
    }

    public static void clampRect(RectF rectF, float width, float height) {
        clampRectWithMargin(rectF, width, height, 0);
    }

    /**
     * Shifts the rectangle, without resizing it, so that it lies within [margin, width - margin]
     * horizontally and [margin, height - margin] vertically. The checks run in order, so for a
     * rectangle larger than that span the right and bottom shifts are applied last.
     */
    public static void clampRectWithMargin(RectF rectF, float width, float height, int margin) {
        if (rectF.left < margin) {
            rectF.offsetTo(margin, rectF.top);
        }
        if (rectF.top < margin) {
            rectF.offsetTo(rectF.left, margin);
        }
        if (rectF.right > width - margin) {
            // Example: with width 100, margin 5, left 80 and right 120, left moves to 80 - 20 - 5
            // = 55, so right becomes 95.
            rectF.offsetTo(rectF.left - (rectF.right - width) - margin, rectF.top);
        }
        if (rectF.bottom > height - margin) {
            rectF.offsetTo(rectF.left, rectF.top - (rectF.bottom - height) - margin);
        }
    }

    /**
     * 刷新当前页及前后各两页
     * @param ctrl
     */
    public static void refreshAdjacentPages(OFDViewCtrl ctrl) {
        int page = ctrl.getCurrentPage();
        RectF rect = new RectF();
        rect.left = 0;
        rect.top = 0;
        rect.right = ctrl.getPageViewWidth(page);
        rect.bottom = ctrl.getPageViewHeight(page);
        Rect rectD = new Rect();
        rect.roundOut(rectD);
        // The current page's full size is used for every refreshed page and grown by 10 px on each
        // side, so 1080 x 1500 becomes (-10, -10, 1090, 1510).
        rectD.inset(-10, -10);
        ctrl.refresh(page, rectD);

        // A neighbour up to two pages away is refreshed only when its index lies between 0 and
        // getPageCount() - 1. invalidate then redraws the view once.
        if (page + 1 <= ctrl.getPageCount() - 1) {
            ctrl.refresh(page + 1, rectD);
        }
        if (page + 2 <= ctrl.getPageCount() - 1) {
            ctrl.refresh(page + 2, rectD);
        }
        if (page - 2 >= 0) {
            ctrl.refresh(page - 2, rectD);
        }
        if (page - 1 >= 0) {
            ctrl.refresh(page - 1, rectD);
        }
        ctrl.invalidate();
    }


    public static AnnotHandler findCurrentAnnotHandler(UIExtensionsManager uiExtensionsManager){
        AnnotHandler result = null;
        try {
            // getDeclaredMethod finds the method by name whatever its access, and
            // setAccessible(true) allows the call. Any caught reflection failure is printed, and
            // the method then returns null.
            Method declaredMethod = UIExtensionsManager.class.getDeclaredMethod("getCurrentAnnotHandler", new Class[0]);
            declaredMethod.setAccessible(true);
            try {
                result = (AnnotHandler) declaredMethod.invoke(uiExtensionsManager);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            declaredMethod.setAccessible(false);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return  result;
    }

    public static AnnotHandler findAnnotHandlerByType(UIExtensionsManager uiExtensionsManager,int type){
        AnnotHandler result = null;
        try {
            // Works the same way as findCurrentAnnotHandler, but for the method that takes one
            // int. type is boxed for invoke and unboxed again for the call.
            Method declaredMethod = UIExtensionsManager.class.getDeclaredMethod("getAnnotHandlerByType", new Class[] {int.class});
            declaredMethod.setAccessible(true);
            try {
                result = (AnnotHandler) declaredMethod.invoke(uiExtensionsManager,type);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            declaredMethod.setAccessible(false);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return  result;
    }

}
