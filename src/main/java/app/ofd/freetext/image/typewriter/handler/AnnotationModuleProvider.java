/*
 * Handles selection, dragging, corner resizing and drawing of image free-text annotations, whose
 * text is laid out in the width left beside an image anchored at the bottom-right of the box.
 * Selection, font-size and height changes cache the annotation's box in page-view coordinates in
 * selectedRect, and drawText paints the text, frame, corner handles and image from that rectangle.
 * onTouchEvent captures a press on the current annotation. Each move then either shifts the box
 * and the annotation with it, or reshapes the box from a corner and re-wraps the text. On release,
 * if the finger moved, the box is converted to PDF coordinates and written through modifyAnnot.
 * editContent and editEnd toggle isEditing, which hides the frame, handles and image during text
 * editing.
 */
package app.ofd.freetext.image.typewriter.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.DefaultAppearance;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.ImageFreeText;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.annots.freetext.TypeWriterCallback;
import com.mivabex.uiextensions.annots.freetext.typeWriterImg.TypeWriterImageModule;
import com.mivabex.uiextensions.annots.freetext.typewriter.TypewriterAnnotHandler;
import com.mivabex.uiextensions.utils.AppAnnotUtil;

import annot.freetext.callout.TextLayoutHelper;
import app.ofd.freetext.util.ViewToolUtil;

import java.util.ArrayList;

public class AnnotationModuleProvider extends TypewriterAnnotHandler {
  /**
   * True between editContent and editEnd; while set, drawText paints only the text.
   */
  public boolean isEditing = false;
  public static String logTag = "TypeWriterImgAnnoteHandler";

  /**
   * One-based handle hit on the last press: 1, 3, 5 or 7 for the top-left, top-right, bottom-right
   * and bottom-left corners, or -1 when the press missed every handle, which means the whole box
   * is dragged.
   */
  public int controlIndex = -1;

  /**
   * Distance from the box's top-left corner to the finger at ACTION_DOWN, kept so that
   * repositionRect holds the grab point under the finger.
   */
  public float touchOffsetX = 0f;
  public float touchOffsetY = 0f;

  public ArrayList<RectF> controlRects = new ArrayList<>();

  public Paint controlPaint;
  public float strokeWidth = 2.0f;

  /**
   * Reused by calculateControlPoints to hold the sorted bounds instead of allocating a new
   * rectangle on every call.
   */
  public RectF controlBounds = new RectF();
  /**
   * Page-view bounds of the selected annotation and the working rectangle during a drag or resize;
   * null after deselection, so drawText then draws nothing.
   */
  public RectF selectedRect;
  public TypeWriterImageModule imageModule;

  @Override
  public void onAnnotSelected(Annot annot, boolean b) {
    try {
      // Copies the PDF rectangle and converts it in place to page-view coordinates before the base
      // handler runs.
      selectedRect = new RectF(annot.getRect());
      mOfdViewCtrl.convertPdfRectToPageViewRect(selectedRect, selectedRect, annot.getPage().getIndex());
    } catch (OFDException e) {
      e.printStackTrace();
    }
    super.onAnnotSelected(annot, b);
  }

  @Override
  public void onAnnotDeselected(Annot annot, boolean b) {
    this.selectedRect=null;
    super.onAnnotDeselected(annot, b);
  }

  public AnnotationModuleProvider(Context context, OFDViewCtrl ofdViewCtrl, TypeWriterImageModule imageModule, ViewGroup mParent) {
    // The same type code 27 is returned by getType and tested in checkType.
    super(context, ofdViewCtrl, imageModule, mParent, 27);

    this.imageModule = imageModule;
    controlPaint = new Paint(); // 创建画笔
  }

  @Override
  public void updateAnnotRect(Annot annot, int viewWidth) throws OFDException {

  }

  @Override
  public void moveReSortContent(Annot annot, int viewWidth, DefaultAppearance da) throws OFDException {

  }

  @Override
  public synchronized void editContent(Annot annot, int pageIndex) {
    if (annot != null) {
      try {
        // Repaints the annotation's page area first; setting isEditing afterwards hides the frame
        // and image on the next draw.
        refreshAnnotView(annot, pageIndex);
      } catch (OFDException e) {
        e.printStackTrace();
      }
    }

    isEditing = true;
  }

