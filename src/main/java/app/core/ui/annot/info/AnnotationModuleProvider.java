/*
 * Reads one annotation's properties into the public fields of this provider when load() is called,
 * and hands them to other modules through inner view classes, one per annotation kind, each
 * implementing that kind's shared interface. load() picks the view class from the annotation's
 * runtime type, then fills the common fields and the fields for that kind. Images, stamp pictures
 * and attached files are written to cache files in app storage, and only their paths are kept.
 * Each view reads back through the static getters with the enclosing provider, so it sees the
 * fields as they are at call time. Construct with a context, view control and annotation, then
 * call load() before reading annotInfo or the getters; until then fields hold their defaults, such
 * as annotType -1 and an empty annotTypeName.
 */
package app.core.ui.annot.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.DateTime;
import com.mivabex.sdk.common.DefaultAppearance;
import com.mivabex.sdk.common.FileSpec;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.common.PDFPath;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.annots.Annot;
import com.mivabex.sdk.pdf.annots.Caret;
import com.mivabex.sdk.pdf.annots.FileAttachment;
import com.mivabex.sdk.pdf.annots.FreeText;
import com.mivabex.sdk.pdf.annots.Highlight;
import com.mivabex.sdk.pdf.annots.ImageFreeText;
import com.mivabex.sdk.pdf.annots.Ink;
import com.mivabex.sdk.pdf.annots.Line;
import com.mivabex.sdk.pdf.annots.Markup;
import com.mivabex.sdk.pdf.annots.Note;
import com.mivabex.sdk.pdf.annots.QuadPoints;
import com.mivabex.sdk.pdf.annots.Squiggly;
import com.mivabex.sdk.pdf.annots.Stamp;
import com.mivabex.sdk.pdf.annots.StrikeOut;
import com.mivabex.sdk.pdf.annots.Underline;
import com.mivabex.sdk.utils.AppStorageManager;
import com.mivabex.sdk.utils.BitmapUtils;
import com.mivabex.sdk.utils.MD5Utils;
import com.mivabex.uiextensions.utils.AppAnnotUtil;
import com.mivabex.uiextensions.utils.FileUtils;

import app.core.ui.annot.AnnotListener;
import app.ui.annot.menu.attach.AttachmentItem;
import app.core.ui.annot.freetext.image.TypewriterImageSource;
import app.typewriter.TypewriterState;
import app.ink.annot.handler.InkPointsProvider;
import app.core.ui.annot.line.LineStyleProvider;
import app.core.ui.annot.note.NoteSource;
import app.core.ui.annot.squiggly.TextAnnotSource;
import app.core.ui.annot.squiggly.TextSelector;
import app.annot.stamp.ImageItem;
import app.annot.stamp.InkBitmapUtil;
import app.stamp.ui.StampGroup;

import java.io.File;
import java.util.ArrayList;

/**
 * 从Annot读取标注信息，并通过各类标注的共享接口提供给各个模块
 */
public class AnnotationModuleProvider {

    /**
     * Log tag passed to every LogUtil call in this class; in the replace-caret branch of load() a
     * local Annot of the same name hides it.
     */
    public static final String annot = "i1llllllllllllliJllllllJ.i1llllllllllllliJllllllJ.i1llllllllllllliJllllllJ.i1illllll1Jlllllllll1lllllll.i1llllllllllllliJllllllJ.i1llllllllllllliJllllllJ";

    // 标注信息基类对标注的信息进行保存，包括各类标注都含有的信息。
    public AnnotListener annotInfo;


    /**
     * Fallback view for kinds with no class of their own, and the base of every other view; each
     * getter forwards to the static getter with the enclosing provider instead of holding its own
     * copy.
     */
    public class AnnotInfoBase implements AnnotListener {

        @Override
        public RectF getBbox(){
            return AnnotationModuleProvider.getBbox(AnnotationModuleProvider.this);
        }

        @Override
        public DateTime getModifiedDateTime(){
            return AnnotationModuleProvider.getModifiedTime(AnnotationModuleProvider.this);
        }

        @Override
        public String getSubject(){
            return AnnotationModuleProvider.getSubject(AnnotationModuleProvider.this);
        }

        @Override
        public String getIntent(){
            return AnnotationModuleProvider.getIntent(AnnotationModuleProvider.this);
        }

        @Override
        public int getType(){
            return AnnotationModuleProvider.getAnnotType(AnnotationModuleProvider.this);
        }

