/*
 * Sets up and holds a text-annotation tool. loadModule builds a TypewriterToolHandler and a
 * TypewriterAnnotHandler, gives each its own PropertyBarImpl, registers three view-control
 * listeners and then seeds the tool handler with stored style values. The style setters keep a
 * copy of each value in this module's fields and pass it on to the tool handler, while the
 * listener setters hand one listener to both handlers. Stored preferences are read by tool type in
 * initCurrentValue and written by module name in the saveUser methods. Several methods use the
 * handlers or property bars without a null check, so loadModule must run before them, and
 * unloadModule detaches the same listener instances that loadModule attached.
 */
package com.mivabex.uiextensions.annots.freetext.typewriter;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.ToolHandler;
import com.mivabex.uiextensions.annots.AbstractToolHandler;
import com.mivabex.uiextensions.annots.freetext.TypeWriterCallback;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

import app.reader.ui.annot.AnnotHandler;
import annot.info.AbstractAnnotModule;
import app.reader.ui.font.loader.FontLoader;
import app.typewriter.RecoveryListener;
import app.typewriter.ToolLongClickListener;
import app.typewriter.FlagUndoRedoManager;
import app.typewriter.PageChangeListener;
import app.typewriter.ToolClickListener;
import app.typewriter.TypewriterToolHandler;
import annot.menu.AnnotMenuImpl;
import app.core.view.annot.ItemIds;
import shared.ui.ext.controls.toolbar.ToolItem;
import shared.ui.ext.controls.toolbar.ToolItemImpl;
import app.ofd.freetext.util.PrefsHelper;

import java.util.HashMap;

public class TypewriterModule extends AbstractAnnotModule {
    public static String TAG = "TypewriterModule";
    /**
     * Font file and extra font directory, pushed to both property bars by their setters and passed
     * to FontLoader in setFontName; both stay null until set.
     */
    public String finalFontFile;
    public String extendFontPath;

    public Context mContext;
    public ViewGroup mParent;
    public OFDViewCtrl mOfdViewCtrl;

    public TypewriterToolHandler mToolHandler;
    public TypewriterAnnotHandler mAnnotHandler;

    public PropertyBarImpl toolPropertyBar;
    public PropertyBarImpl annotPropertyBar;

    public TypeWriterCallback callback;
    public ToolItem mToolBtn;

    /**
     * Copies of the style last pushed to the tool handler; initCurrentValue fills them with
     * fallbacks, and the setters overwrite them.
     */
    public int currentColor;
    public int opacity;
    public String currentFontName;
    public float fontSize;

    public TypewriterModule(Context context, ViewGroup parent, OFDViewCtrl ofdViewCtrl) {
        this.mContext = context;
        this.mParent = parent;
        this.mOfdViewCtrl = ofdViewCtrl;
    }

    @Override
    public boolean unloadModule() {
        // Unregisters the very instances created in the instance initializer, so the view control
        // drops exactly what loadModule registered.
        mOfdViewCtrl.unregisterRecoveryEventListener(memoryEventListener);
        mOfdViewCtrl.unregisterDrawEventListener(mDrawEventListener);
        mOfdViewCtrl.unregisterPageEventListener(mPageEventListener);
        return true;
    }

    @Override
    public void setColorChangeListener(AbstractToolHandler.ColorChangeListener colorChangeListener) {
        // One listener instance is shared by both handlers, so style changes from the tool and
        // from a selected annotation reach the same callback; the three setters below follow the
        // same pattern.
        mToolHandler.setColorChangeListener(colorChangeListener);
        mAnnotHandler.setColorChangeListener(colorChangeListener);
    }

    public void setOpacityChangeListener(AbstractToolHandler.OpacityChangeListener opacityChangeListener) {
        mToolHandler.setOpacityChangeListener(opacityChangeListener);
        mAnnotHandler.setOpacityChangeListener(opacityChangeListener);
    }