  @Override
  public boolean checkAnnoteType(Annot annot) {
    return annot != null && annot instanceof ImageFreeText;
  }

  @Override
  public boolean checkTextOverPage(String textContent, Annot text) {
    boolean isCanInsertAtEnd = false;

    if (text == null) {
      // With no annotation yet, zero is passed as the width argument to the fitting check.
      return mTextUtil.isTextFitting(textContent, mParent, mEditView, 0);
    }

    try {
      // Stays false if the width lookup throws.
      isCanInsertAtEnd =
          mTextUtil.isTextFitting(textContent, mParent, mEditView, getAnnotWidth(text));
    } catch (OFDException e) {
      e.printStackTrace();
    }
    return isCanInsertAtEnd;
  }

  // 以图片显示高度为边长的方框换算到PDF坐标后的宽度
  public final int getAnnotWidth(Annot text) throws OFDException {
    // Both sides of the square are the image's show height; only the converted width is returned,
    // truncated to an int.
    int showHeight = ((ImageFreeText) text).getShowHeight();
    int pageIndex = text.getPage().getIndex();
    RectF imgSourceRectF = new RectF(0,0,showHeight,showHeight);
    mOfdViewCtrl.convertPageViewRectToPdfRect(imgSourceRectF, imgSourceRectF, pageIndex);

    return (int) (imgSourceRectF.width());
  }

  @Override
  public boolean checkTextOverPageByFontName(Annot reAnnot, int mDown, String font) {
    boolean result = false;
    try {
      // Overflow is negated, so true means the text fits at that font; an exception leaves the
      // result false.
      result = !mTextUtil.checkOverflow(getAnnotWidth(reAnnot), mDown, font);
    } catch (OFDException e) {
      e.printStackTrace();
    }

    return result;
  }

  @Override
  public boolean checkTextOverPageByFontSize(Annot reAnnot, int textDown, float fontSize) {
    boolean result = false;
    try {
      result = !mTextUtil.checkOverflow(getAnnotWidth(reAnnot),textDown,fontSize);
    } catch (OFDException e) {
      e.printStackTrace();
    }

    return result;
  }

  @Override
  public boolean checkType(Annot annot) throws OFDException {
    return annot.getType() == 27;
  }

  @Override
  public void maxHeightChanged(Annot annot, float height) {
    super.maxHeightChanged(annot, height);
    try {
      // Skipped while a corner is being dragged, because selectedRect then holds the dragged
      // bounds, which are written back only on ACTION_UP.
      if (controlIndex <= 0) {
        selectedRect = new RectF(annot.getRect());
        mOfdViewCtrl.convertPdfRectToPageViewRect(selectedRect, selectedRect, annot.getPage().getIndex());
      }
    } catch (OFDException e) {
      e.printStackTrace();
    }
  }

  @Override
  public PointF[] calculateControlPoints(RectF rectF) {
    // sort() swaps edges so that left ≤ right and top ≤ bottom, which changes the caller's
    // rectangle in place.
    rectF.sort();
    controlBounds.set(rectF);

    // 创建PointF数组
    PointF[] points = new PointF[8];
    points[0] = new PointF(controlBounds.left, controlBounds.top);                          // 左上角
    points[1] = new PointF((controlBounds.left + controlBounds.right) / 2, controlBounds.top); // 上边中点
    points[2] = new PointF(controlBounds.right, controlBounds.top);                         // 右上角
    points[3] = new PointF(controlBounds.right, (controlBounds.top + controlBounds.bottom) / 2); // 右边中点
    points[4] = new PointF(controlBounds.right, controlBounds.bottom);                      // 右下角
    points[5] = new PointF((controlBounds.left + controlBounds.right) / 2, controlBounds.bottom); // 下边中点
    points[6] = new PointF(controlBounds.left, controlBounds.bottom);                       // 左下角
    points[7] = new PointF(controlBounds.left, (controlBounds.top + controlBounds.bottom) / 2); // 左边中点

    return points;
  }