        @Override
        public int getPageIndex(){
            return AnnotationModuleProvider.getPageIndex(AnnotationModuleProvider.this);
        }

        @Override
        public int getOpacity(){
            // The field holds markup opacity scaled to 0..255 and the cast truncates, e.g. 0.5
            // becomes 127.5 and then 127; annotations that are not Markup give 0.
            return (int) AnnotationModuleProvider.getOpacity(AnnotationModuleProvider.this);
        }

        @Override
        public String getContent(){
            return AnnotationModuleProvider.getContent(AnnotationModuleProvider.this);
        }

        @Override
        public int getBorderColor(){
            return AnnotationModuleProvider.getBorderColor(AnnotationModuleProvider.this);
        }

        @Override
        public String getUniqueId(){
            return AnnotationModuleProvider.getUniqueId(AnnotationModuleProvider.this);
        }

        @Override
        public int getRotation(){
            return AnnotationModuleProvider.getRotation(AnnotationModuleProvider.this);
        }

        @Override
        public float getBorderWidth(){
            return AnnotationModuleProvider.getBorderWidth(AnnotationModuleProvider.this);
        }

        /**
         * No field backs the title or the description, so both give null for every kind.
         */
        @Override
        public String getTitle() {
            return null;
        }

        @Override
        public String getDescription() {
            return null;
        }
    }