    public void setFontSizeChangeListener(AbstractToolHandler.FontSizeChangeListener fontSizeChangeListener) {
        mToolHandler.setFontSizeChangeListener(fontSizeChangeListener);
        mAnnotHandler.setFontSizeChangeListener(fontSizeChangeListener);
    }

    public void setFontNameChangeListener(AbstractToolHandler.FontNameChangeListener fontNameChangeListener) {
        mToolHandler.setFontNameChangeListener(fontNameChangeListener);
        mAnnotHandler.setFontNameChangeListener(fontNameChangeListener);
    }

    @Override
    public boolean loadModule() {
        // The tool handler must exist before initUI runs, because initCurrentValue reads its type
        // and pushes values into it.
        mToolHandler = new TypewriterToolHandler(mContext, mOfdViewCtrl, this, mParent);
        toolPropertyBar = new PropertyBarImpl(mContext, mOfdViewCtrl, mParent);
        mToolHandler.setPropertyBar(toolPropertyBar);

        // The annotation handler gets its own menu and a separate property bar from the tool
        // handler, so the two bars can be configured independently.
        mAnnotHandler = new TypewriterAnnotHandler(mContext, mOfdViewCtrl, this, mParent, 3);
        mAnnotHandler.setBaseModule(this);
        mAnnotHandler.setAnnotMenu(new AnnotMenuImpl(mContext, mParent, mOfdViewCtrl));
        annotPropertyBar = new PropertyBarImpl(mContext, mOfdViewCtrl, mParent);
        mAnnotHandler.setPropertyBar(annotPropertyBar);

        mOfdViewCtrl.registerRecoveryEventListener(memoryEventListener);
        mOfdViewCtrl.registerDrawEventListener(mDrawEventListener);
        mOfdViewCtrl.registerPageEventListener(mPageEventListener);

        // Runs last so that setCtlPtRadius in initUI finds mAnnotHandler already built; called
        // before this point, the radius would be logged as rejected and skipped.
        initUI();
        return true;
    }

    public void initUI() {
        initCurrentValue();
        initToolBtn();
        setCtlPtRadius(2.0f);
    }

    @Override
    public String getName() {
        return "Typewriter Module";
    }

    public ToolHandler getToolHandler() {
        return mToolHandler;
    }

    @Override
    public AnnotHandler getAnnotHandler() {
        return mAnnotHandler;
    }

    @Override
    public void showPropertyBar(View rootView) {
        LogUtil.d("jucf","showPropertyBar() is called!");
        mToolHandler.setToolBarView(rootView);
        // The tool handler must receive the root view before it is asked to show its bar.
        mToolHandler.showPropertyBar(1L);
    }


    public OFDViewCtrl.IDrawEventListener mDrawEventListener;
    public OFDViewCtrl.IRecoveryEventListener memoryEventListener;
    public OFDViewCtrl.IPageEventListener mPageEventListener;

    {
        mDrawEventListener = new FlagUndoRedoManager(this);
        memoryEventListener = new RecoveryListener(this);
        mPageEventListener = new PageChangeListener(this);
    }

    public void initToolBtn() {
        mToolBtn = new ToolItemImpl(mContext);
        mToolBtn.setImageResource(R.drawable.annot_typewriter_selector);
        mToolBtn.setItemTag(ItemIds.ITEM_IDS_ID);
        // The button starts disabled when a view control is present but DocumentManager reports no
        // open document for it; with a null view control it stays enabled.
        if (null != mOfdViewCtrl && !DocumentManager.getInstance().isDocumentOpen(mOfdViewCtrl)) {
            mToolBtn.setEnable(false);
        }
        mToolBtn.setOnClickListener(new ToolClickListener(this));
        mToolBtn.setOnLongClickListener(new ToolLongClickListener(this));
    }