  // 手势事件
  @Override
  public boolean onTouchEvent(int pageIndex, MotionEvent event) {
    // Overflow counters are cleared on every event, before the add-permission check can return
    // early.
    overFlowValueEdit = overFlowValue = 0;
    if (!DocumentManager.getInstance().canAddAnnot(this.mOfdViewCtrl))
      return false;

    PointF point = new PointF(event.getX(), event.getY());
    PointF pageViewPoint = new PointF();
    // The touch is converted twice: page-view coordinates drive hit testing and geometry, and PDF
    // coordinates drive the annotation lookup on the page.
    mOfdViewCtrl.convertDisplayViewPtToPageViewPt(point, pageViewPoint, pageIndex);

    PointF pdfPoint = new PointF(pageViewPoint.x, pageViewPoint.y);
    mOfdViewCtrl.convertPageViewPtToPdfPt(pdfPoint, pdfPoint, pageIndex);

    float x = pageViewPoint.x;
    float y = pageViewPoint.y;

    int action = event.getAction();
    Annot annot = DocumentManager.getInstance().getCurrentAnnot();
    try {
      PDFPage page = mOfdViewCtrl.getDoc().getPage(pageIndex);
      // The selected image free-text annotation takes priority; otherwise the annotation under the
      // finger is looked up within the select tolerance.
      if (annot == null || !(annot instanceof ImageFreeText)) {
        annot = page.getAnnotAtPos(pdfPoint, DocumentManager.getInstance().getAnnotSelectTolerance());
      }
      if (action == MotionEvent.ACTION_DOWN) {
        if (annot == null) {
          return false;
        }
        selectedRect = new RectF(annot.getRect());
        mOfdViewCtrl.convertPdfRectToPageViewRect(selectedRect, selectedRect, pageIndex);
        // Recorded before the handle test, so a body drag keeps the finger at the same spot within
        // the box.
        touchOffsetX = pageViewPoint.x - selectedRect.left;
        touchOffsetY = pageViewPoint.y - selectedRect.top;
        PointF[] controlPoints = calculateControlPoints(selectedRect);
        controlIndex = findControlPointIndex(controlPoints, x, y);

        // A press is captured only on the currently selected annotation on this page, only when it
        // hits the annotation or a corner handle, and only outside text editing; otherwise the
        // event falls through to return false.
        if (annot == DocumentManager.getInstance().getCurrentAnnot()
            && pageIndex == annot.getPage().getIndex()
            && (isHitAnnot(annot, pageViewPoint) || controlIndex > 0)
            && !mEditState) {
          mDownPoint.set(x, y);
          mLastPoint.set(x, y);
          mTouchCaptured = true;
          return true;
        }
      } else if (action == MotionEvent.ACTION_MOVE) {
        if (mTouchCaptured && pageIndex == annot.getPage().getIndex()
            && annot == DocumentManager.getInstance().getCurrentAnnot() && !mEditState) {
          // Moves that report the same point as the last one are ignored.
          if (x != mLastPoint.x || y != mLastPoint.y) {

            RectF annotRectPV = annot.getRect();
            mOfdViewCtrl.convertPdfRectToPageViewRect(annotRectPV, annotRectPV, pageIndex);
            // Widens the current page-view box by mOffset on both sides and sizes it from the base
            // handler's bounding-box width and height.
            annotRectPV.set(annotRectPV.left - mOffset, annotRectPV.top, annotRectPV.left + mBBoxWidth + mOffset, annotRectPV.top + mBBoxHeight);
            RectF annotRectInvalidate = new RectF(annotRectPV);

            // Moves or resizes selectedRect in place; a plain move also moves the annotation
            // itself.
            moveAnnotAndText(annot, selectedRect, pageViewPoint, pageIndex, event);

            RectF annotRectNew = new RectF(annotRectInvalidate);

            mOfdViewCtrl.convertPageViewRectToDisplayViewRect(annotRectNew, annotRectNew, pageIndex);
            // The annotation menu and the property bar are dismissed while dragging; the menu is
            // re-shown on ACTION_UP.
            if (mAnnotMenu.isShowing()) {
              mAnnotMenu.dismiss();
              mAnnotMenu.update(annotRectNew);
            }
            if (mEditingProperty) {
              mPropertyBar.dismiss();
            }

            mLastPoint.set(x, y);
          }
        }
        // Every move event is consumed, even when no drag was captured.
        return true;
      } else if (action == MotionEvent.ACTION_UP) {
        if (mTouchCaptured && annot == DocumentManager.getInstance().getCurrentAnnot()
            && pageIndex == annot.getPage().getIndex()) {
          RectF annotRectPV = annot.getRect();
          mOfdViewCtrl.convertPdfRectToPageViewRect(annotRectPV, annotRectPV, pageIndex);

          RectF annotRectNew = new RectF(annotRectPV);
          annotRectNew.offset(mLastPoint.x - mDownPoint.x,
              mLastPoint.y - mDownPoint.y);

          // The menu is positioned on the dragged box, converted from page-view to display
          // coordinates.
          RectF displayRect = new RectF(selectedRect);
          mOfdViewCtrl.convertPageViewRectToDisplayViewRect(displayRect, displayRect, pageIndex);
          if (!mEditingProperty) {
            if (mAnnotMenu.isShowing()) {
              mAnnotMenu.update(displayRect);
            } else {
              mAnnotMenu.show(displayRect);
            }
          }
          RectF resultRectF = new RectF();
          mOfdViewCtrl.convertPageViewRectToPdfRect(selectedRect, resultRectF, pageIndex);
          LogUtil.d("dbg", "pdfpdf resultRectF" + resultRectF);

          DefaultAppearance da = ((ImageFreeText) annot).getDefaultAppearance();
          // A press and release at the same point writes nothing. Otherwise the PDF box is saved
          // with the current colour, font, size and text, and opacity scaled to 0–255, so 0.5
          // becomes 127.
          if (!mDownPoint.equals(mLastPoint.x, mLastPoint.y)) {
            // update annot property
            modifyAnnot(pageIndex, annot, resultRectF, (int) da.getTextColor(),
                (int) (((ImageFreeText) annot).getOpacity() * 255),
                mTextUtil.getFontName(da), da.getFontSize(), annot.getContent());
          }
          mTouchCaptured = false;
          mDownPoint.set(0f, 0f);
          mLastPoint.set(0f, 0f);
          LogUtil.d(logTag,"isEditing=="+isEditing);
          return true;
        }
        // A release that was not captured still clears the drag state, so the next press starts
        // clean.
        mTouchCaptured = false;
        mDownPoint.set(0f, 0f);
        mLastPoint.set(0f, 0f);
        return false;
      } else if (action == MotionEvent.ACTION_CANCEL) {
        LogUtil.d(logTag, "=================== MotionEvent.ACTION_CANCEL =====================");
        mTouchCaptured = false;
        mDownPoint.set(0f, 0f);
        mLastPoint.set(0f, 0f);
        mEditPoint.set(0f, 0f);
      }
    } catch (OFDException e) {
      LogUtil.exception(logTag, e);
    }

    return false;

  }