    // 获取标注信息
    public void load(){
        // Only OFDException is caught; it stops the remaining steps and is logged, so fields after
        // the failing call keep their previous or default values. Calling load() again overwrites
        // only the fields that apply to the current kind.
        try{
            // 判断类型
            if (annotation instanceof FileAttachment) {
                annotInfo = new AttachmentInfo();
            } else if (annotation instanceof Note) {
                annotInfo = new NoteInfo();
            } else if(annotation instanceof ImageFreeText) {
                annotInfo = new TypewriterImageInfo();
            } else if (annotation instanceof FreeText) {
                annotInfo = new TypewriterInfo();
            } else if (annotation instanceof Line) {
                annotInfo = new LineInfo();
            } else if (annotation instanceof Ink) {
                annotInfo = new InkInfo();
            } else if (annotation instanceof Highlight){
                annotInfo = new TextMarkupInfo();
            } else if (annotation instanceof Caret) {
                annotInfo = new TextMarkupInfo();
            } else if (annotation instanceof StrikeOut || annotation instanceof Underline || annotation instanceof Squiggly){
                annotInfo = new TextMarkupInfo();
            } else if (annotation instanceof Stamp) {
                annotInfo = new StampInfo();
            } else {
                annotInfo = new AnnotInfoBase();
            }

            // 基本信息
            pageIndex = annotation.getPage().getIndex();
            // A new RectF is made from the annotation rect, so later edits to bbox do not reach
            // the SDK's rect object.
            bbox = new RectF(annotation.getRect());
            LogUtil.d(annot,"bbox="+bbox);
            annotType = annotation.getType();
            rotation = annotation.getPage().getRotation();
            // The long color is narrowed by the cast, which keeps only its low 32 bits.
            borderColor = (int) annotation.getBorderColor();
            modifiedTime = annotation.getModifiedDateTime();
            // String.valueOf turns a null content into the text "null" rather than null.
            content = String.valueOf(annotation.getContent());
            LogUtil.d(annot,"content====="+content);
            uniqueId = annotation.getUniqueID();
            LogUtil.d(annot,"uniqueID=="+uniqueId);


            // markup信息
            if(annotation instanceof Markup){
                Markup markup = (Markup)annotation;
                // E.g. an SDK opacity of 0.4 is stored as 102.0.
                opacity = markup.getOpacity() * 255;
                subject = markup.getSubject();
                LogUtil.d(annot,"mSubject======"+subject);
                intent = markup.getIntent();
                LogUtil.d(annot,"intent======"+intent);
            }
            // Without border info, borderWidth keeps its previous value, 0 on the first load.
            if (annotation.getBorderInfo() != null){
                borderWidth = annotation.getBorderInfo().getWidth();
            }

            // 自由绘制
            if (annotation instanceof Ink) {
                // Point type 1 starts a new stroke and type 2 extends the current one; other types
                // are skipped, as is a type 2 that comes before any type 1, because subInkList is
                // still null. E.g. types 1,2,2,1,2 give two strokes of 3 and 2 points.
                PDFPath pdfPath = ((Ink) annotation).getInkList();
                LogUtil.d(annot,"pdfPath=="+pdfPath);
                LogUtil.d(annot,"pdfPath.getPointCount()=="+pdfPath.getPointCount());
                inkLists = new ArrayList<ArrayList<PointF>>();
                ArrayList<PointF> subInkList = null;
                for (int i = 0; i < pdfPath.getPointCount(); i++) {
                    int pointType = pdfPath.getPointType(i);
                    if (pointType == 1) {//是moveTo点，新建一个ink点集合
                        subInkList = new ArrayList<PointF>();
                        subInkList.add(pdfPath.getPoint(i));
                        inkLists.add(subInkList);
                    } else if (subInkList != null && pointType == 2) {//是lineTo点，加入当前ink点集合
                        subInkList.add(pdfPath.getPoint(i));
                    }
                }
                LogUtil.d(annot,inkLists.size()+"条线。");
            }

            // 文本标识（下划线、波浪线、删除线、高亮、插入符）
            readQuadPoints(annotation);
            if(annotation instanceof Caret){
                creationTime = ((Caret) annotation).getCreationDateTime();
                // The boolean returned by AppAnnotUtil.JJJlllllllllllllJi1JilJ for the document's
                // OFD flag picks the branch; both branches overwrite the intent just read, so a
                // Caret's intent ends as either "Replace" or "Insert Text".
                boolean isReplace = AppAnnotUtil.JJJlllllllllllllJi1JilJ(viewCtrl.getDoc().isOFD(), annotation);
                LogUtil.d(annot,"replaceCaret===="+isReplace);
                intent = ((Caret) annotation).getIntent();
                if(isReplace){
                    // In this branch quadPoints, and calloutRect when the returned annotation is a
                    // StrikeOut, are read from the annotation returned by
                    // AppAnnotUtil.i1llllllllllllliJllllllJ, replacing the caret's own empty
                    // array.
                    Annot annot = AppAnnotUtil.i1llllllllllllliJllllllJ(viewCtrl.getDoc().isOFD(), annotation);
                    readQuadPoints(annot);
                    intent = "Replace";
                    replaceCaret = true;
                }else{
                    intent = "Insert Text";
                    replaceCaret = false;
                }
            }

            // 线
            if (annotation instanceof Line) {
                Line line = (Line) annotation;
                // Null points are skipped, so the list holds 0 to 2 points and index 0 is the end
                // point when the start is null; position means start and end only when the size is
                // 2. lineStyles follows the same rule.
                linePoints = new ArrayList<>();
                PointF startPointF = line.getStartPoint();
                PointF endPointF = line.getEndPoint();
                if (startPointF != null){
                    linePoints.add(startPointF);
                }
                if (endPointF != null){
                    linePoints.add(endPointF);
                }
                LogUtil.d(annot,"getStartPoint="+startPointF+",getEndPoint="+endPointF);
                lineStyles = new ArrayList<>();
                String lineStartStyle = line.getLineStartingStyle();
                if (lineStartStyle != null){
                    lineStyles.add(lineStartStyle);
                }
                String lineEndStyle = line.getLineEndingStyle();
                if (lineEndStyle != null){
                    lineStyles.add(lineEndStyle);
                }
                LogUtil.d(annot,"LineStartingStyle="+lineStartStyle+",getLineEndingStyle="+lineEndStyle);
            }

            // 文本框
            if (annotation instanceof FreeText){
                FreeText freeText = (FreeText)annotation;
                DefaultAppearance defaultAppearance = freeText.getDefaultAppearance();
                // Without a default appearance or font, fontName keeps its previous value, null at
                // first, and fontSize and textColor stay 0.
                if (defaultAppearance != null && defaultAppearance.getFont() != null) {
                    fontName = defaultAppearance.getFont().getName();
                }
                LogUtil.d(annot,"fontName="+fontName);
                if (defaultAppearance != null) {
                    fontSize = defaultAppearance.getFontSize();
                    textColor = defaultAppearance.getTextColor();
                }
                LogUtil.d(annot,"fontSize="+fontSize);
                calloutLineEndingStyle = freeText.getCalloutLineEndingStyle();
                LogUtil.d(annot,"callOutLineEndingStyle="+calloutLineEndingStyle);
                LogUtil.d(annot,"freeText.getCalloutLinePointCount()="+freeText.getCalloutLinePointCount());
                // Callout points are read only when there are exactly three, in the order start,
                // knee, end; with any other count all three fields keep their previous values,
                // null at first.
                if(freeText.getCalloutLinePointCount() == 3){
                    startPoint = freeText.getCalloutLinePoint(0);
                    LogUtil.d(annot,"startPointF="+startPoint);
                    kneePoint = freeText.getCalloutLinePoint(1);
                    LogUtil.d(annot,"kneePointF="+kneePoint);
                    endPoint = freeText.getCalloutLinePoint(2);
                    LogUtil.d(annot,"endingPointF="+endPoint);
                }
            }

            // 图片文本框
            if (annotation instanceof ImageFreeText){
                ImageFreeText textImage = (ImageFreeText) annotation;
                textImage.getImage();
                Bitmap bitmap = textImage.getBitmap();
                LogUtil.d(annot,"bitmap="+bitmap);
                if (bitmap != null){
                    // The file name comes from getTypewriterImageName, so the path stays inside
                    // the temp folder. The bitmap is saved and then recycled, so it cannot be
                    // drawn afterwards. If it was already recycled nothing is written, but
                    // tmpImagePath is still set.
                    String tempImagePath = AppStorageManager.getTmpFileStr(context)+ "/" + getTypewriterImageName(textImage.getUniqueID());
                    LogUtil.d(annot,"tmpImagePath="+tempImagePath);
                    if (!bitmap.isRecycled()) {
                        BitmapUtils.saveBitmap(bitmap, tempImagePath);
                        bitmap.recycle();
                    }
                    tmpImagePath = tempImagePath;
                    // The display size is set only when a bitmap exists; otherwise both values
                    // stay at their previous values, 0 at first.
                    showWidth = textImage.getShowWidth();
                    showHeight = textImage.getShowHeight();
                }
            }

            // 注释
            if (annotation instanceof Note) {
                Note noteAnnot = (Note) annotation;
                iconName = noteAnnot.getIconName();
                LogUtil.d(annot,"noteIcon==="+iconName);
                // annotTypeName is set only here, so every other kind keeps the empty string.
                annotTypeName="Note";
            }

            // 印章类型
            if (annotation instanceof Stamp) {
                Stamp mStamp = (Stamp) annotation;
                iconName = mStamp.getIconName();
                // This overwrites the Markup subject read earlier in load(), so for stamps subject
                // equals the icon name.
                subject = iconName;
                LogUtil.d(annot,"iconName=="+subject);
                String content = mStamp.getContent();
                // A content of "psiBitmap" selects the path that splits the stamp into image
                // pieces. The pieces are extracted only while stampImages is null, so a later
                // load() keeps the first list. Any other content leads to a single cached picture.
                if ("psiBitmap".equals(content)) {
                    if (stampImages == null) {
                        stampImages = extractStampImages(mStamp);
                    }
                } else {
                    // The cache key is the MD5 of page index and unique ID concatenated as text,
                    // e.g. page 3 and ID "abc" give "3abc". For a document opened from a file, the
                    // file path is put first so that stamps in different files do not share a key.
                    if(viewCtrl.getDoc().isOpenFileStream()) {
                        String uniquId = MD5Utils.getMD5(annotation.getPage().getIndex() + annotation.getUniqueID());
                        stampPicPath = AppStorageManager.getStampPicCachePath(context, uniquId + "");

                    }else {
                        String uniquId = MD5Utils.getMD5(viewCtrl.getDoc().getFilePath() + annotation.getPage().getIndex() + annotation.getUniqueID());
                        stampPicPath = AppStorageManager.getStampPicCachePath(context, uniquId);
                    }
                    LogUtil.d(annot,stampPicPath);
                    File file = new File(stampPicPath);
                    // An existing file is reused without being written again. For OFD the stamp's
                    // raw image bytes are saved, and null bytes only log an error. Otherwise the
                    // view control renders the annotation to a bitmap, which is saved and
                    // recycled. stampPicPath is set in every case, even when no file was written.
                    if (!file.exists()) {
                        Bitmap stampBitmap;
                        if (viewCtrl.getDoc().isOFD()) {// ofd 取到的是图片数据
                            byte[] stampPicture = mStamp.getImageData();
                            if(stampPicture != null) {
                                FileUtils.saveFile(stampPicPath, stampPicture);
                            }else{
                                LogUtil.e(annot,"stamp 获取的图片信息为空！！！！");
                            }
                        }else{
                            stampBitmap = viewCtrl.getAnnotImage(annotation);// pdf 需要绘制图片
                            BitmapUtils.saveBitmap(stampBitmap, stampPicPath);
                            stampBitmap.recycle();
                        }
                    } else {
                        LogUtil.d(annot,"图片已存在！！！");
                    }
                }
            }

            // 创建的为附件类型
            if (annotation instanceof FileAttachment) {//获取附件文件名称,文件不存在的话保存本地,并取出相应的图标
                // Uses the same keying as stamp pictures. The embedded file is written only when
                // the cache path does not exist yet, and an attachment without a file spec gets an
                // empty filePath instead of null.
                FileAttachment fileAttachment = (FileAttachment) annotation;
                iconName  = fileAttachment.getIconName();
                FileSpec fileSpec = fileAttachment.getFileSpec();
                if (fileSpec != null) {
                    if(viewCtrl.getDoc().isOpenFileStream()) {
                        String md5name = MD5Utils.getMD5(annotation.getPage().getIndex() + fileAttachment.getUniqueID());
                        filePath = AppStorageManager.getFileAttachmentsCachePath(context, md5name, fileSpec);

                    }else{
                        String md5name = MD5Utils.getMD5(viewCtrl.getDoc().getFilePath() + annotation.getPage().getIndex() + fileAttachment.getUniqueID());
                        filePath = AppStorageManager.getFileAttachmentsCachePath(context, md5name, fileSpec);
                    }
                    LogUtil.d(annot,"filePath=="+filePath);
                    if(!new File(filePath).exists()) {
                        LogUtil.d(annot,"文件不存在，保存到本地");
                        FileUtils.saveFile(filePath, fileSpec);
                    }
                } else {
                    filePath = "";
                }
            }

        }catch (OFDException e) {
            LogUtil.exception(annot,e);
        }
    }

