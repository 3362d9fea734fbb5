/*
 * Holds the viewer's configuration as one mutable object of public fields, most of them switches
 * and values that other code reads through plain getters. Each field starts from its declaration's
 * initializer or, where it has none, from Java's default of false, 0 or null. A caller may set a
 * field directly or through its setter, but the two are not always equal. setAnnotDataList,
 * setReviewEnable, setInkSignPicsPath, setLibFeature, setContainerMargin and setTopToolBarBgColor
 * each do more than copy one argument into one field. Writing those fields directly skips that
 * extra work, and where two setters touch the same field, the later call wins.
 */
package com.mivabex.uiextensions;

import android.content.Context;
import android.view.View;

import com.mivabex.sdk.common.LibFeature;
import com.mivabex.sdk.common.Library;
import com.mivabex.sdk.pdf.signature.SealCallback;
import com.mivabex.sdk.pdf.signature.SealInfo;
import com.mivabex.sdk.waterMarker.ImageWaterMarker;
import com.mivabex.sdk.waterMarker.TextWaterMarker;
import com.mivabex.uiextensions.annots.fileAttachment.FileAttachmentCallback;
import com.mivabex.uiextensions.annots.freetext.TypeWriterCallback;
import com.mivabex.uiextensions.fragment.bean.ReviewAnnotData;
import com.mivabex.uiextensions.inksign.InkSignModule;
import com.mivabex.uiextensions.modules.threedimen.ThreeDimenFileCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field at its declared
 * or default value. No setter checks ranges, so values such as a negative zoom or copy count are
 * stored exactly as given.
 */
public class Params {
    /**
     * In this group only saveOriginalFileAllowed starts true; the other seven start false until
     * they are set.
     */
    public boolean saveOriginalFileAllowed = true;
    public boolean undoEnable = false;
    public boolean redoEnable = false;
    public boolean navigationEnable = false;
    public boolean inkSignEnable = false;
    public boolean textReflowEnable = false;
    public boolean readEnable = false;
    /**
     * setReviewEnable writes this field together with annotateEnable, so turning review off also
     * turns annotation off unless setAnnotateEnable is called afterwards.
     */
    public boolean reviewEnable = false;

    /**
     * Starts true even though reviewEnable starts false, so the two only match after
     * setReviewEnable has run.
     */
    public boolean annotateEnable = true;
    /**
     * Starts as an empty list rather than null, so getAnnotDataList returns a usable list until
     * setAnnotDataList or a direct write stores null.
     */
    public List<ReviewAnnotData> annotDataList = new ArrayList<>();
    /**
     * Stays true until setAnnotDataList clears it. Assigning annotDataList directly leaves this
     * flag true, so the custom list and the flag can disagree.
     */
    public boolean defaultAnnotFunList = true;
    public boolean readTextReflowEnable = false;
    /**
     * The reading-mode switches from here to readThumbnailEnable all start true; readTopMoreEnable
     * below is the only one in the group that starts false.
     */
    public boolean readScreenRotateEnable = true;
    public boolean readSinglePageTabEnable = true;
    public boolean readContinuePageTabEnable = true;
    public boolean readSystemLightEnable = true;
    public boolean readBackcolorEnable = true;
    public boolean readClipEnable = true;
    public boolean readThumbnailEnable = true;
    public boolean readTopMoreEnable = false;

    /**
     * These two names start with a capital letter, so their setters assign them without this. Both
     * are 0 until set.
     */
    public int SignPicShowWidth;
    public int SignPicShowHeight;
    public View.OnClickListener textReflowClickListener;
    /**
     * Stored as a plain int with 100 as the starting value; setTextReflowZoom accepts any int
     * without clamping it.
     */
    public int textReflowZoom = 100;
    public List<String> typeWriterCommendList;
    public String extFontPath;
    public boolean topTipsEnable = false;

    /**
     * Read back through isSOFD; the getter and setter use the upper-case spelling while the field
     * is lower-case.
     */
    public boolean sofd = false;
    /**
     * Has no initializer, so it starts false like sofd, but through Java's default value instead
     * of an explicit one.
     */
    public boolean sofdFromLocal;