    /**
     * Reads the saved style for the tool handler's type, turns zero or empty values into
     * fallbacks, stores them in the fields and pushes them to the tool handler. An unmatched type
     * leaves color 0, opacity 0, size 24 and an empty name, and these pass through the same
     * fallback steps.
     */
    public void initCurrentValue() {
        int colorSetting = 0;
        int opacitySetting = 0;
        int fontsizeSetting = 24;
        String fontNameSetting = "";

        boolean isCtnSetting = false;
        switch (mToolHandler.getType()) {
            case "Typewriter Tool":
                colorSetting =
                        PrefsHelper.getInt(mContext, "REVIEW_TYPE_WRITE_COLOR_SETTING", 0);
                opacitySetting =
                        PrefsHelper.getInt(mContext, "REVIEW_TYPE_WRITE_OPACITY_SETTING", 0);
                isCtnSetting =
                        PrefsHelper.getBoolean(mContext, "REVIEW_TYPE_WRITE_CONTINUE_SETTING", false);
                fontNameSetting = PrefsHelper.getString(mContext, "REVIEW_TYPE_WRITE_FONT_NAME_SETTING", "");
                // The stored size uses default 0 rather than 24, so a missing key becomes 0 here
                // and is turned into 24.0f below.
                fontsizeSetting = PrefsHelper.getInt(mContext, "REVIEW_TYPE_WRITE_FONT_SIZE_SETTING", 0);
                break;
            case "Call out Tool":
                colorSetting =
                        PrefsHelper.getInt(mContext, "REVIEW_CALL_OUT_COLOR_SETTING", 0);
                opacitySetting =
                        PrefsHelper.getInt(mContext, "REVIEW_CALL_OUT_OPACITY_SETTING", 0);
                isCtnSetting =
                        PrefsHelper.getBoolean(mContext, "REVIEW_CALL_OUT_CONTINUE_SETTING", false);
                fontNameSetting = PrefsHelper.getString(mContext, "REVIEW_CALL_OUT_FONT_NAME_SETTING", "");
                fontsizeSetting = PrefsHelper.getInt(mContext, "REVIEW_CALL_OUT_FONT_SIZE_SETTING", 0);
                break;
            case "Typewriter Image Tool":
                colorSetting =
                        PrefsHelper.getInt(mContext, "REVIEW_TYPE_WRITE_PICTURE_COLOR_SETTING", 0);
                opacitySetting =
                        PrefsHelper.getInt(mContext, "REVIEW_TYPE_WRITE_PICTURE_OPACITY_SETTING", 0);
                isCtnSetting =
                        PrefsHelper.getBoolean(mContext, "REVIEW_TYPE_WRITE__PICTURE_CONTINUE_SETTING", false);
                fontNameSetting = PrefsHelper.getString(mContext, "REVIEW_TYPE_WRITE_PICTURE_FONT_NAME_SETTING", "");
                fontsizeSetting = PrefsHelper.getInt(mContext, "REVIEW_TYPE_WRITE_PICTURE_FONT_SIZE_SETTING", 0);
                break;
            default:
                break;
        }
        // The continuous-create flag is applied as read, with no fallback; a missing key gives
        // false.
        setContinueCreate(isCtnSetting);

        LogUtil.d("cyc", "colorSetting=====" + colorSetting);
        // Zero means no saved value: color 0 becomes entry 9 of PB_COLORS_TYPEWRITER, opacity 0
        // becomes 100, an empty or null name becomes the fallback name literal, and size 0 becomes
        // 24.0f. A saved opacity of 60 stays 60.
        currentColor = colorSetting == 0 ? PropertyBar.PB_COLORS_TYPEWRITER[9] : colorSetting;
        opacity = opacitySetting == 0 ? 100 : opacitySetting;
        currentFontName = TextUtils.isEmpty(fontNameSetting) ? "默认" : fontNameSetting;
        fontSize = fontsizeSetting == 0 ? 24.0f : fontsizeSetting;

        mToolHandler.setTextColor(currentColor);
        mToolHandler.setTextOpacity(opacity);
        mToolHandler.setFontName(currentFontName);
        mToolHandler.setTextFontSize(fontSize);
    }

