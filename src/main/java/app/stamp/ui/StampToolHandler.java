/*
 * Places stamp annotations on document pages. A touch-down computes a stamp rectangle in PDF space
 * around the touch point and keeps it inside the page view. The following touch-up or cancel turns
 * that rectangle into a Stamp annotation, whose image comes from a chosen picture file or from a
 * numbered stamp-style drawable. The index stampType picks the drawable, subject and property-bar
 * tab; indexes 17 to 21 also get the current time and the author name drawn onto a saved copy of
 * the image. initCustomViews builds the three grid pages of the property bar, and addAnnot places
 * a stamp from a StampGroup without touch input. The annotation is added to the page and
 * DocumentManager at once, and its completion runs on an executor through AddAnnotTask.
 */
package app.stamp.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.Library;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFPage;
import com.mivabex.sdk.pdf.annots.Stamp;
import com.mivabex.sdk.utils.AppStorageManager;
import com.mivabex.sdk.utils.BitmapUtils;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.AbstractToolHandler;
import com.mivabex.uiextensions.annots.stamp.StampModule;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;
import com.mivabex.uiextensions.utils.AppUtil;

import app.annots.ActionHandler;
import annot.info.AbstractAnnotModule;
import app.annots.reply.listeners.AddAnnotTask;
import app.ofd.freetext.util.AnnotEvent;
import app.ofd.freetext.util.BitmapCropper;
import app.ofd.freetext.util.DisplayUtils;
import app.ofd.freetext.util.ExecutorUtil;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StampToolHandler extends AbstractToolHandler {

    /**
     * Log tag passed to every LogUtil call in this class.
     */
    public static String TAG = "StampToolHandler";
    /**
     * Registered globally with Library in the constructor; the field keeps the instance even if
     * that registration throws.
     */
    public StampIconProvider iconProvider;
    /**
     * Shared with DocumentManager; the constructor reuses an existing shared handler instead of
     * creating a second one.
     */
    public ActionHandler actionHandler;
    /**图章类型*/
    public int stampType = 0;

    /**
     * Filled by initCustomViews and null before it runs.
     */
    public GridView standardGrid;
    public GridView signHereGrid;
    public GridView dynamicGrid;

    /**
     * Each is a different single bit above the low 32 bits. Each is passed as the item key to
     * addCustomItem together with its tab's view.
     */
    public long standardTabFlag = 0x100000000L;
    public long signHereTabFlag = 0x200000000L;
    public long dynamicTabFlag = 0x400000000L;

    public Context mContext;
    public OFDViewCtrl mOfdViewCtrl;

    public View standardView;
    public View signHereView;
    public View dynamicView;

    public ViewGroup mParent;
    /**
     * Stroke thickness in PDF units that getScaledBounds adds around boundsRect, half on each
     * side. It keeps its default of 0 unless set elsewhere, which leaves the bounds unchanged.
     */
    public float mThickness;

    public PropertyBar mPropertyBar;

    /**
     * When false, each touch-up deselects this tool, so one stamp is placed per activation.
     */
    public boolean mIsContinuousCreate;

    /**
     * Non-zero values size picture stamps on touch-down. Each is multiplied by 0.352 to give a
     * half extent in PDF units, e.g. offsetX 100 gives 35.2.
     */
    public int offsetX;
    public int offsetY;

    /**
     * PDF-space rectangle computed on ACTION_DOWN and consumed on ACTION_UP or ACTION_CANCEL.
     */
    public RectF boundsRect = new RectF(0, 0, 0, 0);
    /**
     * Page used by addStampAnnot; set by touch-down or addAnnot, -1 before either.
     */
    public int currentPage = -1;

    /**
     * Last image produced by saveStampImage.
     */
    public Bitmap stampBitmap;
    /**
     * Decoded style drawable for the current stampType, refreshed on each placement that uses a
     * style drawable.
     */
    public Bitmap stampResourceBitmap = null;
    public StampModule stampModule;

    public void setOffsetX(int x){
       this.offsetX = x;
    }

    public void setOffsetY(int y){
        this.offsetY = y;
    }

    /**
     * Registers the icon provider with Library. It then installs an ActionHandler only when
     * DocumentManager has none, so several handlers share one; OFDException from either
     * registration is only printed.
     */
    public StampToolHandler(Context context, StampModule module, OFDViewCtrl ofdViewCtrl, ViewGroup parent) {
        super(context, parent, ofdViewCtrl, "Stamp Module", "STAMP");
        this.mOfdViewCtrl = ofdViewCtrl;
        this.mContext = context;
        this.stampModule = module;
        this.mParent = parent;

        try {
            iconProvider = new StampIconProvider();
            Library.setAnnotIconProvider(iconProvider);
        } catch (OFDException e) {
            e.printStackTrace();
        }

        // The shared handler is cast directly, so one registered elsewhere must be an
        // ActionHandler or a ClassCastException is thrown.
        actionHandler = (ActionHandler) DocumentManager.getInstance().getActionHandler();
        if (actionHandler == null) {
            actionHandler = new ActionHandler();
            DocumentManager.getInstance().setActionHandler(actionHandler);
            try {
                Library.setActionHandler(actionHandler);
            } catch (OFDException e) {
                e.printStackTrace();
            }
        }
    }

    // 供同包的列表适配器与监听器访问
    public static int setStampType(StampToolHandler handler, int type) {
        handler.stampType = type;
        return type;
    }

    /**
     * Falls back to style0 like getStampDrawableId when no drawable exists for the position.
     */
    public static int getStampStyleDrawableId(StampToolHandler handler, int position) {
        return handler.getStampDrawableId(position);
    }

    public static int getCurrentPage(StampToolHandler handler) {
        return handler.currentPage;
    }

    public static int getStampType(StampToolHandler handler) {
        return handler.stampType;
    }

    @Override
    public String getType() {
        return "Stamp Tool";
    }

    @Override
    public void onActivate() {
        stampModule.onActive();
    }

    @Override
    public void onDeactivate() {
        stampModule.onDeactivate();
    }

    /**
     * Every event is reported as consumed, including those on invalid pages. Placement happens in
     * two steps: ACTION_DOWN fixes page and bounds, and ACTION_UP or ACTION_CANCEL creates the
     * annotation.
     */
    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent) {
        // Events on a page index outside the document are swallowed so no stamp is placed there.
        if (!checkPageIndex(pageIndex)) {
            return true;
        }

        // 获取坐标点
        PointF pt = new PointF(motionEvent.getX(), motionEvent.getY());
        // The point is converted in place from display-view to page-view coordinates before any
        // PDF conversion.
        mOfdViewCtrl.convertDisplayViewPtToPageViewPt(pt, pt, pageIndex);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Remembered so the later ACTION_UP places the stamp on the same page even if it
                // arrives for another one.
                currentPage = pageIndex;
                PointF pdfPt1 = new PointF(pt.x, pt.y);
                mOfdViewCtrl.convertPageViewPtToPdfPt(pdfPt1, pdfPt1, pageIndex);

                PointF pdfPt2 = new PointF(mOfdViewCtrl.getPageViewWidth(pageIndex), 0);
                mOfdViewCtrl.convertPageViewPtToPdfPt(pdfPt2, pdfPt2, pageIndex);

                boolean pageLandscape = false;

                // If the page cannot be read, pageLandscape stays false and the portrait sizes are
                // used.
                try {
                    PDFPage page = mOfdViewCtrl.getDoc().getPage(pageIndex);
                    // 页面旋转 90 或 270 度
                    if (page.getRotation() == 1 || page.getRotation() == 3) {
                        pageLandscape = true;
                    }
                } catch (OFDException e) {
                    e.printStackTrace();
                }

                // All rectangles are centred on the touch point, with top holding the larger y as
                // in PDF space where y grows upward. Without a picture, portrait gives 99 × 31 and
                // landscape 31 × 99. A picture with no offsets keeps its aspect ratio: a 200 × 100
                // image has scale 0.5, giving 99 × 49.5 on a portrait page and 49.5 × 99 on a
                // landscape one. With offsets, landscape uses offsetX for width, while portrait
                // swaps them and uses offsetY for width.
                RectF rectF = null;
                if (pageLandscape) {
                    if (selectedImagePath != null) {
                        Bitmap bitmap = BitmapFactory.decodeFile(selectedImagePath);
                        if (offsetX != 0 || offsetY != 0){
                            rectF = new RectF((float) (pdfPt1.x - offsetX * 0.352),
                                    (float) (pdfPt1.y + offsetY * 0.352),
                                    (float) (pdfPt1.x + offsetX * 0.352),
                                    (float) (pdfPt1.y - offsetY * 0.352));
                        }else {
                            float scale = bitmap.getHeight() / (float)bitmap.getWidth();
                            rectF = new RectF((float) (pdfPt1.x - 49.5 * scale),
                                    (float) (pdfPt1.y + 49.5),
                                    (float) (pdfPt1.x + 49.5 * scale),
                                    (float) (pdfPt1.y - 49.5));
                        }
                    } else {
                        rectF = new RectF((float) (pdfPt1.x - 15.5),
                                (float) (pdfPt1.y + 49.5),
                                (float) (pdfPt1.x + 15.5),
                                (float) (pdfPt1.y - 49.5));
                    }
                } else {
                    if (selectedImagePath == null) {
                        rectF = new RectF((float) (pdfPt1.x - 49.5),
                                (float) (pdfPt1.y + 15.5),
                                (float) (pdfPt1.x + 49.5),
                                (float) (pdfPt1.y - 15.5));
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeFile(selectedImagePath);
                        if (offsetX != 0 || offsetY != 0) {
                            rectF = new RectF((float) (pdfPt1.x - offsetY * 0.352),
                                    (float) (pdfPt1.y + offsetX * 0.352),
                                    (float) (pdfPt1.x + offsetY * 0.352),
                                    (float) (pdfPt1.y - offsetX * 0.352));
                        }else {
                            float scale = bitmap.getHeight() / (float)bitmap.getWidth();
                            rectF = new RectF((float) (pdfPt1.x - 49.5),
                                    (float) (pdfPt1.y + 49.5 * scale),
                                    (float) (pdfPt1.x + 49.5),
                                    (float) (pdfPt1.y - 49.5 * scale));
                        }
                    }
                }

                // Clamping happens in page-view coordinates, where the page spans 0 to its view
                // width and height. The rectangle is converted there and back around the checks.
                mOfdViewCtrl.convertPdfRectToPageViewRect(rectF, rectF, pageIndex);
                // Each check moves the rectangle without resizing it, e.g. left -10 shifts it
                // right by 10. If it is wider than the page, the right-edge check runs last and
                // wins.
                if (rectF.left < 0) {
                    rectF.offset(-rectF.left, 0);
                }

                if (rectF.right > mOfdViewCtrl.getPageViewWidth(pageIndex)) {
                    rectF.offset(mOfdViewCtrl.getPageViewWidth(pageIndex) - rectF.right, 0);
                }

                if (rectF.top < 0) {
                    rectF.offset(0, -rectF.top);
                }

                if (rectF.bottom > mOfdViewCtrl.getPageViewHeight(pageIndex)) {
                    rectF.offset(0, mOfdViewCtrl.getPageViewHeight(pageIndex) - rectF.bottom);
                }

                mOfdViewCtrl.convertPageViewRectToPdfRect(rectF, rectF, pageIndex);
                // Stored rather than used now; ACTION_UP reads it through getScaledBounds.
                boundsRect.set(rectF);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The tool is cleared before the stamp is added, so a single-shot tool ends even
                // if adding fails.
                if (!mIsContinuousCreate) {
                    ((UIExtensionsManager) (mOfdViewCtrl.getUIExtensionsManager())).setCurrentToolHandler(null);
                }
                // Touch placement always uses rotation 0 and the page remembered on ACTION_DOWN.
                addStampAnnot(getScaledBounds(currentPage), new StampAddedListener(this), 0);
                break;
        }
        return true;
    }

    //+传递额外旋转度数
    public final void addStampAnnot(RectF rectF, final AnnotEvent.AnnotEventListener listener, int rotate) {
        if (mOfdViewCtrl.isPageVisible(currentPage)) {
            StampModule.Callback callback = stampModule.getCallback();
            try {
                PDFPage page = mOfdViewCtrl.getDoc().getPage(currentPage);
                // 13: 图章注释类型
                Stamp annot = (Stamp) page.addAnnot(13, rectF);
                // Each stamp gets a fresh unique ID, author title, and creation and modification
                // times set to now.
                annot.setUniqueID(AppDmUtil.randomUUID(null));
                annot.setTitle(mOfdViewCtrl.getAnnotAuthor());
                if (!TextUtils.isEmpty(mOfdViewCtrl.getNodeName())) {
                    annot.setUserNameNodeName(mOfdViewCtrl.getAnnotAuthor(), mOfdViewCtrl.getNodeName());
                }
                annot.setFlags(4);
                String subject = getStampSubject(stampType);
                LogUtil.d(TAG, "subject=" + subject);
                LogUtil.d(TAG, "mStampType=" + stampType);

                // A picture stamp is marked with subject and icon name "default" instead of a
                // STAMP_SUBJECTS entry.
                if (selectedImagePath != null) {
                    annot.setSubject("default");
                    annot.setIconName("default");
                } else {
                    annot.setSubject(subject);
                    annot.setIconName(subject);
                }
                annot.setCreationDateTime(AppDmUtil.currentDateToDocumentDate());
                annot.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());

                // For indexes 17–21, getStampPath writes the drawable with the time added.
                // saveStampImage then reloads it, adds the author name and writes a second file.
                // OFD documents reference that file by path, while others get the decoded bitmap.
                if (this.stampType >= 17 &&  this.stampType <= 21 ) {
                    this.stampResourceBitmap = BitmapFactory.decodeResource(this.mContext.getResources(), getStampDrawableId(this.stampType));
                    if (mOfdViewCtrl.getDoc().isOFD()) {
                        // 追加文印时间
                        annot.setImagePath(saveStampImage(getStampPath(stampType, rotate)));
                    } else {
                        // 追加文印时间
                        annot.setBitmap(loadBitmap(saveStampImage(getStampPath(stampType, rotate))));
                    }
                } else {
                    // Other stamps in OFD documents reference an image file: the picture itself,
                    // or a newly written rotated copy of the style drawable. Other documents get a
                    // bitmap.
                    if (mOfdViewCtrl.getDoc().isOFD()) {
                        if (selectedImagePath != null) {
                            annot.setImagePath(selectedImagePath);
                        } else {
                            annot.setImagePath(getStampPath(stampType, rotate));
                        }
                    } else {
                        if (selectedImagePath != null) {
                            annot.setBitmap(BitmapFactory.decodeFile(selectedImagePath));

                        } else {
                            this.stampResourceBitmap = BitmapFactory.decodeResource(this.mContext.getResources(), getStampDrawableId(this.stampType));
                            LogUtil.d(TAG, "rotate====" + rotate);

                            // The bitmap is rotated in memory here rather than saved to a file.
                            annot.setBitmap(BitmapUtils.rotateImageView(90 * rotate, stampResourceBitmap, true));
                        }
                    }
                }

                // Rebuilt after the image is set so the appearance reflects it before the
                // annotation is registered.
                annot.resetAppearanceStream();
                DocumentManager.getInstance().addAnnot(page, annot);
                // Completion runs later on the shared executor. StampPlacementCallback receives
                // the annotation, the module callback and the caller's listener.
                AddAnnotTask addAnnotTask = new AddAnnotTask(new StampPlacementCallback(this, annot, callback, listener));
                ExecutorUtil.getExecutor().execute(addAnnotTask);

            } catch (final OFDException e) {
                if (callback != null) {
                    callback.onFail();
                }
                LogUtil.exception(TAG, e);
            }

        }
    }

    @Override
    public boolean onLongPress(int pageIndex, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
    }

    @Override
    public void clearDate() {
    }

    @Override
    public long getSupportedProperties() {
        return 67L;
    }

    @Override
    public boolean getIsContinuousCreate() {
        return mIsContinuousCreate;
    }

    @Override
    public void setIsContinuousCreate(boolean isContinuousCreate) {
        mIsContinuousCreate = isContinuousCreate;
    }

    @Override
    public PropertyBar getPropertyBar() {
        return mPropertyBar;
    }

    @Override
    public void setPropertyBar(PropertyBar propertyBar) {
        mPropertyBar = propertyBar;
    }

    @Override
    public int doSign() {
        return -1;
    }

    @Override
    public void setPaintProperty(OFDViewCtrl pdfViewCtrl, int pageIndex, Paint paint) {
        // Opacity is kept on a 0–100 scale and converted to the 0–255 alpha range Paint expects.
        paint.setColor(mColor);
        paint.setAlpha(AppDmUtil.opacity100To255(mOpacity));
    }


    /**
     * The three tab views must exist before setupPropertyBar, which adds them as custom items.
     * Afterwards the bar is shown at the anchor's on-screen rectangle when an anchor is given.
     */
    public void initCustomViews(PropertyBar pb, final View anchorView) {
        // 标准图章
        standardView = View.inflate(this.mContext, R.layout.future_rd_annot_stamp_gridview, null);
        // 在此签名图章
        signHereView = View.inflate(this.mContext, R.layout.future_rd_annot_stamp_gridview, null);
        // 动态图章
        dynamicView = View.inflate(this.mContext, R.layout.future_rd_annot_stamp_gridview, null);

        // The same layout is inflated three times, so each tab gets its own grid found by the same
        // id.
        int top = DisplayUtils.dpToPx(mContext, 16);
        standardView.setPadding(0, top, 0, 0);
        signHereView.setPadding(0, top, 0, 0);
        dynamicView.setPadding(0, top, 0, 0);

        //init display parameter
        int appHeight = DisplayUtils.isTablet(mContext) ? DisplayUtils.dpToPx(mContext, 300) : LinearLayout.LayoutParams.MATCH_PARENT;
        // One LayoutParams object is shared by all three grids: 300dp tall on tablets, full height
        // on phones.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, appHeight);

        standardGrid = (GridView) standardView.findViewById(R.id.rd_annot_item_stamp_gridview);
        standardGrid.setLayoutParams(params);
        signHereGrid = (GridView) signHereView.findViewById(R.id.rd_annot_item_stamp_gridview);
        signHereGrid.setLayoutParams(params);
        dynamicGrid = (GridView) dynamicView.findViewById(R.id.rd_annot_item_stamp_gridview);
        dynamicGrid.setLayoutParams(params);

        // All adapters and listeners receive this handler so their selections can change its state
        // through the static accessors above.
        StampGridAdapter standardAdapter = new StampGridAdapter(this);
        StampSetAdapter signHereAdapter = new StampSetAdapter(this, 12);
        StampSetAdapter dynamicAdapter = new StampSetAdapter(this);

        standardGrid.setAdapter(standardAdapter);
        // Only the standard grid's listener gets the extra 0 argument, and the dynamic grid uses a
        // different listener class.
        standardGrid.setOnItemClickListener(
                new StampMenuItemClickListener(this, standardAdapter, signHereAdapter, dynamicAdapter, pb, 0));

        signHereGrid.setAdapter(signHereAdapter);
        signHereGrid.setOnItemClickListener(
                new StampMenuItemClickListener(this, standardAdapter, signHereAdapter, dynamicAdapter, pb));

        dynamicGrid.setAdapter(dynamicAdapter);
        dynamicGrid.setOnItemClickListener(
                new AnnotMenuItemClickListener(this, standardAdapter, signHereAdapter, dynamicAdapter, pb));


        setupPropertyBar(pb);
        if (anchorView != null) {
            Rect rect = new Rect();
            anchorView.getGlobalVisibleRect(rect);
            RectF rectF = new RectF(rect);
            mPropertyBar.show(rectF, true);
        }

        // On tablets a layout-change listener on the standard grid receives the anchor view as
        // well.
        if (DisplayUtils.isTablet(mContext)) {
            standardGrid.addOnLayoutChangeListener(new PropertyBarLayoutListener(this, anchorView));
        }
    }


    /**
     * When non-null, a picture file is placed instead of a style drawable. This changes the
     * touch-down size and the subject, icon name and image in addStampAnnot.
     */
    public String selectedImagePath;

    public void setSelectedImagePath(String path){
        this.selectedImagePath = path;
    }

    //The preview view of stamp in OFD view.
    class StampPreviewView extends View {
        public Paint paint;

        public int color;

        public RectF rect;

        /**
         * rect starts empty, so the rounded 5-pixel outline draws nothing until rect is given a
         * size.
         */
        public StampPreviewView(Context context) {
            super(context);

            paint = new Paint();
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5);
            color = Color.parseColor("#00000000");
            rect = new RectF(0, 0, 0, 0);
        }

        @Override
        public void onDraw(Canvas canvas) {
            canvas.save();
            canvas.drawRoundRect(rect, 6, 6, paint);
            canvas.restore();
        }

    }


    /**
     * A null bar is ignored and leaves mPropertyBar unchanged. Tabs are added in order 0, 1, 2,
     * each followed by its custom item, before the current tab is chosen.
     */
    public void setupPropertyBar(PropertyBar propertyBar) {
        if (propertyBar == null) {
            return;
        }
        mPropertyBar = propertyBar;
        mPropertyBar.setArrowVisible(true);
        mPropertyBar.setPhoneFullScreen(true);

        mPropertyBar.reset(0);

        mPropertyBar.setTopTitleVisible(true);

        mPropertyBar.addTab(
                mContext.getResources().getString(R.string.fun_stamp),
                R.drawable._feature_annot_stamp_standardstamps_selector,
                "标准图章", 0);
        mPropertyBar.addCustomItem(standardTabFlag, standardView, 0, 0);

        mPropertyBar.addTab(
                mContext.getResources().getString(R.string.fun_stamp),
                R.drawable._feature_annot_stamp_signherestamps_selector,
                "在此签名", 1);
        mPropertyBar.addCustomItem(signHereTabFlag, signHereView, 1, 0);

        mPropertyBar.addTab(
                mContext.getResources().getString(R.string.fun_stamp),
                R.drawable._feature_annot_stamp_dynamicstamps_selector,
                "动态图章", 2);
        mPropertyBar.addCustomItem(dynamicTabFlag, dynamicView, 2, 0);

        // 根据stampType判断所属tab并置为当前tab
        if (this.stampType >= 0 && this.stampType <= 11) {
            mPropertyBar.setCurrentTab(0);
        } else if (this.stampType >= 12 && this.stampType <= 16) {
            mPropertyBar.setCurrentTab(1);
        } else if (this.stampType >= 17 && this.stampType <= 21) {
            mPropertyBar.setCurrentTab(2);
        }
    }

    /**
     * Looks up the R.drawable field by name through reflection, e.g. position 3 reads
     * _feature_annot_stamp_style3. A missing field throws, is printed, and the style0 id is
     * returned.
     */
    public final int getStampDrawableId(int position){
        int stampDrawableId = R.drawable._feature_annot_stamp_style0;

        try {
            Field field = R.drawable.class.getDeclaredField("_feature_annot_stamp_style" + position);
            if (field != null) {
                stampDrawableId = field.getInt(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stampDrawableId;
    }

    /**
     * Negative positions give an empty subject; other values index STAMP_SUBJECTS directly.
     */
    public final String getStampSubject(int position) {
        if (position < 0) {
            return "";
        }

        return PropertyBar.STAMP_SUBJECTS[position];
    }

    /**
     * Writes a new PNG on every call, so repeated placements create separate files.
     */
    public final String getStampPath(int position, int rotate) {
        LogUtil.d(TAG, "getmStampPath---------rotate=====" + rotate);
        return createStampImagePath(position, getStampDrawableId(position), rotate);
    }

    /**
     * Positions above 16 get the current time drawn on with pattern HH:mm:ss,dd/MM/yyyy. The
     * bitmap is then rotated by rotate × 90 degrees and saved under the stamp picture folder,
     * named by the current millisecond.
     */
    public final String createStampImagePath(int position, int drawableId, int rotate) {
        BitmapDrawable drawable = (BitmapDrawable) mContext.getResources().getDrawable(drawableId);
        Bitmap bitmap = drawable.getBitmap();
        if (position > 16) {
            // 动态图章叠加当前时间
            Date date = new Date();
            String time = new SimpleDateFormat("HH:mm:ss,dd/MM/yyyy").format(date);
            bitmap = BitmapCropper.addTimeText(mContext, drawable.getBitmap(), time, 7, Color.WHITE, 10, 10);
        }
        LogUtil.d(TAG, "getImagepath---------rotate=====" + rotate);
        Bitmap rotatedBitmap = BitmapUtils.rotateImageView(rotate * 90, bitmap, false);
        String path = AppStorageManager.getStampPicPath(mContext) + "/" + System.currentTimeMillis() + ".png";
        BitmapUtils.saveBitmap(rotatedBitmap, path);
        return path;
    }

    /**
     * Converts a square of side l and returns its absolute width, so a conversion that flips the
     * axis still gives a positive length. Each call overwrites scratchRect2.
     */
    public final float pdfToPageViewLength(int pageIndex, float l) {
        scratchRect2.set(0, 0, l, l);
        mOfdViewCtrl.convertPdfRectToPageViewRect(scratchRect2, scratchRect2, pageIndex);
        return Math.abs(scratchRect2.width());
    }

    public RectF scratchRect1 = new RectF(0, 0, 0, 0);
    public RectF scratchRect2 = new RectF(0, 0, 0, 0);

    /**
     * A negative inset grows the rectangle; e.g. a converted thickness of 4 moves every edge
     * outward by 2. The result is a new RectF, so callers may keep it while scratchRect1 is
     * reused.
     */
    public final RectF getScaledBounds(int pageIndex) {
        RectF scaledBounds = new RectF();
        scratchRect1.set(boundsRect);

        scratchRect1.inset(-pdfToPageViewLength(pageIndex, mThickness)
                / 2, -pdfToPageViewLength(pageIndex, mThickness)
                / 2);
        scaledBounds.left = scratchRect1.left;
        scaledBounds.right = scratchRect1.right;
        scaledBounds.top = scratchRect1.top;
        scaledBounds.bottom = scratchRect1.bottom;
        return scaledBounds;
    }

    /**
     * Loads the image at sourcePath. For stampType above 16 it adds the author's name, trimmed to
     * what fits, then writes the result to a new millisecond-named PNG and returns its path.
     */
    public final String saveStampImage(String sourcePath) {
        stampBitmap = loadBitmap(sourcePath);
        if(this.stampType > 16){
            // 动态图章叠加作者名
            Bitmap timeStampBitmap = BitmapCropper.cropBitmap(this.mContext,stampBitmap,stampBitmap,0,0);
            String userName = AppUtil.parseAuthorName(mOfdViewCtrl.getAnnotAuthor());

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(BitmapCropper.spToPx(mContext, 7));
            // An empty name stays empty and names of up to five characters are kept whole. Longer
            // names are cut by measureTextFitLength at the 7sp text size set above.
            String finalName = TextUtils.isEmpty(userName)
                    ? userName
                    : (userName.length() > 5
                    ?  userName.substring(0, measureTextFitLength(5, paint, userName))
                    : userName);

            stampBitmap = BitmapCropper.addText(mContext, timeStampBitmap,
                    finalName,7, Color.WHITE, 10, 10);
        }

        final String path = AppStorageManager.getStampPicPath(mContext) + "/" + System.currentTimeMillis() + ".png";
        BitmapUtils.saveBitmap(stampBitmap, path);
        return path;
    }

    /**
     * Returns null when the file is missing or cannot be read; the exception is only printed.
     */
    public static Bitmap loadBitmap(String imgpath) {
        BufferedInputStream bfInputStream = null;
        Bitmap bitmap = null;
        try {
            bfInputStream = new BufferedInputStream(new FileInputStream(imgpath));
            bitmap = BitmapFactory.decodeStream(bfInputStream);
            bfInputStream.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * 按给定内容直接创建图章
     */
    public void addAnnot(AbstractAnnotModule module,int pageIndex, StampGroup content, AnnotEvent.AnnotEventListener listener) {
        LogUtil.d(TAG, "addAnnot is called!");
        this.currentPage = pageIndex;
        this.stampModule = (StampModule)module;
        LogUtil.d(TAG, "content.getSubject()="+content.getSubject());
        // 获取当前请求的图章类型
        this.stampType = this.indexOfSubject(content.getSubject());
        selectedImagePath = this.stampType < 0 ? content.getTitle() : null;
        this.addStampAnnot(content.getBounds(),listener,content.getRotation());
    }


    /**
     * Linear search returning the first matching index, so with duplicate subjects the earliest
     * wins; -1 when none match.
     */
    public final int indexOfSubject(String subject) {
        for (int i = 0; i < PropertyBar.STAMP_SUBJECTS.length; ++i) {
            if (PropertyBar.STAMP_SUBJECTS[i].equals(subject)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Grows the prefix one character at a time from maxLength while its width stays under 120
     * pixels. It returns the last length under that width, or the full length if the whole name
     * fits. E.g. if 5 and 6 characters measure under 120 and 7 reach 125, it returns 6. The name
     * must have at least maxLength characters, which the caller ensures by calling only for names
     * longer than 5.
     */
    public final int measureTextFitLength(int maxLength, Paint paint, String name) {
        float textLength = paint.measureText(name.substring(0, maxLength));
        if (textLength < 120) {
            return name.length() > maxLength?measureTextFitLength(maxLength + 1, paint, name):maxLength;
        } else {
            return maxLength - 1;
        }
    }

    // ----- members the stamp modules and the grids' listeners call

    /** A page of the open document. */
    public final boolean checkPageIndex(int pageIndex) {
        // Valid indexes run from 0 to one less than the page count.
        return pageIndex >= 0 && pageIndex < mOfdViewCtrl.getPageCount();
    }

    /** The picture to place (a sign picture's path); without one the chosen stamp style is placed. */
    public void setIconType(String imagePath) {
        // Passing null switches back to style drawables for both sizing on touch-down and the
        // image in addStampAnnot.
        setSelectedImagePath(imagePath);
    }

    public void setColorChangeListener(ColorChangeListener listener) {
        // Null and already-registered listeners are ignored, so each listener is held once.
        if (listener != null && !mColorChangeListeners.contains(listener)) {
            mColorChangeListeners.add(listener);
        }
    }
}