    /**
     * getStampImages is non-null only for "psiBitmap" stamps, while stampPicPath is set by load()
     * only for the other stamps; both are null before load().
     */
    class StampInfo extends AnnotInfoBase implements StampGroup{

        @Override
        public ArrayList<ImageItem> getStampImages() {
            return AnnotationModuleProvider.getStampImages(AnnotationModuleProvider.this);
        }

        @Override
        public String getStampPicPath() {
            return AnnotationModuleProvider.getStampPicPath(AnnotationModuleProvider.this);
        }
    }

    /**
     * filePath is null before load() and empty when the attachment has no file spec.
     */
    class AttachmentInfo extends AnnotInfoBase implements AttachmentItem{

        @Override
        public String getFilePath() {
            return AnnotationModuleProvider.getFilePath(AnnotationModuleProvider.this);
        }

        @Override
        public String getIconName() {
            return AnnotationModuleProvider.getIconName(AnnotationModuleProvider.this);
        }
    }

    /**
     * The icon is the Note's icon name, and the type name is always "Note" after load().
     */
    class NoteInfo extends AnnotInfoBase implements NoteSource{

        @Override
        public String getIcon() {
            return AnnotationModuleProvider.getIconName(AnnotationModuleProvider.this);
        }

        @Override
        public String getTypeName() {
            return AnnotationModuleProvider.getAnnotTypeName(AnnotationModuleProvider.this);
        }
    }