    public boolean showPopupWhenSelectedAnnot = true;
    public boolean showLicenseInfo = false;
    public boolean sealPreview = false;
    public SealInfo seal;
    public SealCallback sealCallback;
    public String sealJson;

    /**
     * Starts false; the shown code only stores and returns it.
     */
    public boolean localEnvTest = false;

    public float xPos = 0.0f;
    public float yPos = 0.0f;

    public boolean debug = false;

    /**
     * Stored and returned as the same array reference, so changes the caller makes to the array
     * after setFileBytes are seen by every later reader.
     */
    public byte[] fileBytes;
    /**
     * Starts at 0 and is stored as given; the shown code attaches no meaning to particular values.
     */
    public int fileBytesFormat = 0;

    public TextWaterMarker textWaterMarker;
    public ImageWaterMarker imageWaterMarker;
    /**
     * A float that starts at 1.0f, read back through getBackImageZoom without any change.
     */
    public float backImageZoom = 1.0f;

    public boolean saveAutoClose = true;
    public boolean topToolBarVisible = true;
    /**
     * 0 here means nothing has been set yet: getTopToolBarBgColor treats 0 and -1 alike and
     * returns the white resource color for both.
     */
    public int topToolBarBgColor = 0;
    public int containerMarginTop = 0;
    public int containerMarginBottom = 0;

    /**
     * A long that starts at -1, while setTimeout takes an int. Through the setter only int-range
     * values can be stored, but a direct write can store any long.
     */
    public long timeout = -1;

    public int port;
    public String fileName;
    public String SOFDRight;
    public ThreeDimenFileCallback threeDimenCallback;
    public TypeWriterCallback typewriterCallback;
    public boolean typeWriterInclusionImage = false;
    public boolean mixPicTime = false;
    public boolean press = false;
    public String reviewName;
    public String readName;
    public boolean showSaveLoadingDialog = true;
    public String noteDialogTitle;
    /**
     * Starts at -1 rather than 0, and no setter maps it to anything else. printPages below has no
     * initializer and starts null.
     */
    public int printCopies = -1;
    public String printPages;
    public boolean exportEnable = true;
    public boolean printRenderAnnotEnabled = true;
    public String textReflowName;

    public boolean cache;
    /**
     * The literal is larger than Integer.MAX_VALUE, so as an int it is stored as a negative
     * number. Compare it as a full int and not as a positive magnitude.
     */
    public int color = 0xFF000000;
    /**
     * 0xFF equals 255, the largest value that fits in one byte. setOpacity stores any int without
     * limiting it to that range.
     */
    public int opacity = 0xFF;
    /**
     * A float that starts at 1; setThickness stores any float, including 0 or negative values.
     */
    public float thickness = 1;
    public boolean slideTurnPage = true;


    public String id;
    public String ip;
    public String sn;
    public String password;
    /**
     * Has no initializer and starts at 0. setPageIndex stores any int without checking it against
     * a page count.
     */
    public int pageIndex;
    public String filePath;

    public boolean autoPageWhenSpeak = true;
    public boolean backgroundSpeak = true;
    public boolean latestPageIndexEnable = false;
    public boolean doubleClickZoomEnable = true;
    public String finalFontFile;
    public String originalSOFDPath;
    /**
     * Starts as an empty list. The getter returns this same object, so callers who add to it
     * change what later readers see.
     */
    public ArrayList<Integer> pageControlList = new ArrayList<>();

    /**
     * A boxed Boolean, not a primitive, so setNightMode(null) is accepted. Code that unboxes
     * getNightMode() then throws NullPointerException.
     */
    public Boolean nightMode = false;
    public boolean patchLoadEnable = true;
    public boolean pageNumberEnable = true;
    public boolean parse3DFileEnable = false;
    public boolean autoCloseActivity = true;
    /**
     * Has no initializer, so it starts null. Together with true and false this gives three states,
     * and a reader must check for null before unboxing.
     */
    public Boolean userSwitchNightDayMode;
    public boolean showRightAnnotList = false;
    public boolean saveBgImageCacheFile = false;
    public String inkSignPicsPath;
    /**
     * Declared as a float starting at 10, but setAnnotSelectTolerance takes an int. Through the
     * setter only whole numbers can be stored; a direct write can store fractions.
     */
    public float annotSelectTolerance = 10;
    /**
     * Starts at 0 and is stored as given; no setter limits it to a set of values.
     */
    public int annotMenuOrientation = 0;

