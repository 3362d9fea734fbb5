/*
 * Implements the touch tool that draws a new circle annotation and adds it to the document. A down
 * touch calls beginDraw, which seeds a default-sized square around the touch point and locks the
 * gesture to that page. Move touches stretch drawRect between the press point and a clamped end
 * point and invalidate a growing dirty area. An up, a cancel or a second finger calls
 * onTouchActionUp, which either commits the circle or resets the state. commitCircle converts
 * drawRect to PDF space, creates and styles the annotation and records an undo action, then hands
 * off to a background task whose CircleAddListener resets the gesture state. Color, opacity and
 * thickness are loaded from preferences in initView, and the property-bar callbacks update and
 * save them.
 */
package app.plugin.shapes.annot.circle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.BorderInfo;
import com.mivabex.sdk.pdf.annots.Circle;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.ToolHandler;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.AbstractToolHandler;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

import annot.info.AnnotAction;
import app.annots.reply.listeners.AddAnnotTask;
import app.ofd.freetext.util.DisplayUtils;
import app.ofd.freetext.util.ExecutorUtil;
import app.ofd.freetext.util.PrefsHelper;
import app.plugin.shapes.controls.toolbar.Constants;
import app.plugin.shapes.controls.toolbar.ToolItem;
import app.plugin.shapes.controls.toolbar.impl.CircleToolItem;
import app.ui.fragment.annot.info.AbstractModule;

public class CircleToolHandler extends AbstractToolHandler implements PropertyBar.PropertyChangeListener {
	/**
	 * Paint that onDraw uses for the in-progress circle. It is restyled from the current settings
	 * before each draw.
	 */
	public Paint mPaint;
	public Paint outlinePaint;
	public int mColor;
	/**
	 * Opacity as a percentage, turned into a 0–255 alpha through AppDmUtil.opacity100To255.
	 */
	public int mOpacity;
	/**
	 * Border width in PDF units. thicknessToPageView scales it to page-view pixels for drawing.
	 */
	public float mThickness;
	/**
	 * Starts as 5 dp and is converted to pixels in the constructor. It is added around the dirty
	 * area while dragging.
	 */
	public int bufferPadding = 5;
	public boolean isDrawing = false;
	/**
	 * Page the current gesture is locked to, or -1 when none is. Touches reported on other pages
	 * are treated as if on this page.
	 */
	public int activePageIndex = -1;
	/**
	 * Page-view point of the first down touch. It is the fixed corner a drag stretches from.
	 */
	public PointF pressPoint = new PointF(0, 0);
	/**
	 * Set by beginDraw to a corner of the default square in PDF coordinates. onTouchActionUp
	 * compares it with movePoint.
	 */
	public PointF anchorPoint = new PointF(0, 0);
	/**
	 * End point of the drag in page-view coordinates, clamped inside the page margins while
	 * moving.
	 */
	public PointF movePoint = new PointF(0, 0);
	/**
	 * Last processed touch point. A move to the same point is skipped, and CircleAddListener
	 * zeroes this after a commit.
	 */
	public PointF lastTouchPoint = new PointF(0, 0);
	/**
	 * Bounding box of the circle in page-view coordinates. onDraw strokes the ellipse inscribed in
	 * it.
	 */
	public RectF drawRect = new RectF(0, 0, 0, 0);
	public RectF scratchRectF = new RectF(0, 0, 0, 0);
	/**
	 * Union of the areas invalidated during the current drag, so shrinking the circle also
	 * repaints where its larger outline was.
	 */
	public Rect dirtyRect = new Rect(0, 0, 0, 0);
	public Rect tmpRect = new Rect(0, 0, 0, 0);
	/**
	 * Together with handlePadding, extra page-view margin that keeps a dragged end point away from
	 * the page edge.
	 */
	public static float strokePadding = 2;
	/**
	 * Static, so all instances share it. onActivate sets it to 5 dp in pixels.
	 */
	public static float handlePadding = 5;
	public int pointerCount = -1;
	public Context mContext;
	public ViewGroup mParent;
	/**
	 * Receives activation calls and undo items. commitCircle checks it for null before recording
	 * undo.
	 */
	public AbstractModule annotModule;
	public OFDViewCtrl mOfdViewCtrl;
	/**
	 * Scratch rect reused by toPdfRect.
	 */
	public RectF pdfRect = new RectF(0, 0, 0, 0);
	/**
	 * Toolbar button for this tool. It is created in initView, so toggleTool and onToolChanged
	 * need initView to have run.
	 */
	public ToolItem panel;
	/**
	 * When true, a finished circle leaves this tool current for drawing the next one.
	 */
	public boolean mIsContinuousCreate = false;