    /**
     * Extends TypewriterInfo, so the image view also serves font and callout values. Its width and
     * height stay 0 and its path null when the annotation had no bitmap.
     */
    class TypewriterImageInfo extends TypewriterInfo implements TypewriterImageSource{
        @Override
        public String getImagePath() {
            return AnnotationModuleProvider.getTmpImagePath(AnnotationModuleProvider.this);
        }

        @Override
        public int getShowWidth() {
            return AnnotationModuleProvider.getShowWidth(AnnotationModuleProvider.this);
        }

        @Override
        public int getShowHeight() {
            return AnnotationModuleProvider.getShowHeight(AnnotationModuleProvider.this);
        }
    }

    class TypewriterInfo extends AnnotInfoBase implements TypewriterState{

        @Override
        public String getFontName() {
            return AnnotationModuleProvider.getFontName(AnnotationModuleProvider.this);
        }

        @Override
        public float getFontSize() {
            return AnnotationModuleProvider.getFontSize(AnnotationModuleProvider.this);
        }

        @Override
        public long getTextColor() {
            return AnnotationModuleProvider.getTextColor(AnnotationModuleProvider.this);
        }

        @Override
        public String getCalloutLineEndingStyle() {
            return AnnotationModuleProvider.getCalloutLineEndingStyle(AnnotationModuleProvider.this);
        }

        @Override
        public PointF getKneePoint() {
            return AnnotationModuleProvider.getKneePoint(AnnotationModuleProvider.this);
        }