    public boolean bookmarkEnable = false;
    public boolean printEnable = false;
    public boolean shareEnable = false;
    public boolean searchEnable = false;
    public InkSignModule.InkSignModuleInter inkSignModuleInter;
    public FileAttachmentCallback fileAttachmentCallback;
    public boolean readSpeakEnable = true;
    public boolean signEnable = false;
    public boolean signatureEnable = false;
    public String inkSignName;
    public String signTime;
    public String signPicPath;
    public String mixPicTimeImgPath;
    public boolean readModuleEnable = false;
    public boolean propertyMore = false;
    public boolean moreBottomEnable = false;

    /**
     * Only setLibFeature also passes the value to Library.setFeature. Assigning this field
     * directly changes the stored reference but not the library's feature.
     */
    public LibFeature libFeature;

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this configuration.
     */
    public List<ReviewAnnotData> getAnnotDataList() {
        return annotDataList;
    }

    public int getAnnotMenuOrientation() {
        return annotMenuOrientation;
    }

    public float getAnnotSelectTolerance() {
        return annotSelectTolerance;
    }

    public float getBackImageZoom() {
        return backImageZoom;
    }

    public int getColor() {
        return color;
    }

    public int getContainerMarginBottom() {
        return containerMarginBottom;
    }

    public int getContainerMarginTop() {
        return containerMarginTop;
    }

    public String getExtFontPath() {
        return extFontPath;
    }

    public FileAttachmentCallback getFileAttachmentCallback() {
        return fileAttachmentCallback;
    }

    /**
     * Returns the same array given to setFileBytes, or null if none was set.
     */
    public byte[] getFileBytes() {
        return fileBytes;
    }