  private boolean moveAnnotAndText(Annot annot, RectF selectedRect, PointF pageViewPoint, int pageIndex, MotionEvent event) throws OFDException {
    int pageViewWidth = mOfdViewCtrl.getPageViewWidth(pageIndex);
    int pageViewHeight = mOfdViewCtrl.getPageViewHeight(pageIndex);
    // A positive controlIndex means a corner drag: only selectedRect is reshaped, and the
    // annotation keeps its old rectangle until ACTION_UP.
    if (controlIndex > 0) {
      resizeByControlPoint(controlIndex, annot, selectedRect, pageViewPoint, pageViewWidth, pageViewHeight);
    } else {
      repositionRect(selectedRect, pageViewPoint, pageViewWidth, pageViewHeight);
      RectF pdfRect = new RectF();
      mOfdViewCtrl.convertPageViewRectToPdfRect(selectedRect, pdfRect, pageIndex);
      annot.move(pdfRect);
    }
    if (controlIndex > 0) {
      String textContent;
      // Line breaks are removed so the text can be wrapped again from scratch at the new width.
      if (!TextUtils.isEmpty(annot.getContent())) {
        textContent = annot.getContent().replace("\n", "").replace("\r", "");
      } else {
        textContent = "";
      }

      ImageFreeText freeText = (ImageFreeText) annot;
      float showWidth = freeText.getShowWidth();
      float showHeight = freeText.getShowHeight();

      RectF imgSourceRectF = new RectF(0,0,showWidth,showHeight);
      mOfdViewCtrl.convertPdfRectToPageViewRect(imgSourceRectF, imgSourceRectF, pageIndex);

      // Text width is the box width minus the image's page-view width. For example, a 300-wide box
      // with a 60-wide image leaves 240.
      RectF mtextRectF = new RectF(selectedRect.left, selectedRect.top, selectedRect.right - imgSourceRectF.width(),selectedRect.bottom);

      TextLayoutHelper mTextUtil = this.mTextUtil;
      ArrayList<String> textLines = mTextUtil.splitLines(mOfdViewCtrl, pageIndex, mtextRectF, textContent, mTextUtil.getFontName(), mTextUtil.getFontSize());

      // Joins the wrapped lines with single newlines and no trailing break; checkAutoWrap then
      // leaves this text unchanged while resizing.
      StringBuilder mtextBuilder = new StringBuilder();
      for (int i = 0; i < textLines.size(); i++) {
        String content = textLines.get(i);
        LogUtil.d("dbg", "lineContent==" + content + ",i=" + i);
        mtextBuilder.append(content);
        if (i != textLines.size() - 1) {
          mtextBuilder.append("\n");
        }
      }
      mEditView.setText(mtextBuilder.toString());
    }

    return false;
  }