        @Override
        public PointF getEndPoint() {
            return AnnotationModuleProvider.getEndPoint(AnnotationModuleProvider.this);
        }

        @Override
        public PointF getStartPoint() {
            return AnnotationModuleProvider.getStartPoint(AnnotationModuleProvider.this);
        }
    }

    class LineInfo extends AnnotInfoBase implements LineStyleProvider{

        // 点聚合
        @Override
        public ArrayList<PointF> getLinePoints() {
            // Returns the live list built by load(), with 0 to 2 points as described there.
            return AnnotationModuleProvider.getLinePoints(AnnotationModuleProvider.this);
        }

        @Override
        public ArrayList<String> getLineStyles() {
            return AnnotationModuleProvider.getLineStyles(AnnotationModuleProvider.this);
        }
    }

    /**
     * Each inner list is one stroke, in path order, built by load() from the ink path.
     */
    class InkInfo extends AnnotInfoBase implements InkPointsProvider{

        @Override
        public ArrayList<ArrayList<PointF>> getInkLists() {
            return AnnotationModuleProvider.getInkLists(AnnotationModuleProvider.this);
        }
    }

    /**
     * Shared by Highlight, Caret, StrikeOut, Underline and Squiggly.
     */
    public class TextMarkupInfo  extends AnnotInfoBase implements TextAnnotSource  {

        @Override
        public TextSelector getTextSelector(){
            // load() never assigns textSelector; this returns whatever a caller stored in the
            // public field, or null.
            return textSelector;
        }

        @Override
        public QuadPoints[] getQuadPoints(){
            // Returns the field's own array, so changes made by a caller also show in the
            // provider.
            return quadPoints;
        }

        public RectF getRect() {
            // calloutRect is set only when readQuadPoints saw a StrikeOut, either the annotation
            // itself or the target of a replace caret; for other kinds it is null.
            return AnnotationModuleProvider.getCalloutRect(AnnotationModuleProvider.this);
        }

        @Override
        public DateTime getCreationDateTime(){
            // creationTime is read only for Caret annotations and is null for every other kind.
            return AnnotationModuleProvider.getCreationTime(AnnotationModuleProvider.this);
        }
    }

    // -------------------------------标注基本信息-------------------------------

    public enum ActionCallback {
        ADD,
        DELETE,
        MODIFY
    }
    /**
     * The fields below are public, so any caller can change them; the views read them through the
     * static getters whenever asked.
     */
    public int pageIndex; //标注所在页码Index
    public RectF bbox;
    public int rotation = 0;
    public long textColor;
    public Annot annotation;
    /**
     * Scaled to 0..255 by load(), not the SDK's fractional opacity.
     */
    public float opacity;
    public float borderWidth;
    public String subject;
    public String uniqueId;
    public String content;
    public String intent;
    public ActionCallback action;
    public int borderColor;
    public int showWidth;
    public int showHeight;
    public DateTime creationTime;
    public DateTime modifiedTime;
    public OFDViewCtrl viewCtrl;
    public Context context;


    /**
     * Replaced as a whole on each readQuadPoints call; empty for annotations that are not text
     * markup.
     */
    public QuadPoints[] quadPoints;
    public TextSelector textSelector;
    /**
     * Stays -1 until load() copies the SDK type code.
     */
    public int annotType = -1;
    public String annotTypeName = "";
    public boolean replaceCaret = false;


    // text_markup
    public RectF calloutRect;

    // note
    public String iconName;

    // line
    public ArrayList<PointF> linePoints; // 包括startPoint 和 endPoint
    /**
     * Start style, then end style, with null styles skipped, so the list holds 0 to 2 entries.
     */
    public ArrayList<String> lineStyles;

    // free_text
    public PointF startPoint;
    /**
     * Set only from a three-point callout line.
     */
    public PointF kneePoint;
    public PointF endPoint;
    public String calloutLineEndingStyle;
    public String fontName;
    public float fontSize;
    /**
     * Path of the PNG written for an ImageFreeText bitmap.
     */
    public String tmpImagePath;
    /**
     * Cache path of the single stamp picture, keyed by MD5 as built in load().
     */
    public String stampPicPath;
    /**
     * Cache path of the attachment's file, or empty when the attachment has no file spec.
     */
    public String filePath;

    // ink
    public ArrayList<ArrayList<PointF>> inkLists;

    // stamp_image
    public ArrayList<ImageItem> stampImages;