    public int getFileBytesFormat() {
        return fileBytesFormat;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFinalFontFile() {
        return finalFontFile;
    }

    public String getId() {
        return id;
    }

    public ImageWaterMarker getImageWaterMarker() {
        return imageWaterMarker;
    }

    public InkSignModule.InkSignModuleInter getInkSignModuleInter() {
        return inkSignModuleInter;
    }

    public String getInkSignName() {
        return inkSignName;
    }

    public String getInkSignPicsPath() {
        return inkSignPicsPath;
    }

    public String getIp() {
        return ip;
    }

    public LibFeature getLibFeature() {
        return libFeature;
    }

    public String getMixPicTimeImgPath() {
        return mixPicTimeImgPath;
    }

    /**
     * May return null when setNightMode(null) was called, because the field is a boxed Boolean.
     */
    public Boolean getNightMode() {
        return nightMode;
    }

    public String getNoteDialogTitle() {
        return noteDialogTitle;
    }

    public int getOpacity() {
        return opacity;
    }

    public String getOriginalSOFDPath() {
        return originalSOFDPath;
    }

    /**
     * Returns the live list; see the field for what sharing it means.
     */
    public ArrayList<Integer> getPageControlList() {
        return pageControlList;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getPassword() {
        return password;
    }

    public int getPort() {
        return port;
    }

    public int getPrintCopies() {
        return printCopies;
    }

    public String getPrintPages() {
        return printPages;
    }

    public String getReadName() {
        return readName;
    }

    public String getReviewName() {
        return reviewName;
    }

    public String getSOFDRight() {
        return SOFDRight;
    }

    public SealInfo getSeal() {
        return seal;
    }

    public SealCallback getSealCallback() {
        return sealCallback;
    }

    public String getSealJson() {
        return sealJson;
    }

    public String getSignPicPath() {
        return signPicPath;
    }

    public int getSignPicShowHeight() {
        return SignPicShowHeight;
    }

    public int getSignPicShowWidth() {
        return SignPicShowWidth;
    }

    public String getSignTime() {
        return signTime;
    }

    public String getSn() {
        return sn;
    }

    public View.OnClickListener getTextReflowClickListener() {
        return textReflowClickListener;
    }

    public String getTextReflowName() {
        return textReflowName;
    }

    public int getTextReflowZoom() {
        return textReflowZoom;
    }

    public TextWaterMarker getTextWaterMarker() {
        return textWaterMarker;
    }

    public float getThickness() {
        return thickness;
    }

    public ThreeDimenFileCallback getThreeDimenCallback() {
        return threeDimenCallback;
    }

    /**
     * Returns -1 until setTimeout or a direct write replaces it.
     */
    public long getTimeout() {
        return timeout;
    }

    /**
     * Maps the two marker values to a color: a stored 0 (the default, never set) or -1 is replaced
     * by the white color resource read through the context, and any other value is returned as
     * stored. For example, with nothing set, the field holds 0 and the resource color is returned;
     * after setTopToolBarBgColor(ctx, 5), this returns 5. The context is used only in the 0 and -1
     * cases, so a null context fails only then.
     */
    public int getTopToolBarBgColor(Context context) {
        return (topToolBarBgColor == 0 || topToolBarBgColor == -1) ? context.getResources().getColor(R.color.ux_color_white) : topToolBarBgColor;
    }

    public List<String> getTypeWriterCommendList() {
        return typeWriterCommendList;
    }

    public TypeWriterCallback getTypewriterCallback() {
        return typewriterCallback;
    }

    /**
     * Returns null until set, so callers must handle three states and not just true or false.
     */
    public Boolean getUserSwitchNightDayMode() {
        return userSwitchNightDayMode;
    }

    public float getXPos() {
        return xPos;
    }

    public float getYPos() {
        return yPos;
    }

    public boolean isAnnotateEnable() {
        return annotateEnable;
    }

    public boolean isAutoCloseActivity() {
        return autoCloseActivity;
    }

    public boolean isAutoPageWhenSpeak() {
        return autoPageWhenSpeak;
    }

    public boolean isBackgroundSpeak() {
        return backgroundSpeak;
    }

    public boolean isBookmarkEnable() {
        return bookmarkEnable;
    }

    public boolean isCache() {
        return cache;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isDefaultAnnotFunList() {
        return defaultAnnotFunList;
    }

    public boolean isDoubleClickZoomEnable() {
        return doubleClickZoomEnable;
    }

    public boolean isExportEnable() {
        return exportEnable;
    }

    public boolean isInkSignEnable() {
        return inkSignEnable;
    }

    public boolean isLatestPageIndexEnable() {
        return latestPageIndexEnable;
    }

    public boolean isLocalEnvTest() {
        return localEnvTest;
    }

    public boolean isMixPicTime() {
        return mixPicTime;
    }

    public boolean isMoreBottomEnable() {
        return moreBottomEnable;
    }

    public boolean isNavigationEnable() {
        return navigationEnable;
    }

    public boolean isPageNumberEnable() {
        return pageNumberEnable;
    }

    public boolean isParse3DFileEnable() {
        return parse3DFileEnable;
    }

    public boolean isPatchLoadEnable() {
        return patchLoadEnable;
    }

    public boolean isPress() {
        return press;
    }

    public boolean isPrintEnable() {
        return printEnable;
    }

    public boolean isPrintRenderAnnotEnabled() {
        return printRenderAnnotEnabled;
    }


    public boolean isPropertyMore() {
        return propertyMore;
    }

    public boolean isReadBackcolorEnable() {
        return readBackcolorEnable;
    }

    public boolean isReadClipEnable() {
        return readClipEnable;
    }

    public boolean isReadContinuePageTabEnable() {
        return readContinuePageTabEnable;
    }

    public boolean isReadEnable() {
        return readEnable;
    }

    public boolean isReadModuleEnable() {
        return readModuleEnable;
    }

    public boolean isReadScreenRotateEnable() {
        return readScreenRotateEnable;
    }

    public boolean isReadSinglePageTabEnable() {
        return readSinglePageTabEnable;
    }

    public boolean isReadSpeakEnable() {
        return readSpeakEnable;
    }

    public boolean isReadSystemLightEnable() {
        return readSystemLightEnable;
    }

    public boolean isReadTextReflowEnable() {
        return readTextReflowEnable;
    }

    public boolean isReadThumbnailEnable() {
        return readThumbnailEnable;
    }

    public boolean isReadTopMoreEnable() {
        return readTopMoreEnable;
    }

    public boolean isRedoEnable() {
        return redoEnable;
    }

    public boolean isReviewEnable() {
        return reviewEnable;
    }

    public boolean isSOFD() {
        return sofd;
    }

    public boolean isSOFDFromLocal() {
        return sofdFromLocal;
    }

    public boolean isSaveAutoClose() {
        return saveAutoClose;
    }

    public boolean isSaveBgImageCacheFile() {
        return saveBgImageCacheFile;
    }

    public boolean isSaveOriginalFileAllowed() {
        return saveOriginalFileAllowed;
    }

    public boolean isSealPreview() {
        return sealPreview;
    }

    public boolean isSearchEnable() {
        return searchEnable;
    }

    public boolean isShareEnable() {
        return shareEnable;
    }

    public boolean isShowLicenseInfo() {
        return showLicenseInfo;
    }

    public boolean isShowPopupWhenSelectedAnnot() {
        return showPopupWhenSelectedAnnot;
    }

    public boolean isShowRightAnnotList() {
        return showRightAnnotList;
    }

    public boolean isShowSaveLoadingDialog() {
        return showSaveLoadingDialog;
    }

    public boolean isSignEnable() {
        return signEnable;
    }

    public boolean isSignatureEnable() {
        return signatureEnable;
    }

    public boolean isSlideTurnPage() {
        return slideTurnPage;
    }

    public boolean isTextReflowEnable() {
        return textReflowEnable;
    }

    public boolean isTopTipsEnable() {
        return topTipsEnable;
    }

    public boolean isTopToolBarVisible() {
        return topToolBarVisible;
    }

    public boolean isTypeWriterInclusionImage() {
        return typeWriterInclusionImage;
    }

    public boolean isUndoEnable() {
        return undoEnable;
    }

    /**
     * Storing a list also clears defaultAnnotFunList, which tells readers that a custom list is in
     * use. Calling setDefaultAnnotFunList(true) afterwards sets the flag again but keeps this
     * list. A null argument is stored as is, and the flag is still cleared.
     */
    public void setAnnotDataList(List<ReviewAnnotData> annotDataList) {
        this.defaultAnnotFunList = false;
        this.annotDataList = annotDataList;
    }

    public void setAnnotMenuOrientation(int annotMenuOrientation) {
        this.annotMenuOrientation = annotMenuOrientation;
    }

    /**
     * The int argument widens to float when assigned, so fractional tolerances can only be set by
     * writing the field directly.
     */
    public void setAnnotSelectTolerance(int annotSelectTolerance) {
        this.annotSelectTolerance = annotSelectTolerance;
    }

    public void setAnnotateEnable(boolean annotateEnable) {
        this.annotateEnable = annotateEnable;
    }

    public void setAutoCloseActivity(boolean autoCloseActivity) {
        this.autoCloseActivity = autoCloseActivity;
    }

    public void setAutoPageWhenSpeak(boolean autoPageWhenSpeak) {
        this.autoPageWhenSpeak = autoPageWhenSpeak;
    }

    public void setBackImageZoom(float backImageZoom) {
        this.backImageZoom = backImageZoom;
    }

    public void setBackgroundSpeak(boolean backgroundSpeak) {
        this.backgroundSpeak = backgroundSpeak;
    }

    public void setBookmarkEnable(boolean bookmarkEnable) {
        this.bookmarkEnable = bookmarkEnable;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Sets both margins in one call. There is no setter for one margin alone, so changing one
     * requires passing the current value of the other.
     */
    public void setContainerMargin(int containerMarginTop, int containerMarginBottom) {
        this.containerMarginTop = containerMarginTop;
        this.containerMarginBottom = containerMarginBottom;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Only writes the flag; annotDataList stays as it is. Calling this after setAnnotDataList
     * overrides the false that call stored.
     */
    public void setDefaultAnnotFunList(boolean defaultAnnotFunList) {
        this.defaultAnnotFunList = defaultAnnotFunList;
    }

    public void setDoubleClickZoomEnable(boolean doubleClickZoomEnable) {
        this.doubleClickZoomEnable = doubleClickZoomEnable;
    }

    public void setExportEnable(boolean exportEnable) {
        this.exportEnable = exportEnable;
    }

    public void setExtFontPath(String extFontPath) {
        this.extFontPath = extFontPath;
    }

    public void setFileAttachmentCallback(FileAttachmentCallback fileAttachmentCallback) {
        this.fileAttachmentCallback = fileAttachmentCallback;
    }

    public void setFileBytes(byte[] fileBytes) {
        this.fileBytes = fileBytes;
    }

    public void setFileBytesFormat(int fileBytesFormat) {
        this.fileBytesFormat = fileBytesFormat;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFinalFontFile(String finalFontFile) {
        this.finalFontFile = finalFontFile;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageWaterMarker(ImageWaterMarker imageWaterMarker) {
        this.imageWaterMarker = imageWaterMarker;
    }

    public void setInkSignEnable(boolean inkSignEnable) {
        this.inkSignEnable = inkSignEnable;
    }

    public void setInkSignModuleInter(InkSignModule.InkSignModuleInter inkSignModuleInter) {
        this.inkSignModuleInter = inkSignModuleInter;
    }

    public void setInkSignName(String inkSignName) {
        this.inkSignName = inkSignName;
    }

    /**
     * The field is assigned before the directory step, so it holds the path even if that step
     * throws or does nothing. A null path throws NullPointerException from the File constructor.
     */
    public void setInkSignPicsPath(String inkSignPicsPath) {
        this.inkSignPicsPath = inkSignPicsPath;
        // mkdirs also creates any missing parent folders. Its boolean result is not read, so a
        // folder that could not be created is not reported here.
        File file = new File(inkSignPicsPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLatestPageIndexEnable(boolean latestPageIndexEnable) {
        this.latestPageIndexEnable = latestPageIndexEnable;
    }

    /**
     * Besides storing the value, this passes it straight to the library. The library's feature
     * therefore changes at the moment of this call, not when this configuration is later read.
     */
    public void setLibFeature(LibFeature libFeature) {
        this.libFeature = libFeature;
        Library.setFeature(libFeature);
    }

    public void setLocalEnvTest(boolean localEnvTest) {
        this.localEnvTest = localEnvTest;
    }

    public void setMixPicTime(boolean mixPicTime) {
        this.mixPicTime = mixPicTime;
    }

    public void setMixPicTimeImgPath(String mixPicTimeImgPath) {
        this.mixPicTimeImgPath = mixPicTimeImgPath;
    }

    public void setMoreBottomEnable(boolean moreBottomEnable) {
        this.moreBottomEnable = moreBottomEnable;
    }

    public void setNavigationEnable(boolean navigationEnable) {
        this.navigationEnable = navigationEnable;
    }

    /**
     * Accepts null because the parameter is a boxed Boolean; see the field for what that means for
     * readers.
     */
    public void setNightMode(Boolean nightMode) {
        this.nightMode = nightMode;
    }

    public void setNoteDialogTitle(String noteDialogTitle) {
        this.noteDialogTitle = noteDialogTitle;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public void setOriginalSOFDPath(String originalSOFDPath) {
        this.originalSOFDPath = originalSOFDPath;
    }

    /**
     * Replaces the list reference instead of copying items into the existing list. Code holding
     * the earlier list from getPageControlList keeps the old object.
     */
    public void setPageControlList(ArrayList<Integer> pageControlList) {
        this.pageControlList = pageControlList;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageNumberEnable(boolean pageNumberEnable) {
        this.pageNumberEnable = pageNumberEnable;
    }

    public void setParse3DFileEnable(boolean parse3DFileEnable) {
        this.parse3DFileEnable = parse3DFileEnable;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPatchLoadEnable(boolean patchLoadEnable) {
        this.patchLoadEnable = patchLoadEnable;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setPress(boolean press) {
        this.press = press;
    }

    public void setPrintCopies(int printCopies) {
        this.printCopies = printCopies;
    }

    public void setPrintEnable(boolean printEnable) {
        this.printEnable = printEnable;
    }

    public void setPrintPages(String printPages) {
        this.printPages = printPages;
    }

    public void setPrintRenderAnnotEnabled(boolean printRenderAnnotEnabled) {
        this.printRenderAnnotEnabled = printRenderAnnotEnabled;
    }

    public void setPropertyMore(boolean propertyMore) {
        this.propertyMore = propertyMore;
    }

    public void setReadBackcolorEnable(boolean readBackcolorEnable) {
        this.readBackcolorEnable = readBackcolorEnable;
    }

    public void setReadClipEnable(boolean readClipEnable) {
        this.readClipEnable = readClipEnable;
    }

    public void setReadContinuePageTabEnable(boolean readContinuePageTabEnable) {
        this.readContinuePageTabEnable = readContinuePageTabEnable;
    }

    public void setReadEnable(boolean readEnable) {
        this.readEnable = readEnable;
    }

    public void setReadModuleEnable(boolean readModuleEnable) {
        this.readModuleEnable = readModuleEnable;
    }

    public void setReadName(String readName) {
        this.readName = readName;
    }

    public void setReadScreenRotateEnable(boolean readScreenRotateEnable) {
        this.readScreenRotateEnable = readScreenRotateEnable;
    }

    public void setReadSinglePageTabEnable(boolean readSinglePageTabEnable) {
        this.readSinglePageTabEnable = readSinglePageTabEnable;
    }

    public void setReadSpeakEnable(boolean readSpeakEnable) {
        this.readSpeakEnable = readSpeakEnable;
    }

    public void setReadSystemLightEnable(boolean readSystemLightEnable) {
        this.readSystemLightEnable = readSystemLightEnable;
    }

    public void setReadTextReflowEnable(boolean readTextReflowEnable) {
        this.readTextReflowEnable = readTextReflowEnable;
    }

    public void setReadThumbnailEnable(boolean readThumbnailEnable) {
        this.readThumbnailEnable = readThumbnailEnable;
    }

    public void setReadTopMoreEnable(boolean readTopMoreEnable) {
        this.readTopMoreEnable = readTopMoreEnable;
    }

    public void setRedoEnable(boolean redoEnable) {
        this.redoEnable = redoEnable;
    }

    /**
     * Writes two fields: annotation follows review. So setReviewEnable(false) turns annotation
     * off. To have review off but annotation on, call setAnnotateEnable(true) after this setter.
     */
    public void setReviewEnable(boolean reviewEnable) {
        this.reviewEnable = reviewEnable;
        this.annotateEnable = reviewEnable;
    }

    public void setReviewName(String reviewName) {
        this.reviewName = reviewName;
    }

    /**
     * Writes the lower-case sofd field that isSOFD reads.
     */
    public void setSOFD(boolean sofd) {
        this.sofd = sofd;
    }

    public void setSOFDFromLocal(boolean sofdFromLocal) {
        this.sofdFromLocal = sofdFromLocal;
    }

    public void setSOFDRight(String SOFDRight) {
        this.SOFDRight = SOFDRight;
    }

    public void setSaveAutoClose(boolean saveAutoClose) {
        this.saveAutoClose = saveAutoClose;
    }

    public void setSaveBgImageCacheFile(boolean saveBgImageCacheFile) {
        this.saveBgImageCacheFile = saveBgImageCacheFile;
    }

    public void setSaveOriginalFileAllowed(boolean saveOriginalFileAllowed) {
        this.saveOriginalFileAllowed = saveOriginalFileAllowed;
    }

    public void setSeal(SealInfo seal) {
        this.seal = seal;
    }

    public void setSealCallback(SealCallback sealCallback) {
        this.sealCallback = sealCallback;
    }

    public void setSealJson(String sealJson) {
        this.sealJson = sealJson;
    }

    public void setSealPreview(boolean sealPreview) {
        this.sealPreview = sealPreview;
    }

    public void setSearchEnable(boolean searchEnable) {
        this.searchEnable = searchEnable;
    }

    public void setShareEnable(boolean shareEnable) {
        this.shareEnable = shareEnable;
    }

    public void setShowLicenseInfo(boolean showLicenseInfo) {
        this.showLicenseInfo = showLicenseInfo;
    }

    public void setShowPopupWhenSelectedAnnot(boolean showPopupWhenSelectedAnnot) {
        this.showPopupWhenSelectedAnnot = showPopupWhenSelectedAnnot;
    }

    public void setShowRightAnnotList(boolean showRightAnnotList) {
        this.showRightAnnotList = showRightAnnotList;
    }

    public void setShowSaveLoadingDialog(boolean showSaveLoadingDialog) {
        this.showSaveLoadingDialog = showSaveLoadingDialog;
    }

    public void setSignEnable(boolean signEnable) {
        this.signEnable = signEnable;
    }

    public void setSignPicPath(String signPicPath) {
        this.signPicPath = signPicPath;
    }

    /**
     * The parameter's lower-case name differs from the field's capitalised one, so the plain
     * assignment reaches the field without this. The same holds for the width setter below.
     */
    public void setSignPicShowHeight(int signPicShowHeight) {
        SignPicShowHeight = signPicShowHeight;
    }

    public void setSignPicShowWidth(int signPicShowWidth) {
        SignPicShowWidth = signPicShowWidth;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public void setSignatureEnable(boolean signatureEnable) {
        this.signatureEnable = signatureEnable;
    }

    public void setSlideTurnPage(boolean slideTurnPage) {
        this.slideTurnPage = slideTurnPage;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setTextReflowClickListener(View.OnClickListener textReflowClickListener) {
        this.textReflowClickListener = textReflowClickListener;
    }

    public void setTextReflowEnable(boolean textReflowEnable) {
        this.textReflowEnable = textReflowEnable;
    }

    public void setTextReflowName(String textReflowName) {
        this.textReflowName = textReflowName;
    }

    public void setTextReflowZoom(int textReflowZoom) {
        this.textReflowZoom = textReflowZoom;
    }

    public void setTextWaterMarker(TextWaterMarker textWaterMarker) {
        this.textWaterMarker = textWaterMarker;
    }

    public void setThickness(float thickness) {
        this.thickness = thickness;
    }

    public void setThreeDimenCallback(ThreeDimenFileCallback threeDimenCallback) {
        this.threeDimenCallback = threeDimenCallback;
    }

    /**
     * The int argument widens to the long field, so passing -1 restores the starting value. Values
     * beyond the int range can only be stored by writing the field directly.
     */
    public void setTimeout(int requestTimeout) {
        this.timeout = requestTimeout;
    }

    public void setTopTipsEnable(boolean topTipsEnable) {
        this.topTipsEnable = topTipsEnable;
    }

    /**
     * The Context is needed only when the argument is -1. In that case, the resolved resource
     * color is stored instead of -1, so the getter returns it unchanged unless it happens to equal
     * 0 or -1. Passing 0 stores 0, and the getter resolves it later.
     */
    public void setTopToolBarBgColor(Context context, int topToolBarBgColor) {
        // Only -1 is resolved here; 0 is stored as given and handled by getTopToolBarBgColor.
        if (topToolBarBgColor == -1) {
            this.topToolBarBgColor = context.getResources().getColor(R.color.ux_color_white);
        } else {
            this.topToolBarBgColor = topToolBarBgColor;
        }
    }


    public void setTopToolBarVisible(boolean topToolBarVisible) {
        this.topToolBarVisible = topToolBarVisible;
    }

    public void setTypeWriterCommendList(List<String> typeWriterCommendList) {
        this.typeWriterCommendList = typeWriterCommendList;
    }

    public void setTypeWriterInclusionImage(boolean typeWriterInclusionImage) {
        this.typeWriterInclusionImage = typeWriterInclusionImage;
    }

    public void setTypewriterCallback(TypeWriterCallback typewriterCallback) {
        this.typewriterCallback = typewriterCallback;
    }

    public void setUndoEnable(boolean undoEnable) {
        this.undoEnable = undoEnable;
    }

    /**
     * Accepts null, which puts the field back into its starting, unset state.
     */
    public void setUserSwitchNightDayMode(Boolean userSwitchNightDayMode) {
        this.userSwitchNightDayMode = userSwitchNightDayMode;
    }

    /**
     * Stored as given; no setter checks xPos or yPos against any bounds.
     */
    public void setXPos(float xPos) {
        this.xPos = xPos;
    }

    public void setYPos(float yPos) {
        this.yPos = yPos;
    }
}