  // 刷新annot所在的页面区域
  private void refreshAnnotView(Annot annot, int pageIndex) throws OFDException {
    RectF annotRect = annot.getRect();
    if (mOfdViewCtrl.isPageVisible(pageIndex)) {
      // Both rectangles come from the same annotation and are converted to page view, so the union
      // is that box.
      RectF refreshRect = annot.getRect();
      mOfdViewCtrl.convertPdfRectToPageViewRect(refreshRect, refreshRect, pageIndex);
      mOfdViewCtrl.convertPdfRectToPageViewRect(annotRect, annotRect, pageIndex);
      refreshRect.union(annotRect);
      // Negative insets grow the refresh area on every side by the helper's value plus 10.
      refreshRect.inset(-AppAnnotUtil.i1illllll1Jlllllllll1lllllll() - 10,
          -AppAnnotUtil.i1illllll1Jlllllllll1lllllll() - 10);
      mOfdViewCtrl.refresh(pageIndex, AppDmUtil.rectFToRect(refreshRect));
    }
  }

  private void drawControlPoints(Canvas canvas, RectF rect) {
    // 获取图形的控制点
    PointF[] controlPoints = calculateControlPoints(rect);

    // 设置画笔
    controlPaint.setStrokeWidth(strokeWidth);

    for (int i = 0; i < controlPoints.length; i++) {
      PointF point = controlPoints[i];
      // Each corner is drawn as a white filled circle, then as a black outline of the same radius;
      // midpoints at odd indices are skipped.
      controlPaint.setColor(Color.WHITE);
      controlPaint.setStyle(Paint.Style.FILL);

      if (i % 2 == 0)
        canvas.drawCircle(point.x, point.y, mCtlPtRadius, controlPaint); // 绘制控制点
      int c = Color.parseColor("#000000");
      controlPaint.setColor(c);
      controlPaint.setStyle(Paint.Style.STROKE);

      if (i % 2 == 0)
        canvas.drawCircle(point.x, point.y, mCtlPtRadius, controlPaint); // 绘制控制点
    }
  }

  /**
   * Only corners at even indices are tested, each as a square of half-side mCtlPtTouchExt. The
   * result is the index plus one, so a hit on points[4] returns 5. Overlapping hits resolve to the
   * later corner because the loop does not stop.
   */
  private int findControlPointIndex(PointF[] pts, float x, float y) {
    controlRects.clear();
    int retCtl = -1;
    RectF rect = new RectF();
    for (int i = 0; i < pts.length; i++) {

      if (i % 2 == 0) {
        rect.set(pts[i].x, pts[i].y, pts[i].x, pts[i].y);
        rect.inset(-mCtlPtTouchExt, -mCtlPtTouchExt); // 扩大控制点的触摸区域
        RectF fd = new RectF(rect);
        if (fd.contains(x, y)) {
          retCtl = i + 1;
        }
      }
    }

    return retCtl;
  }