    /**
     * Gets the count from whichever of the four text-markup types the annotation is, then reads
     * each quad with that type's getter. Any other type leaves count at 0, giving an empty array.
     * Only a StrikeOut also sets calloutRect, as a new copy of its rect.
     */
    public final void readQuadPoints(Annot annot) throws OFDException {
        int count = 0;
        boolean isHighlight = false;
        boolean isStrikeout = false;
        boolean isUnderline = false;
        boolean isSquiggly = false;
        if(annot instanceof Highlight) {
            isHighlight = true;
            count = ((Highlight) annot).getQuadPointsCount();
        }
        if(annot instanceof StrikeOut) {
            isStrikeout = true;
            count = ((StrikeOut) annot).getQuadPointsCount();
            calloutRect = new RectF(annot.getRect());
        }
        if(annot instanceof Underline) {
            isUnderline = true;
            count = ((Underline) annot).getQuadPointsCount();
        }
        if(annot instanceof Squiggly) {
            isSquiggly = true;
            count = ((Squiggly) annot).getQuadPointsCount();
        }
        // A new array replaces the old one on each call, so the second call made for a replace
        // caret discards the first result.
        this.quadPoints = new QuadPoints[count];
        QuadPoints quadPoints;
        for (int i = 0; i < count; i++) {
            quadPoints = null;
            if(isHighlight) {
                quadPoints = ((Highlight) annot).getQuadPoints(i);
            } else if(isSquiggly) {
                quadPoints = ((Squiggly) annot).getQuadPoints(i);
            } else if(isUnderline) {
                quadPoints = ((Underline) annot).getQuadPoints(i);
            } else if(isStrikeout) {
                quadPoints = ((StrikeOut) annot).getQuadPoints(i);
            }
            this.quadPoints[i] = quadPoints;
        }
    }

    /**
     * new File(name).getName() equals name only when the unique ID has no path separator;
     * otherwise the MD5 of the ID is used. E.g. ID "a/b" gives "typeWriteImage_a/b.png", whose
     * getName() is "b.png", so the MD5 form is returned and the file stays in the temp folder.
     */
    private static String getTypewriterImageName(String uniqueId) {
        String name = "typeWriteImage_" + uniqueId + ".png";
        if (new File(name).getName().equals(name)) {
            return name;
        }
        return "typeWriteImage_" + MD5Utils.getMD5(uniqueId) + ".png";
    }

    /**
     * 解析印章类annot
     */
    public final ArrayList<ImageItem> extractStampImages(Stamp stamp) throws OFDException {

        ArrayList<ImageItem> stampImages = new ArrayList<>();
        int npsiBitMapCount = stamp.getImageObjectCount();
        if (npsiBitMapCount > 0) {
            for (int i = 0; i < npsiBitMapCount; ++i) {
                // 图片位置
                RectF imageRect = stamp.getStampImageRectByIndex(i);
                if (imageRect == null)
                    continue;
                // The file name holds the stamp (its file, page and unique ID, as the picture
                // cache of other stamps has them) and the piece's rect, so two stamps with a
                // piece at the same rect keep one file each.
                String stampKey = MD5Utils.getMD5(viewCtrl.getDoc().getFilePath() + stamp.getPage().getIndex() + stamp.getUniqueID());
                String imagePath = AppStorageManager.getPsiBitmapPath(context) + "/" + stampKey + "_" + InkBitmapUtil.buildFileName(imageRect) + ".png";
                // 图片信息
                ImageItem item = new ImageItem();
                item.rect = imageRect;
                // 判断本地是否已存在图片
                if (new File(imagePath).exists()) {
                    item.path = imagePath;
                } else {
                    byte[] svgData = stamp.getStampImageByIndex(i);
                    if (svgData != null) {
                        FileUtils.saveFile(imagePath, svgData);
                        item.path = imagePath;
                    }
                }
                stampImages.add(item);
            }
        }
        return stampImages;
    }


    /**
     * Neither constructor calls load(), and this one leaves action null.
     */
    public AnnotationModuleProvider(Context context, OFDViewCtrl viewCtrl,Annot annotation) {
        this.annotation = annotation;
        this.context = context;
        this.viewCtrl = viewCtrl;
    }

    public AnnotationModuleProvider(Context context, OFDViewCtrl viewCtrl,Annot annotation, ActionCallback actionCallback) {
        this.annotation = annotation;
        this.action = actionCallback;
        this.context = context;
        this.viewCtrl = viewCtrl;
    }