	public CircleToolHandler(Context context, OFDViewCtrl ofdView, ViewGroup parent, AbstractModule module) {
		super(context, parent, ofdView, "Circle Module", "CIRCLE");

		this.mOfdViewCtrl = ofdView;
		this.mContext = context;
		this.mParent = parent;

		this.annotModule = module;
		this.bufferPadding = DisplayUtils.dpToPx(mContext, bufferPadding);

		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);

		outlinePaint = new Paint();
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setAntiAlias(true);
		outlinePaint.setDither(true);
	}
	
	/**
	 * Re-applies color, opacity and stroke width to mPaint. Alpha is set after color because
	 * Paint.setColor also replaces the alpha. The width is the PDF thickness converted for this
	 * page, so it follows the page's scale.
	 */
	public void updatePaint(int pageIndex) {
		mPaint.setColor(mColor);
		mPaint.setAlpha(AppDmUtil.opacity100To255(mOpacity));
		mPaint.setAntiAlias(true);
		PointF paintWidth = new PointF(thicknessToPageView(pageIndex, mThickness), thicknessToPageView(pageIndex, mThickness));
		mPaint.setStrokeWidth(paintWidth.x);
	}

	/**
	 * Switches whether this is the current tool and mirrors that in the button's selected state.
	 * It does nothing when the document does not allow adding annotations.
	 */
	public final void toggleTool() {
		if (!DocumentManager.getInstance().canAddAnnot(mOfdViewCtrl)) {
			return;
		}
		if (((UIExtensionsManager) mOfdViewCtrl.getUIExtensionsManager()).getCurrentToolHandler() != this) {
			((UIExtensionsManager) mOfdViewCtrl.getUIExtensionsManager()).setCurrentToolHandler(this);
			panel.setSelected(true);
		} else {
			((UIExtensionsManager) mOfdViewCtrl.getUIExtensionsManager()).setCurrentToolHandler(null);
			panel.setSelected(false);
		}
	}

	/**
	 * Creates the toolbar button and loads the saved settings. A stored 0 counts as unset: color
	 * falls back to the first circle palette color, thickness to 2 and opacity to 100.
	 */
	public void initView() {
		mPropertyBar = new PropertyBarImpl(mContext, mOfdViewCtrl, mParent);
		panel = new CircleToolItem(mContext);
		panel.setItemId(Constants.ET_CIRCLE);
		panel.setCircleResource(R.drawable.annot_circle_selector);
		if (!DocumentManager.getInstance().canAddAnnot(mOfdViewCtrl))
			panel.setEnabled(false);
		int color = PrefsHelper.getInt(mContext, "REVIEW_CIRCLE_COLOR_SETTING", 0);
		float thickness = PrefsHelper.getFloat(mContext, "REVIEW_CIRCLE_LINE_WITH_SETTING", 0.0f);
		int opacity = PrefsHelper.getInt(mContext, "REVIEW_CIRCLE_OPACITY_SETTING", 0);
		boolean isContinueCreate = PrefsHelper.getBoolean(mContext, "REVIEW_CIRCLE_CONTINUE_SETTING", false);
		setIsContinuousCreate(isContinueCreate);

		// For example, a saved opacity of 0 reads back as 100, while a saved thickness of 3.5
		// stays 3.5.
		mColor = color == 0 ? PropertyBar.PB_COLORS_CIRCLE[0] : color;
		mThickness = (thickness == 0) ? 2.0f : thickness;
		mOpacity = (opacity == 0) ? 100 : opacity;
		panel.setOnClickListener(new ClickListener(this));
		panel.setOnLongClickListener(new LongClickListener(this));
	}

	@Override
	public int getColor() {
		return mColor;
	}

	@Override
	public boolean getIsContinuousCreate() {
		return mIsContinuousCreate;
	}

	@Override
	public int getOpacity() {
		return mOpacity;
	}

	@Override
	public float getThickness() {
		return mThickness;
	}

	@Override
	public void clearDate() {

	}

	@Override
	public String getType() {
		return "Circle Tool";
	}

	/**
	 * Clears the page lock so the next touch may choose any page. It also resets the static
	 * handlePadding for every instance.
	 */
	@Override
	public void onActivate() {
		annotModule.onActive();
		activePageIndex = -1;
		handlePadding = 5;
		handlePadding = DisplayUtils.dpToPx(mContext, 5.0f);
	}

	@Override
	public void onDeactivate() {
		annotModule.onDeactivate();
	}

	/**
	 * Draws only on the gesture's page. A full 0–360 arc with useCenter false strokes the ellipse
	 * inscribed in drawRect.
	 */
	@Override
	public void onDraw(int pageIndex, Canvas canvas) {
		if (anchorPoint == null || movePoint == null)
			return;
		if (activePageIndex != pageIndex)
			return;
		canvas.save();
		updatePaint(pageIndex);
		canvas.drawArc(drawRect, 0, 360, false, mPaint);
		canvas.restore();
	}

	/**
	 * The first touch locks activePageIndex. Later touches on other pages are handled as if on
	 * that page, and their coordinates are converted against it. Always returns true, so every
	 * touch is consumed.
	 */
	@Override
	public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent) {
		if (activePageIndex == -1) {
			activePageIndex = pageIndex;
		} else if (activePageIndex != pageIndex) {
			pageIndex = activePageIndex;
		}
		PointF point = new PointF(motionEvent.getX(), motionEvent.getY());
		PointF pvPoint = new PointF();
		mOfdViewCtrl.convertDisplayViewPtToPageViewPt(point, pvPoint, pageIndex);
		pointerCount = motionEvent.getPointerCount();
		// A second finger finishes or discards the current circle, and the switch below still runs
		// for the same event.
		if (pointerCount == 2) {
			onTouchActionUp(pageIndex, pvPoint);
		}
		float touchX = pvPoint.x;
		float touchY = pvPoint.y;
		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (isDrawing || activePageIndex != -1) {
					if (activePageIndex != pageIndex)
						break;
				}
				// Near the page edge, beginDraw returns true without starting, which leaves
				// isDrawing false so later moves are ignored.
				beginDraw(pageIndex, pvPoint);
				break;
			case MotionEvent.ACTION_MOVE:
				if (isDrawing == false || activePageIndex != pageIndex)
					break;
				// A move to the same point as the last handled one causes no recomputation or
				// invalidation.
				if (lastTouchPoint.equals(touchX, touchY)) {
					break;
				}
				movePoint.x = touchX;
				movePoint.y = touchY;
				// Keep the end point inside the page, leaving room for the stroke and the handles.
				float margin = thicknessToPageView(activePageIndex, mThickness) / 2 + strokePadding + handlePadding * 2 + 2;
				// left and top hold the far limits and right and bottom the near ones. On a 600 x
				// 800 page view with a margin of 20, the end point stays within x 20–580 and y
				// 20–780.
				float left = mOfdViewCtrl.getPageViewWidth(activePageIndex) - margin;
				float top = mOfdViewCtrl.getPageViewHeight(activePageIndex) - margin;
				float right = margin;
				float bottom = margin;
				// kl and b are the slope and intercept of the line from the press point to the
				// touch, so a vertically clamped end point slides along that line. A press at
				// (100,100) and a touch at (300,900) with a top limit of 780 give kl 4 and b -300,
				// so the end point becomes (270,780). A vertical drag keeps the touched x instead.
				float kl = (touchY - pressPoint.y) / (touchX - pressPoint.x);
				float b = pressPoint.y - kl * pressPoint.x;
				if (touchY <= bottom && kl != 0) {
					movePoint.y = bottom;
					movePoint.x = touchX == pressPoint.x ? touchX : (movePoint.y - b) / kl;
				} else if (touchY >= top && kl != 0) {
					movePoint.y = top;
					movePoint.x = touchX == pressPoint.x ? touchX : (movePoint.y - b) / kl;
				}
				// x is clamped after the y correction, so this step can move the end point off the
				// drag line.
				if (movePoint.x <= right) {
					movePoint.x = right;
				} else if (movePoint.x >= left) {
					movePoint.x = left;
				}

				// drawRect now spans the press point and the end point in sorted order.
				setDrawRect(pressPoint.x, pressPoint.y, movePoint.x, movePoint.y);
				// Widths under 12 dp empty the rect and skip the repaint. Only the width is
				// checked.
				if (drawRect.width() < DisplayUtils.dpToPx(mContext, 12.0f)) {
					drawRect.setEmpty();
					break;
				}
				tmpRect.set((int) drawRect.left, (int) drawRect.top, (int) drawRect.right, (int) drawRect.bottom);
				// Grows the repaint area on each side by 12 times the PDF thickness plus
				// bufferPadding. Thickness 2 and padding 10 add 34 px per side.
				tmpRect.inset((int) (-mThickness * 12 - bufferPadding), (int) (-mThickness * 12 - bufferPadding));
				// Taking the union means dirtyRect only grows during one drag; beginDraw empties
				// it.
				if (!dirtyRect.isEmpty()) {
					tmpRect.union(dirtyRect);
				}
				dirtyRect.set(tmpRect);
				RectF rectF = AppDmUtil.rectToRectF(tmpRect);
				// Invalidation works in display coordinates, so the page-view area is converted
				// first.
				mOfdViewCtrl.convertPageViewRectToDisplayViewRect(rectF, rectF, pageIndex);
				mOfdViewCtrl.invalidate(AppDmUtil.rectFToRect(rectF));
				lastTouchPoint.set(touchX, touchY);

				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (onTouchActionUp(pageIndex, pvPoint)) {
				}
				break;
		}
		return true;
	}

	// Returns false when a drawing in progress on this page was finished or discarded.
	public final boolean onTouchActionUp(int pageIndex, PointF pvPoint) {

		// A box at least 12 dp wide is committed. A narrower one is replaced by beginDraw with a
		// default square around the release point and then committed. If that point is within 5 px
		// of the page edge, all gesture state is reset instead.
		if (isDrawing && activePageIndex == pageIndex) {
			if (!anchorPoint.equals(movePoint.x, movePoint.y)
					&& !(drawRect.width() < DisplayUtils.dpToPx(mContext, 12.0f) && beginDraw(pageIndex, pvPoint))) {
				commitCircle();
			} else {
				pressPoint.set(0, 0);
				anchorPoint.set(0, 0);
				movePoint.set(0, 0);
				drawRect.setEmpty();
				isDrawing = false;
				activePageIndex = -1;
				lastTouchPoint.set(0, 0);
			}
		} else {
			return true;
		}
		return false;
	}

	// Starts a default-sized circle around the touch point; returns true when the point is too close to the page edge.
	public final boolean beginDraw(int pageIndex, PointF pvPoint) {
		float touchX = pvPoint.x;
		float touchY = pvPoint.y;
		float right = mOfdViewCtrl.getPageViewWidth(pageIndex) - 5;
		float bottom = mOfdViewCtrl.getPageViewHeight(pageIndex) - 5;
		float width = mOfdViewCtrl.getPageViewWidth(pageIndex);
		float height = mOfdViewCtrl.getPageViewHeight(pageIndex);
		// Touches within 5 px of any page-view edge are refused.
		if (pvPoint.x < 5 || pvPoint.x > right || pvPoint.y < 5 || pvPoint.y > bottom) {
			return true;
		}
		// The default size is a 100 dp square in display coordinates, converted to the page view
		// so it follows the zoom. Only its width is used, as twice the half-side.
		RectF pageRect = new RectF(0, 0, DisplayUtils.dpToPx(mContext, 100.0f), DisplayUtils.dpToPx(mContext, 100.0f));
		mOfdViewCtrl.convertDisplayViewRectToPageViewRect(pageRect, pageRect, pageIndex);
		float halfWidth = pageRect.width() / 2;
		PointF drawLT = new PointF(pvPoint.x - halfWidth, pvPoint.y + halfWidth);
		PointF drawRB = new PointF(pvPoint.x + halfWidth, pvPoint.y - halfWidth);

		mOfdViewCtrl.convertPageViewPtToPdfPt(drawLT, drawLT, pageIndex);
		mOfdViewCtrl.convertPageViewPtToPdfPt(drawRB, drawRB, pageIndex);

		RectF pdfRect = new RectF();
		pdfRect.top = drawRB.y;
		pdfRect.left = drawLT.x;
		pdfRect.bottom = drawLT.y;
		pdfRect.right = drawRB.x;
		mOfdViewCtrl.convertPdfRectToPageViewRect(pdfRect, pdfRect, pageIndex);
		// These checks shift the square back inside the page, 5 px from the edge, without changing
		// its size. For example, top 820 and bottom 900 on a page 800 high give pabs -20, so the
		// rect becomes 795 to 875.
		float pabs = height - pdfRect.top;
		if (pabs < 0) {
			pdfRect.bottom += pabs - 5;
			pdfRect.top = height - 5;
		}
		if (pdfRect.bottom < 0) {
			pdfRect.top += -pdfRect.bottom + 5;
			pdfRect.bottom = 5;
		}
		pabs = width - pdfRect.right;
		if (pabs < 0) {
			pdfRect.left += pabs - 5;
			pdfRect.right = width - 5;
		}
		if (pdfRect.left < 0) {
			pdfRect.right += -pdfRect.left + 5;
			pdfRect.left = 5;
		}
		// anchorPoint and movePoint get PDF-space corners here, while pressPoint and drawRect are
		// in page-view space.
		isDrawing = true;
		pressPoint.x = touchX;
		pressPoint.y = touchY;
		anchorPoint.x = drawLT.x;
		anchorPoint.y = drawLT.y;
		movePoint.x = drawRB.x;
		movePoint.y = drawRB.y;
		lastTouchPoint.set(touchX, touchY);
		drawRect.set(pdfRect);
		// A new gesture starts with no accumulated repaint area.
		dirtyRect.setEmpty();
		return false;
	}

	/**
	 * Color arrives as property 1 or 128 and opacity as property 2. Each is applied, sent to the
	 * registered listeners and saved so that initView restores it later.
	 */
	@Override
	public void onValueChanged(long property, int value) {
		if (property == 1L || property == 128L) {
			applyColor(value);
			if (mColorChangeListeners.size() > 0) {
				for (ColorChangeListener listener : mColorChangeListeners) {
					listener.onColorChange(value);
				}
			}
			PrefsHelper.setInt(mContext, "REVIEW_CIRCLE_COLOR_SETTING", value);
		} else if (property == 2L) {
			applyOpacity(value);
			if (mOpacityChangeListeners.size() > 0) {
				for (OpacityChangeListener listener : mOpacityChangeListeners) {
					listener.onOpacityChange(value);
				}
			}
			PrefsHelper.setInt(mContext, "REVIEW_CIRCLE_OPACITY_SETTING", value);
		}
	}

	/**
	 * Properties 4, 5 and 6 all set the thickness, but only 6 notifies listeners and saves the
	 * preference.
	 */
	@Override
	public void onValueChanged(long property, float value) {
		if (property == 4L) {
			applyThickness(value);
		} else if (property == 5L) {
			applyThickness(value);
		} else if (property == 6L) {
			applyThickness(value);
			if (mThicknessChangeListeners.size() > 0) {
				for (ThicknessChangeListener listener : mThicknessChangeListeners) {
					listener.onThicknessChange(value);
				}
			}
			PrefsHelper.setFloat(mContext, "REVIEW_CIRCLE_LINE_WITH_SETTING", value);
		}
	}

	@Override
	public void onValueChanged(long property, String value) {
	}

	/**
	 * 7 is bits 1, 2 and 4, the color, opacity and thickness codes handled above, and
	 * refreshPropertyBar passes it to the bar's reset.
	 */
	@Override
	public long getSupportedProperties() {
		return 7L;
	}

	/**
	 * Unlike applyColor and the other apply methods, these setters also restyle mPaint for the
	 * locked page.
	 */
	@Override
	public void setColor(int color) {
		this.mColor = color;
		updatePaint(activePageIndex);
	}

	@Override
	public void setIsContinuousCreate(boolean isContinuousCreate) {
		this.mIsContinuousCreate = isContinuousCreate;
	}

	@Override
	public void setOpacity(int opacity) {
		this.mOpacity = opacity;
		updatePaint(activePageIndex);
	}

	@Override
	public void setThickness(float thickness) {
		this.mThickness = thickness;
		updatePaint(activePageIndex);
	}

	/**
	 * Styles a caller's paint like the drawing paint and adds a round stroke cap.
	 */
	@Override
	public void setPaintProperty(OFDViewCtrl pdfViewCtrl, int pageIndex, Paint paint) {
		paint.setColor(mColor);
		paint.setAlpha(AppDmUtil.opacity100To255(mOpacity));
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(thicknessToPageView(pageIndex, mThickness));
	}

	@Override
	public boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent) {
		return false;
	}

	@Override
	public boolean onLongPress(int pageIndex, MotionEvent motionEvent) {
		return false;
	}

	/**
	 * Maps a PDF length to page-view pixels by converting a thickness-sized square at the origin
	 * and taking its width. abs covers a conversion that reverses the x order. At 1.5 pixels per
	 * PDF unit, a thickness of 2 becomes 3 px.
	 */
	public final float thicknessToPageView(int pageIndex, float thickness) {
		scratchRectF.set(0, 0, thickness, thickness);
		mOfdViewCtrl.convertPdfRectToPageViewRect(scratchRectF, scratchRectF, pageIndex);
		return Math.abs(scratchRectF.width());
	}

	/**
	 * Grows drawRect by half the stroke width on each side so the stroke is enclosed, then
	 * converts it to PDF space. The result is a new RectF, so callers can keep it while pdfRect is
	 * reused.
	 */
	public final RectF toPdfRect(int pageIndex) {
		RectF rect = new RectF();
		pdfRect.set(drawRect);
		pdfRect.inset(-thicknessToPageView(pageIndex, mThickness) / 2, -thicknessToPageView(pageIndex, mThickness) / 2);
		mOfdViewCtrl.convertPageViewRectToPdfRect(pdfRect, pdfRect, pageIndex);
		rect.left = pdfRect.left;
		rect.right = pdfRect.right;
		rect.top = pdfRect.top;
		rect.bottom = pdfRect.bottom;
		return rect;
	}

	/**
	 * Creates the annotation only while the locked page is visible. It adds type 6 over the rect
	 * from toPdfRect and writes the style values, then records undo and starts the background add.
	 * An out-of-memory error from the SDK triggers recoverForOOM, and other failures are only
	 * logged.
	 */
	public void commitCircle() {
		if (mOfdViewCtrl.isPageVisible(activePageIndex)) {
			RectF rect = toPdfRect(activePageIndex);
			try {
				PDFPage page = mOfdViewCtrl.getDoc().getPage(activePageIndex);
				Circle circle = (Circle) page.addAnnot(6, rect);
				circle.setBorderColor(mColor);
				circle.setUniqueID(AppDmUtil.randomUUID(null));
				// Opacity is stored as a 0–1 fraction derived from the 0–255 alpha.
				circle.setOpacity(AppDmUtil.opacity100To255(mOpacity) / 255.0f);
				circle.setTitle(mOfdViewCtrl.getAnnotAuthor());
				if(!TextUtils.isEmpty(mOfdViewCtrl.getNodeName())){
					circle.setUserNameNodeName(mOfdViewCtrl.getAnnotAuthor(),mOfdViewCtrl.getNodeName());
				}
				BorderInfo borderInfo = new BorderInfo();
				borderInfo.setWidth(mThickness);
				borderInfo.setStyle(0);
				circle.setBorderInfo(borderInfo);
				circle.setFlags(4L);
				circle.setSubject("Oval");
				circle.setCreationDateTime(AppDmUtil.currentDateToDocumentDate());
				circle.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
				// Regenerates the appearance after all style properties are set, so it reflects
				// them.
				circle.resetAppearanceStream();

				DocumentManager.getInstance().addAnnot(page, circle);

				if (annotModule != null) {
					AnnotAction undoItem = new AnnotAction(mContext, mOfdViewCtrl, circle, AnnotAction.ActionCallback.ADD);
					undoItem.init();
					annotModule.addUndoAnnotate(undoItem);
					((UIExtensionsManager) mOfdViewCtrl.getUIExtensionsManager()).addUndoModule((annot.info.AbstractAnnotModule) annotModule, true);
				}

				// The add task runs on a pool thread. Its CircleAddListener later clears
				// isDrawing, the page lock and lastTouchPoint.
				AddAnnotTask task = new AddAnnotTask(new CircleAddListener(this,circle));
				ExecutorUtil.getThreadPoolExecutor().execute(task);
			} catch (OFDException e) {
				LogUtil.exception("CIRCLE", e);
				if (e.getLastError() == OFDException.e_errOutOfMemory) {
					mOfdViewCtrl.recoverForOOM();
				}
			}
		}
	}

	/**
	 * Sorts the corners: (50,80) and (20,10) give left 20, top 10, right 50 and bottom 80.
	 */
	public void setDrawRect(float x1, float y1, float x2, float y2) {
		float left = Math.min(x1, x2);
		float top = Math.min(y1, y2);
		float right = Math.max(x1, x2);
		float bottom = Math.max(y1, y2);
		drawRect.left = left;
		drawRect.top = top;
		drawRect.right = right;
		drawRect.bottom = bottom;
	}

	/**
	 * Runs on every tool switch. It re-enables the button whenever annotations can be added, which
	 * undoes the disabling done after a single circle, and refreshes the property bar when this
	 * tool has become current.
	 */
	public void onToolChanged(ToolHandler oldHandler, ToolHandler newHandler) {
		if (DocumentManager.getInstance().canAddAnnot(mOfdViewCtrl)) {
			panel.setEnabled(true);
		} else {
			panel.setEnabled(false);
		}
		if (((UIExtensionsManager) mOfdViewCtrl.getUIExtensionsManager()).getCurrentToolHandler() == this) {
			panel.setSelected(true);
			refreshPropertyBar();
		} else {
			panel.setSelected(false);
		}
	}

	@Override
	public int doSign() {
		return -1;
	}

	/**
	 * Loads the palette and current values into the property bar, limits it to the supported
	 * properties and makes this handler its listener.
	 */
	public final void refreshPropertyBar() {
		int[] colors = new int[PropertyBar.PB_COLORS_CIRCLE.length];
		System.arraycopy(PropertyBar.PB_COLORS_CIRCLE, 0, colors, 0, colors.length);
		colors[0] = PropertyBar.PB_COLORS_CIRCLE[0];
		mPropertyBar.setColors(colors);
		mPropertyBar.setProperty(1L, mColor);
		mPropertyBar.setProperty(2L, mOpacity);
		mPropertyBar.setProperty(4L, mThickness);
		mPropertyBar.setArrowVisible(true);
		mPropertyBar.reset(getSupportedProperties());
		mPropertyBar.setPropertyChangeListener(this);
	}

	/**
	 * These change only the stored value, without restyling the paint. The property-bar callbacks
	 * use them.
	 */
	public void applyColor(int color) {
		mColor = color;
	}

	public void applyThickness(float thickness) {
		mThickness = thickness;
	}

	public void applyOpacity(int opacity) {
		mOpacity = opacity;
	}

	// Accessors for the listeners of this package.

	/** The tool button's click: makes this the current tool, or drops it when it is. */
	public static void dismiss(CircleToolHandler handler) {
		handler.toggleTool();
	}

	public static OFDViewCtrl getOfdView(CircleToolHandler handler) {
		return handler.mOfdViewCtrl;
	}

	public static int getPageIndex(CircleToolHandler handler) {
		return handler.activePageIndex;
	}

	/**
	 * CircleAddListener passes -1 to release the page lock after a commit.
	 */
	public static void setPageIndex(CircleToolHandler handler, int pageIndex) {
		handler.activePageIndex = pageIndex;
	}

	public static void setDrawingEnabled(CircleToolHandler handler, boolean drawing) {
		handler.isDrawing = drawing;
	}

	public static PointF getCurrentPoint(CircleToolHandler handler) {
		return handler.lastTouchPoint;
	}

	public static boolean isContinuousCreate(CircleToolHandler handler) {
		return handler.mIsContinuousCreate;
	}

	/** The tool's button, which a finished single circle leaves disabled until the tool changes. */
	public static ToolItem getPropertyBar(CircleToolHandler handler) {
		return handler.panel;
	}

	/** The module's toolbar view that the property bar is shown beside. */
	public void setToolBarView(android.view.View toolBarView) {
		this.toolBarView = toolBarView;
	}

	public android.view.View toolBarView;

	/**
	 * Null and duplicate listeners are ignored, so registering the same listener twice still
	 * notifies it only once per change.
	 */
	public void setColorChangeListener(ColorChangeListener listener) {
		if (listener != null && !mColorChangeListeners.contains(listener)) {
			mColorChangeListeners.add(listener);
		}
	}
}