  /**
   * 根据控制点索引resize annot大小
   */
  public final void resizeByControlPoint(int ctr, Annot annot, RectF annotRect, PointF point, int pageViewWidth, int pageViewHeight) {
    LogUtil.d(logTag, "mCurrentCtr==" + ctr);
    float maxRight;
    float minRight;
    // 将触点限制在页面范围内
    float x = point.x, y = point.y;
    // Keeps the touch at least one handle radius inside the page, so the handle stays fully
    // visible.
    if (x < mCtlPtRadius)
      x = mCtlPtRadius;
    if (x > pageViewWidth - mCtlPtRadius)
      x = pageViewWidth - mCtlPtRadius;
    if (y < mCtlPtRadius)
      y = mCtlPtRadius;
    if (y > pageViewHeight - mCtlPtRadius)
      y = pageViewHeight - mCtlPtRadius;

    // If reading the appearance throws, charWidth and the image size stay zero, and resizing is
    // then limited only by the page bounds.
    float charSize = 0;
    float charWidth = 0;
    RectF imgSourceRectF = new RectF();
    // 读取原始的字体的Size
    try {
      ImageFreeText freeText = ((ImageFreeText) annot);

      float showWidth = freeText.getShowWidth();
      float showHeight = freeText.getShowHeight();

      charSize = freeText.getDefaultAppearance().getFontSize();
      String familyName = freeText.getDefaultAppearance().getFont().getName();
      charWidth = mTextUtil.getTextWidth(mOfdViewCtrl, annot.getPage().getIndex(), familyName, charSize);

      imgSourceRectF.set(0,0,showWidth,showHeight);
      mOfdViewCtrl.convertPdfRectToPageViewRect(imgSourceRectF, imgSourceRectF, annot.getPage().getIndex());

    } catch (OFDException e) {
      LogUtil.d(logTag, e.getMessage());
    }

    // Corner drags refuse to narrow the box below one character plus the image width. For example,
    // with right at 300, charWidth 12 and an image 40 wide, the top-left corner stops at x = 248;
    // at 260 the needed right edge is 312, so the rectangle is left unchanged.
    switch (ctr) {
      case 1:
        maxRight = annotRect.right;

        minRight = x + charWidth + imgSourceRectF.width();
        if (minRight > maxRight) {
          return;
        }
        annotRect.left = x;
        annotRect.top = y;
        break;
      case 2:
        annotRect.top = y;
        break;
      case 3:
        minRight = annotRect.left + charWidth+imgSourceRectF.width();
        if (x < minRight) {
          return;
        }
        annotRect.right = x;
        annotRect.top = y;
        break;
      case 4:
        annotRect.right = x;
        break;
      case 5:
        minRight = annotRect.left + charWidth+imgSourceRectF.width();
        if (x < minRight) {
          return;
        }

        annotRect.right = x;
        annotRect.bottom = y;
        break;
      case 6:
        annotRect.bottom = y;
        break;
      case 7:
        maxRight = annotRect.right;

        minRight = x + charWidth + imgSourceRectF.width();
        if (minRight > maxRight) {
          return;
        }

        annotRect.left = x;
        annotRect.bottom = y;
        break;
      case 8:
        annotRect.left = x;
        break;
      default:
        break;
    }

    // A rejected corner drag returns before this clamp and the redraw.
    ViewToolUtil.clampRectWithMargin(annotRect, pageViewWidth, pageViewHeight,
        mCtlPtRadius);
    mOfdViewCtrl.invalidate();

  }