    @Override
    public void setContinueCreate(boolean continueCreate) {
        mToolHandler.setIsContinuousCreate(continueCreate);
    }

    public void setCtlPtRadius(float ptRadius) {
        // Accepts only radii from 1 to 10 inclusive; NaN also fails the check. For example 2.0
        // passes, while 0.5 or 12 are logged and ignored. A null annotation handler takes the same
        // reject path.
        if (mAnnotHandler == null || !(ptRadius >= 1.0f && ptRadius <= 10.0f)) {
            LogUtil.e(TAG, "圆圈的半径超出范围[1,10] dp，radius=" + ptRadius);
            return;
        }
        mAnnotHandler.setCtlPtRadius(ptRadius);
    }

    public void setCallback(TypeWriterCallback callback) {
        LogUtil.d(TAG, "callback=" + callback);
        this.callback = callback;
    }

    public TypeWriterCallback getCallback() {
        return callback;
    }

    public void setFontName(String fontName) {
        if (mToolHandler == null) return;
        // A fresh FontLoader reads the font list on every call, using the current extendFontPath
        // and finalFontFile, so those should be set first.
        HashMap<String, String> fontMap =
                new FontLoader(mContext, mOfdViewCtrl, extendFontPath, finalFontFile).loadFonts();

        // When the loader returns null, nothing changes: the field, the preference and the tool
        // handler all keep the old name.
        if (fontMap != null) {
            if (fontMap.containsKey(fontName)) {
                this.currentFontName = fontName;
            } else {
                this.currentFontName = "默认";
            }
            // Unlike the color, opacity and size setters, this one also persists the chosen name.
            saveUserFontNameSetting(this.currentFontName);
            mToolHandler.setFontName(this.currentFontName);
        }
    }

    /**
     * Updates only the field and the tool handler; saving to preferences is left to
     * saveUserColorSetting.
     */
    public void setColor(int color) {
        if (mToolHandler == null) return;
        currentColor = color;
        mToolHandler.setTextColor(color);

    }

    public void setOpacity(int opacity) {
        if (mToolHandler == null) return;
        this.opacity = opacity;
        mToolHandler.setTextOpacity(opacity);
    }

    public void setFontSize(float fontSize) {
        if (mToolHandler == null) {
            return;
        }
        this.fontSize = fontSize;
        mToolHandler.setTextFontSize(fontSize);
    }

    public boolean isContinuousCreate() {
        // No null check, so this needs loadModule to have run.
        return mToolHandler.getIsContinuousCreate();
    }

    @Override
    public void clearData() {
        this.mToolHandler.clearDate();
    }


    public String getFinalFontFile() {
        return finalFontFile;
    }

    public void setFinalFontFile(String finalFontFile) {
        this.finalFontFile = finalFontFile;
        // Both property bars are created in loadModule, so this setter and setExtendFontPath need
        // loadModule to have run first.
        toolPropertyBar.setFinalFontFile(finalFontFile);
        annotPropertyBar.setFinalFontFile(finalFontFile);
    }

    public String getExtendFontPath() {
        return extendFontPath;
    }

    public void setExtendFontPath(String extendFontPath) {
        this.extendFontPath = extendFontPath;
        LogUtil.d(TAG, " annotHandler=== setExtendFontPath: " + extendFontPath);
        toolPropertyBar.setExtendFontPath(extendFontPath);
        annotPropertyBar.setExtendFontPath(extendFontPath);
    }

    public void setSelectedCommendWord(String str) {
        if (mToolHandler == null || mOfdViewCtrl == null) {
            return;
        }
        // Text goes to the view control's current page at the moment of the call.
        mToolHandler.injectText(mOfdViewCtrl.getCurrentPage(), str);
    }


    /**
     * Only the annotation handler gets this flag; the tool handler is unaffected.
     */
    public void setSupportScale(boolean supportScale) {
        if (mAnnotHandler != null) {
            mAnnotHandler.setSupportScale(supportScale);
        }
    }

