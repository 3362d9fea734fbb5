package com.mivabex.uiextensions.annots;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.ToolHandler;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;

import java.util.ArrayList;

/**
 * Base of the tools that create annotations: holds the tool's colour, opacity and line width, tells
 * its listeners when they change, and shows the property bar with the properties the tool supports.
 */
public abstract class AbstractToolHandler implements ToolHandler, PropertyBar.PropertyChangeListener {
    /** Told of a new colour (0xAARRGGBB) of the tool. */
    public interface ColorChangeListener {
        void onColorChange(int color);
    }

    /** Told of a new opacity (percent) of the tool. */
    public interface OpacityChangeListener {
        void onOpacityChange(int opacity);
    }

    /** Told of a new line width of the tool. */
    public interface ThicknessChangeListener {
        void onThicknessChange(float thickness);
    }

    /** Told of a new font of the tool. */
    public interface FontNameChangeListener {
        void onFontNameChange(String fontName);
    }

    /** Told of a new font size of the tool. */
    public interface FontSizeChangeListener {
        void onFontSizeChange(float fontSize);
    }

    protected Context mContext;
    protected ViewGroup mParent;
    protected OFDViewCtrl mOfdViewCtrl;
    protected String mModuleName;
    protected String mType;
    protected int mColor;
    protected int mOpacity = 100;
    protected float mThickness = 5f;
    protected boolean mIsContinuousCreate;
    protected PropertyBar mPropertyBar;
    protected ArrayList<ColorChangeListener> mColorChangeListeners = new ArrayList<>();
    protected ArrayList<OpacityChangeListener> mOpacityChangeListeners = new ArrayList<>();
    protected ArrayList<ThicknessChangeListener> mThicknessChangeListeners = new ArrayList<>();
    protected ArrayList<FontNameChangeListener> mFontNameChangeListeners = new ArrayList<>();
    protected ArrayList<FontSizeChangeListener> mFontSizeChangeListeners = new ArrayList<>();

    public AbstractToolHandler(Context context, ViewGroup parent, OFDViewCtrl ofdViewCtrl, String moduleName, String type) {
        this.mContext = context;
        this.mParent = parent;
        this.mOfdViewCtrl = ofdViewCtrl;
        this.mModuleName = moduleName;
        this.mType = type;
    }

    /** The property flags (1 colour, 2 opacity, 4 line width ...) the tool shows in the bar. */
    public abstract long getSupportedProperties();

    /** Sets a paint to draw the tool's stroke on a page. */
    public abstract void setPaintProperty(OFDViewCtrl ofdViewCtrl, int pageIndex, Paint paint);

    @Override
    public String getType() {
        return mType;
    }

    public String getModuleName() {
        return mModuleName;
    }

    @Override
    public void onActivate() {
    }