    public Annot getAnnotation() {
        return annotation;
    }

    /**
     * Changes only the annotation reference. Fields read from the previous annotation stay until
     * load() runs again, and even then fields for kinds that no longer apply, such as inkLists,
     * are not cleared.
     */
    public void setAnnotation(Annot annotation) {
        this.annotation = annotation;
    }

    public void setAction(ActionCallback action) {
        this.action = action;
    }

    public ActionCallback getAction() {
        return action;
    }

    public AnnotListener getAnnotInfo() {
        return annotInfo;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public RectF getBbox() {
        return bbox;
    }

    public int getAnnotType() {
        return annotType;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * Changes only this field, not the annotation; the next load() overwrites it with the
     * annotation's ID.
     */
    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * The static getters below back the inner views. Each returns the field of the provider it is
     * given, which the views pass as the enclosing instance.
     */
    public static String getFontName(AnnotationModuleProvider provider){
        return provider.fontName;
    }

    public static float getFontSize(AnnotationModuleProvider provider){
        return provider.fontSize;
    }

    public static String getContent(AnnotationModuleProvider provider){
        return provider.content;
    }

    public static String getUniqueId(AnnotationModuleProvider provider){
        return provider.uniqueId;
    }

    public static int getRotation(AnnotationModuleProvider provider){
        return provider.rotation;
    }

    public static float getBorderWidth(AnnotationModuleProvider provider){
        return provider.borderWidth;
    }

    public static int getBorderColor(AnnotationModuleProvider provider){
        return provider.borderColor;
    }

    public static float getOpacity(AnnotationModuleProvider provider){
        return provider.opacity;
    }

    public static RectF getBbox(AnnotationModuleProvider provider){
        return provider.bbox;
    }

    public static DateTime getModifiedTime(AnnotationModuleProvider provider){
        return provider.modifiedTime;
    }

    public static String getIntent(AnnotationModuleProvider provider){
        return provider.intent;
    }

    public static String getSubject(AnnotationModuleProvider provider){
        return provider.subject;
    }

    public static int getPageIndex(AnnotationModuleProvider provider){
        return provider.pageIndex;
    }
    public static int getAnnotType(AnnotationModuleProvider provider){
        return provider.annotType;
    }

    public static RectF getCalloutRect(AnnotationModuleProvider provider){
        return provider.calloutRect;
    }

    public static DateTime getCreationTime(AnnotationModuleProvider provider){
        return provider.creationTime;
    }

    /**
     * The return type is the raw ArrayList, so InkInfo returns it as a typed list through an
     * unchecked conversion; the other list getters below work the same way.
     */
    public static ArrayList getInkLists(AnnotationModuleProvider provider){
        return provider.inkLists;
    }

    public static ArrayList getLinePoints(AnnotationModuleProvider provider){
        return provider.linePoints;
    }

    public static ArrayList getLineStyles(AnnotationModuleProvider provider){
        return provider.lineStyles;
    }

    public static PointF getStartPoint(AnnotationModuleProvider provider){
        return provider.startPoint;
    }

    public static PointF getKneePoint(AnnotationModuleProvider provider){
        return provider.kneePoint;
    }

    public static PointF getEndPoint(AnnotationModuleProvider provider){
        return provider.endPoint;
    }

    public static String getCalloutLineEndingStyle(AnnotationModuleProvider provider){
        return provider.calloutLineEndingStyle;
    }

    public static String getTmpImagePath(AnnotationModuleProvider provider){
        return provider.tmpImagePath;
    }

    /**
     * Null unless load() handled a "psiBitmap" stamp.
     */
    public static ArrayList getStampImages(AnnotationModuleProvider provider){
        return provider.stampImages;
    }

    public static String getStampPicPath(AnnotationModuleProvider provider){
        return provider.stampPicPath;
    }

    public static long getTextColor(AnnotationModuleProvider provider){
        return provider.textColor;
    }

    public static String getIconName(AnnotationModuleProvider provider){
        return provider.iconName;
    }

    public static String getFilePath(AnnotationModuleProvider provider){
        return provider.filePath;
    }

    public static int getShowWidth(AnnotationModuleProvider provider){
        return provider.showWidth;
    }

    public static int getShowHeight(AnnotationModuleProvider provider){
        return provider.showHeight;
    }

    /**
     * Empty for every kind except Note after load().
     */
    public static String getAnnotTypeName(AnnotationModuleProvider provider){
        return provider.annotTypeName;
    }
}