    public int getmCurrentColor() {
        return currentColor;
    }

    public String getCurrentFontName() {
        return currentFontName;
    }

    /**
     * 插入标签
     *
     * @param pageindex 页码
     * @param textStr 生成标签的内容
     * @param point 生成标签的位置
     * @throws OFDException
     */
    public void insert(int pageindex, String textStr, PointF point) throws OFDException {
        // A missing tool handler is logged, not thrown, so the caller gets no OFDException for
        // that case.
        if (mToolHandler != null) {
            mToolHandler.insertText(pageindex, textStr, point);
        } else {
            LogUtil.e(TAG, "mToolHandler is null!!!");
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Returns the same static TAG as getTag.
     */
    public static String i1llllllllllllliJllllllJ() {
        return TAG;
    }

    /**
     * Picks the preference key from getName(). As defined in this class, getName returns
     * "Typewriter Module", so the typewriter key is written; the other cases apply only when
     * getName yields one of those names. An unknown name saves nothing. The three save methods
     * below follow the same scheme.
     */
    public void saveUserColorSetting(int color) {
        switch (getName()) {
            case "Typewriter Module":
                PrefsHelper.setInt(mContext, "REVIEW_TYPE_WRITE_COLOR_SETTING", color);
                break;
            case "Call out Module":
                PrefsHelper.setInt(mContext, "REVIEW_CALL_OUT_COLOR_SETTING", color);
                break;
            case "Typewriter image Module":
                PrefsHelper.setInt(mContext, "REVIEW_TYPE_WRITE_PICTURE_COLOR_SETTING", color);
                break;
            default:
                break;
        }
    }

    public void saveUserOpacitySetting(int opacity) {
        switch (getName()) {
            case "Typewriter Module":
                PrefsHelper.setInt(mContext, "REVIEW_TYPE_WRITE_OPACITY_SETTING", opacity);
                break;
            case "Call out Module":
                PrefsHelper.setInt(mContext, "REVIEW_CALL_OUT_OPACITY_SETTING", opacity);
                break;
            case "Typewriter image Module":
                PrefsHelper.setInt(mContext, "REVIEW_TYPE_WRITE_PICTURE_OPACITY_SETTING", opacity);
                break;
            default:
                break;
        }
    }

    /**
     * The size is stored as an int, so the fraction is truncated: 12.7 is saved as 12 and read
     * back by initCurrentValue as 12.0f. A size below 1 saves 0, which is read back as the 24.0f
     * fallback.
     */
    public void saveUserFontSizeSetting(float fontsize) {
        switch (getName()) {
            case "Typewriter Module":
                PrefsHelper.setInt(mContext, "REVIEW_TYPE_WRITE_FONT_SIZE_SETTING", (int) fontsize);
                break;
            case "Call out Module":
                PrefsHelper.setInt(mContext, "REVIEW_CALL_OUT_FONT_SIZE_SETTING", (int) fontsize);
                break;
            case "Typewriter image Module":
                PrefsHelper.setInt(mContext, "REVIEW_TYPE_WRITE_PICTURE_FONT_SIZE_SETTING", (int) fontsize);
                break;
            default:
                break;
        }
    }

    /**
     * Called from setFontName with the name already checked against the font map, or the fallback
     * name.
     */
    public void saveUserFontNameSetting(String fontName) {
        switch (getName()) {
            case "Typewriter Module":
                PrefsHelper.setString(mContext, "REVIEW_TYPE_WRITE_FONT_NAME_SETTING", fontName);
                break;
            case "Call out Module":
                PrefsHelper.setString(mContext, "REVIEW_CALL_OUT_FONT_NAME_SETTING", fontName);
                break;
            case "Typewriter image Module":
                PrefsHelper.setString(mContext, "REVIEW_TYPE_WRITE_PICTURE_FONT_NAME_SETTING", fontName);
                break;
            default:
                break;
        }
    }
}