  /**
   * 按触点和按下时的偏移移动区域，并限制在页面范围内
   */
  private void repositionRect(RectF annotRect, PointF point, int pageViewWidth, int pageViewHeight) {
    float height = annotRect.bottom - annotRect.top;
    float width = annotRect.right - annotRect.left;

    float newcenterY = point.y;

    // These edges are overwritten below. The net result keeps the size: left is x − touchOffsetX,
    // right is left + width, top is y − touchOffsetY and bottom is top + height. For example, a
    // 100×50 box grabbed at (30,10) with the finger at (200,300) becomes (170,290,270,340) before
    // clamping.
    annotRect.top = newcenterY - height / 2;
    annotRect.bottom = newcenterY + height / 2;

    annotRect.left = point.x - touchOffsetX;
    annotRect.right = point.x + width / 2 + (width / 2 - touchOffsetX);

    annotRect.top = point.y - touchOffsetY;
    annotRect.bottom = annotRect.bottom + (height / 2 - touchOffsetY);

    ViewToolUtil.clampRectWithMargin(annotRect, pageViewWidth, pageViewHeight,
        mCtlPtRadius);
    mOfdViewCtrl.invalidate();
  }

  @Override
  public String checkAutoWrap(Annot annot, String textContent) throws OFDException {
    // While a corner drag is active, the text was already wrapped by moveAnnotAndText, so the base
    // wrapping is skipped.
    if (controlIndex > 0){
      return textContent;
    }
    return super.checkAutoWrap(annot, textContent);
  }

  @Override
  public void drawText(Canvas canvas, Annot annot, RectF pdfRectOFD, RectF annotRect, DefaultAppearance da, int pageIndex) throws OFDException {
    canvas.save();
    if (selectedRect != null) {
      try {
        // Text is laid out from the cached box's top-left corner; a failure in layout or drawing
        // is caught, so the frame can still be painted.
        mTextUtil.setStartPoint(new PointF(selectedRect.left, selectedRect.top));
        mTextUtil.updateLayout();
        mTextUtil.draw(canvas);
      } catch (Exception e) {
        e.printStackTrace();
      }
        if (!isEditing) {
          canvas.drawRect(selectedRect, mPaintOut);
          drawControlPoints(canvas, selectedRect);

          ImageFreeText freeText = (ImageFreeText) annot;
          freeText.getImage();
          Bitmap bitmap = freeText.getBitmap();
          if (bitmap!= null) {
            float showWidth = freeText.getShowWidth();
            float showHeight = freeText.getShowHeight();

            RectF imgSourceRectF = new RectF(0,0,showWidth,showHeight);
            mOfdViewCtrl.convertPdfRectToPageViewRect(imgSourceRectF, imgSourceRectF, pageIndex);

            // The image is drawn in the bottom-right corner of the box at its show size converted
            // to page view, the same area that the text width calculation reserves.
            RectF imgRect = new RectF(selectedRect.right - imgSourceRectF.width(), selectedRect.bottom - imgSourceRectF.height(), selectedRect.right, selectedRect.bottom);
            canvas.drawBitmap(bitmap,null,imgRect, mPaintOut);
          }

        }
    }
    canvas.restore();
  }

  @Override
  public synchronized void editEnd(Annot annot, String name, int pageIndex) {
    LogUtil.d(logTag, "editEnd(Annot annot) is called！annot=" + annot);
    isEditing = false;

    if (annot != null) {
      try {
        // 当文本为空
        if (mEditView != null && TextUtils.isEmpty(mEditView.getText().toString())) {
          remove(annot, null);
          return;
        }
        // Otherwise the annotation is kept within the page, and any registered callback receives
        // the last composed text together with an image of the annotation.
        ViewToolUtil.keepAnnotInPage(mOfdViewCtrl, annot, pageIndex);
        TypeWriterCallback typeWriterCallback = imageModule.getCallback();
        if (typeWriterCallback != null){
          Bitmap bitmap = mOfdViewCtrl.getAnnotImage(annot);
          typeWriterCallback.onTextChanged(getTempLastComposedText(),false,bitmap);
        }
      } catch (OFDException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public int getType() {
    return 27;
  }

  @Override
  public void onFontSizeValueChanged(float value) {
    super.onFontSizeValueChanged(value);
    Annot annot = DocumentManager.getInstance().getCurrentAnnot();
    try {
      // Re-reads the box after the base class applies the new font size, so drawText uses the
      // updated bounds.
      selectedRect = new RectF(annot.getRect());
      int pageViewIndex = annot.getPage().getIndex();
      mOfdViewCtrl.convertPdfRectToPageViewRect(selectedRect, selectedRect, pageViewIndex);
    } catch (OFDException e) {
      e.printStackTrace();
    }
  }


}