    @Override
    public void onDeactivate() {
        if (mPropertyBar != null && mPropertyBar.isShowing()) {
            mPropertyBar.dismiss();
        }
    }

    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent) {
        return false;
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
    public int doSign() {
        return 0;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
        for (ColorChangeListener l : new ArrayList<>(mColorChangeListeners)) l.onColorChange(color);
    }

    public int getOpacity() {
        return mOpacity;
    }

    public void setOpacity(int opacity) {
        mOpacity = opacity;
        for (OpacityChangeListener l : new ArrayList<>(mOpacityChangeListeners)) l.onOpacityChange(opacity);
    }

    public float getThickness() {
        return mThickness;
    }

    public void setThickness(float thickness) {
        mThickness = thickness;
        for (ThicknessChangeListener l : new ArrayList<>(mThicknessChangeListeners)) l.onThicknessChange(thickness);
    }

    public boolean getIsContinuousCreate() {
        return mIsContinuousCreate;
    }

    public void setIsContinuousCreate(boolean isContinuousCreate) {
        mIsContinuousCreate = isContinuousCreate;
    }

    public PropertyBar getPropertyBar() {
        return mPropertyBar;
    }

    public void setPropertyBar(PropertyBar propertyBar) {
        mPropertyBar = propertyBar;
        // what is chosen in the bar goes to the tool
        if (propertyBar != null) {
            propertyBar.setPropertyChangeListener(this);
        }
    }

    /** Puts the tool's current values into the bar. */
    public void setPropertyBarProperties(PropertyBar propertyBar) {
        propertyBar.setProperty(1L, mColor);
        propertyBar.setProperty(2L, mOpacity);
        propertyBar.setProperty(4L, mThickness);
    }

    /** Shows the bar with the given property sections, filled with the tool's values. */
    public void showPropertyBar(long properties) {
        if (mPropertyBar == null) {
            return;
        }
        mPropertyBar.reset(properties);
        setPropertyBarProperties(mPropertyBar);
        RectF anchor = new RectF(0, 0, mOfdViewCtrl.getWidth(), 0);
        mPropertyBar.show(anchor, false);
    }

    /** The tool's button follows its state; tools with a button override this. */
    public void updateToolButtonStatus() {
    }

    // ----- pdfmarkup: what the text tools (typewriter, text markups) use of their base

    /** The view of the tool bar that the property bar is shown from. */
    protected View mToolBarView;

    public void setToolBarView(View view) {
        mToolBarView = view;
    }

    /** Whether the page index is a page of the open document. */
    public boolean checkPageIndex(int pageIndex) {
        return pageIndex >= 0 && pageIndex < mOfdViewCtrl.getPageCount();
    }

    public String getFontName() {
        return null;
    }

    public float getFontSize() {
        return 0f;
    }

    public void setColorChangeListener(ColorChangeListener listener) {
        if (listener != null && !mColorChangeListeners.contains(listener)) mColorChangeListeners.add(listener);
    }

    public void setOpacityChangeListener(OpacityChangeListener listener) {
        if (listener != null && !mOpacityChangeListeners.contains(listener)) mOpacityChangeListeners.add(listener);
    }

    public void setFontSizeChangeListener(FontSizeChangeListener listener) {
        if (listener != null && !mFontSizeChangeListeners.contains(listener)) mFontSizeChangeListeners.add(listener);
    }

    public void setFontNameChangeListener(FontNameChangeListener listener) {
        if (listener != null && !mFontNameChangeListeners.contains(listener)) mFontNameChangeListeners.add(listener);
    }

    /** A colour (1) or opacity (2) chosen in the property bar. */
    @Override
    public void onValueChanged(long property, int value) {
        if (property == 1L) {
            setColor(value);
        } else if (property == 2L) {
            setOpacity(value);
        }
    }

    /** A line width (4) chosen in the property bar. */
    @Override
    public void onValueChanged(long property, float value) {
        if (property == 4L) {
            setThickness(value);
        }
    }

    @Override
    public void onValueChanged(long property, String value) {
    }

    // ----- pdfbase: members the pen and eraser tools use (page of the stroke in progress, pages
    // the tool drew on, listener registration, unloading)

    /** The page a touch gesture is bound to, -1 while none is. */
    protected int mCapturedPage = -1;
    /** The pages the tool has drawn on since it was activated. */
    protected ArrayList<Integer> annotPageIndexList = new ArrayList<>();

    public View getToolBarView() {
        return mToolBarView;
    }

    /** The tool has no button of its own any more: its toolbar view is forgotten. */
    public void removeToolButton() {
        mToolBarView = null;
    }

    /** The screen turned or was resized; tools holding unfinished work override this. */
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
    }

    /** The tool's module is unloaded: its listeners and pages are dropped. */
    public void unload() {
        if (mPropertyBar != null && mPropertyBar.isShowing()) {
            mPropertyBar.dismiss();
        }
        mColorChangeListeners.clear();
        mOpacityChangeListeners.clear();
        mThicknessChangeListeners.clear();
        mFontNameChangeListeners.clear();
        mFontSizeChangeListeners.clear();
        annotPageIndexList.clear();
        mCapturedPage = -1;
    }

    public void setThicknessChangeListener(ThicknessChangeListener listener) {
        if (listener != null && !mThicknessChangeListeners.contains(listener)) mThicknessChangeListeners.add(listener);
    }
}
