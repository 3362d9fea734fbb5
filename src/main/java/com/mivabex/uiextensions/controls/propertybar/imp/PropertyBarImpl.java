/*
 * Shows a popup for editing annotation properties: colour, opacity, line width, border style, font
 * name and size, note icon, attachment type and a scale percentage, grouped into tabs. The
 * constructor sets defaults, and initPopup then loads saved font settings, fills the lookup arrays
 * and builds the view tree. reset(tabFlags) rebuilds the tabs from a bitmask: addFlaggedTabs calls
 * addTab and addCustomItem with panels made by the create*View methods, and callers may add their
 * own tabs and items, which are recorded in tabInfos and customItems. show and update place the
 * window near an anchor rectangle, with an arrow pointing at it on tablets and docked at the
 * bottom on phones. Listener and adapter classes elsewhere read and write this object's state
 * through the static accessors.
 */
package com.mivabex.uiextensions.controls.propertybar.imp;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.AbstractToolHandler;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;

import app.reader.ui.controls.propertybar.impl.AttachmentTypeClickListener;
import annot.menu.BorderStyleClickListener;
import annot.menu.BottomOffsetTask;
import app.reader.ui.controls.propertybar.impl.ColorDotClickListener;
import app.reader.ui.controls.propertybar.impl.ColorPickerUpdateListener;
import annot.menu.DismissClickListener;
import annot.menu.FontItemClickListener;
import annot.menu.FontListAdapter;
import app.reader.ui.controls.propertybar.impl.FontNameClickListener;
import annot.menu.FontSizeAdapter;
import app.reader.ui.controls.propertybar.impl.FontSizeClickListener;
import app.reader.ui.controls.propertybar.impl.GridColorClickListener;
import app.reader.ui.controls.propertybar.impl.IconListAdapter;
import annot.menu.IconTypeClickListener;
import app.reader.ui.controls.propertybar.impl.OpacityClickListener;
import annot.menu.PageChangeListener;
import app.reader.ui.controls.propertybar.impl.PopupDismissListener;
import annot.menu.PropertyBarOffsetTask;
import app.reader.ui.controls.propertybar.impl.RowColorClickListener;
import annot.menu.ShowMainPanelListener;
import annot.menu.TabClickListener;
import annot.menu.TabSwitchListener;
import annot.menu.ThicknessSeekListener;
import annot.menu.ToggleSettingListener;
import annot.menu.ValueTextWatcher;
import app.reader.ui.font.loader.FontLoader;
import app.reader.ui.settings.BasePopupWindow;
import app.ofd.freetext.util.DisplayUtils;
import app.ofd.freetext.util.PrefsHelper;
import app.ofd.freetext.util.ViewToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every field is public, and most also have a static accessor, because the separate listener
 * classes read and change this state directly. Rebuilding the tabs goes through reset; the
 * create*View methods read fields only when a panel is built.
 */
public class PropertyBarImpl extends BasePopupWindow implements PropertyBar {

    /**
     * Tag passed to LogUtil in dismiss, setExtendFontPath and loadFontNames.
     */
    public static String TAG = "PropertyBarImpl";

    public Context context;
    public OFDViewCtrl pdfViewCtrl;
    public ViewGroup parentGroup;
    /**
     * Its getType() string picks which saved font preferences loadToolFontSettings reads; while
     * null, those settings are left untouched.
     */
    public AbstractToolHandler toolHandler;
    public PropertyBar.DismissListener dismissListener;
    public PropertyBar.PropertyChangeListener propertyChangeListener;
    /**
     * Second bar created lazily by getInstance and cached here; it is never this object itself.
     */
    public PropertyBarImpl instance;

    /**
     * Root view handed to setContentView in initPopup; its only child is contentHost.
     */
    public LinearLayout mainContainer;
    /**
     * Vertical holder for the phone shadow, the four arrow containers and the body; show and
     * update measure it to decide where the popup goes.
     */
    public LinearLayout contentHost;
    /**
     * Created only on phones by buildLayout, so it stays null on tablets; show toggles it against
     * the mask flag.
     */
    public LinearLayout shadowLayout;
    /**
     * This and the other three arrow containers start GONE; show and update make at most one
     * visible, depending on which side of the anchor the popup lands.
     */
    public LinearLayout topArrowContainer;
    public LinearLayout leftArrowContainer;
    public LinearLayout popupBody;
    public LinearLayout rightArrowContainer;
    public LinearLayout bottomContainer;
    public ImageView arrowUp;
    public ImageView arrowLeft;
    public ImageView arrowRight;
    public ImageView downArrow;
    /**
     * Holds the tab strip; addTab hides it while only one tab exists and reset hides it when
     * tabFlags is zero.
     */
    public LinearLayout topContainer;
    /**
     * Its tag is 1 or 0 and records whether setTopTitleVisible allowed a title; setCurrentTab
     * reads the tag, not the current visibility.
     */
    public LinearLayout topTitleLayout;
    public TextView topTitleView;
    /**
     * Tab i owns child i of tabTitleLayout, child i of tabCheckLayout and child i of
     * tabContentLayout; setCurrentTab relies on these positions lining up.
     */
    public LinearLayout tabTitleLayout;
    public LinearLayout tabCheckLayout;
    public ImageView titleShadow;
    /**
     * One vertical LinearLayout per tab, holding that tab's item views in order.
     */
    public LinearLayout tabContentLayout;
    /**
     * Two pages, built by createColorView: the colour grid and the free colour picker row.
     */
    public ViewPager colorPager;
    public LinearLayout colorDots;
    public LinearLayout colorPageOne;
    public LinearLayout colorPickerRow;
    /**
     * Set only when createScaleView runs; otherwise null.
     */
    public EditText scalePercentEdit;
    public IconListAdapter iconAdapter;
    public FontListAdapter fontAdapter;
    public FontSizeAdapter sizeAdapter;

    /**
     * Five fixed tab titles from initVariable; addFlaggedTabs uses index 0 for the note and
     * attachment lists, 1 for fill, 2 for border, 3 for font and 4 for the scale tab, and
     * getItemIndex searches tabTitles for them.
     */
    public String[] tabNames;
    /**
     * Titles of tabs added through addTab(String, int), in tab order; reset always clears it
     * because addFlaggedTabs refills it.
     */
    public List<String> tabTitles;
    /**
     * One map per addTab(title, image, tag, index) call with keys title, topTitle, resid_img and
     * tabIndex; kept across a restoring reset so restoreCustomTabs can replay the calls.
     */
    public List<Map<String, Object>> tabInfos;
    /**
     * One map per addCustomItem call with a positive item id and not restoring, holding the id,
     * the View, the tab index and the position.
     */
    public List<Map<String, Object>> customItems;
    public String[] noteIconNames;
    /**
     * Loaded by loadFontNames; fontName is matched against the values, and insertion order fixes
     * the positions in fontChecked.
     */
    public LinkedHashMap<String, String> fontFiles;
    public String extendFontPath;
    public String finalFontFile;
    /**
     * Parallel to the iteration order of fontFiles; sizeChecked below is parallel to fontSizes.
     */
    public boolean[] fontChecked;
    public boolean[] sizeChecked;
    /**
     * Copy of the last rectangle given to show or update.
     */
    public RectF anchorRect;
    /**
     * 320dp in pixels; the fixed tablet width, and the width the colour grid is fitted to on
     * tablets.
     */
    public int popupWidth;
    /**
     * Window y of the document view, taken in show on tablets and added to every y coordinate;
     * update reuses the value from the last show.
     */
    public int windowYOffset;

    /**
     * On tablets true selects the arrow-style background and arrow padding; the phone branches of
     * show and update set it false.
     */
    public boolean fullScreenFlag = true;
    /**
     * Bitmask of built-in panels given to reset; customFlags is the OR of the positive item ids
     * recorded by addCustomItem.
     */
    public long tabFlags = 0L;
    public long customFlags = 0L;
    public int currentTabIndex = 0;
    public int[] colors;
    /**
     * setProperty(1, value) snaps this to a nearby palette entry, so buildColorGrid can mark the
     * matching cell by exact equality.
     */
    public int currentColor;
    /**
     * PB_OPACITYS from PropertyBar; opacity defaults to its last entry, and the opacity icon
     * arrays below are indexed the same way.
     */
    public int[] opacityValues;
    public int opacity;
    public String fontName;
    public float fontSize;
    public float lineWidth;
    /**
     * createBorderStyleView highlights child i when i + 1 equals selectedBorderStyle, so the
     * default value 1 highlights the first child.
     */
    public int[] borderStyleValues;
    public int selectedBorderStyle;
    public int[] opacityIconNormal;
    public int[] opacityIconPressed;
    public int noteIconType;
    public int fileAttachmentType;
    /**
     * Index 0 is the selected-dot drawable and index 1 the plain dot, used for the colour pager
     * indicators.
     */
    public int[] colorDotIcons;
    /**
     * Page of the colour pager to show when the colour panel is built.
     */
    public int currentPageIndex;
    public float[] fontSizes;
    public final int maxColorRows;
    public final int minColorRows;
    /**
     * Default 20, shown in the scale edit box; scaleSwitch 1 enables that box and any other value
     * disables it.
     */
    public int scalePercent;
    public int scaleSwitch;
    /**
     * Width the colour grid is fitted to, recomputed on every buildColorGrid call.
     */
    public int maxColorWidth;
    /**
     * Holds the showMask value from the last show that actually opened the window.
     */
    public boolean isBottomShown;
    /**
     * Pixels the page must move so the bar does not cover the selected annotation; written in show
     * and read by the offset tasks it posts.
     */
    public float shiftOffset;
    /**
     * True only while onConfigurationChanged drives reset; it makes reset, addTab and
     * addCustomItem reuse the recorded lists instead of clearing them or appending to them.
     */
    public boolean restoreLayout;
    /**
     * Display rotation at construction or at the last rotation change, compared in
     * onConfigurationChanged.
     */
    public int lastRotation;

    /**
     * Builds a bar without a tool handler, so only the defaults apply to the font settings.
     */
    public PropertyBarImpl(Context context, OFDViewCtrl pdfViewCtrl, ViewGroup parent) {
        this(context, null, pdfViewCtrl, parent);
    }

    /**
     * toolHandler is set after the chained constructor has already run initPopup, so the handler's
     * saved font settings are first applied at the next show or setmToolHandler call.
     */
    public PropertyBarImpl(Context context, OFDViewCtrl pdfViewCtrl, ViewGroup parent, AbstractToolHandler toolHandler) {
        this(context, null, pdfViewCtrl, parent);
        this.toolHandler = toolHandler;
    }

    public PropertyBarImpl(Context context, AttributeSet attrs, OFDViewCtrl pdfViewCtrl, ViewGroup parent) {
        this(context, attrs, 0, pdfViewCtrl, parent);
    }

    /**
     * The context must be an Activity because the rotation is read through a cast; the defaults
     * below must be assigned before initPopup, since initVariable and the panel builders read
     * fontSize, fontSizes and the other defaults.
     */
    public PropertyBarImpl(Context context, AttributeSet attrs, int defStyle, OFDViewCtrl pdfViewCtrl, ViewGroup parent) {
        super(context, attrs, defStyle);
        opacityValues = PropertyBar.PB_OPACITYS;
        opacity = opacityValues[opacityValues.length - 1];
        // Default font name; loadFontNames and createFontListView compare it with FontLoader
        // values to decide which font is checked.
        fontName = "\u9ed8\u8ba4";
        fontSize = 24.0F;
        lineWidth = 6.0F;
        borderStyleValues = new int[]{1, 2, 3, 4, 5};
        selectedBorderStyle = borderStyleValues[0];
        opacityIconNormal = new int[]{
                R.drawable.pb_opacity25,
                R.drawable.pb_opacity50,
                R.drawable.pb_opacity75,
                R.drawable.pb_opacity100};
        opacityIconPressed = new int[]{
                R.drawable.pb_opacity25_pressed,
                R.drawable.pb_opacity50_pressed,
                R.drawable.pb_opacity75_pressed,
                R.drawable.pb_opacity100_pressed};
        noteIconType = 1;
        fileAttachmentType = 1;
        colorDotIcons = new int[]{
                R.drawable.pb_ll_colors_dot_selected,
                R.drawable.pb_ll_colors_dot
        };
        currentPageIndex = 0;
        fontSizes = PropertyBar.PB_FONTSIZES;
        maxColorRows = 2;
        minColorRows = 1;
        scalePercent = 20;
        scaleSwitch = 0;
        maxColorWidth = 0;
        isBottomShown = false;
        shiftOffset = 0.0F;
        restoreLayout = false;
        this.context = context;
        this.pdfViewCtrl = pdfViewCtrl;
        this.parentGroup = parent;
        // Stored so that onConfigurationChanged can tell a rotation from other configuration
        // changes.
        lastRotation = ((Activity) this.context).getWindowManager().getDefaultDisplay().getRotation();
        initPopup();
    }

    // Accessors used by the listener and adapter classes.

    public static float[] getFontSizes(PropertyBarImpl impl) {
        return impl.fontSizes;
    }

    public static String[] getTabNames(PropertyBarImpl impl) {
        return impl.tabNames;
    }

    public static LinearLayout getColorPageOne(PropertyBarImpl impl) {
        return impl.colorPageOne;
    }

    public static EditText getScalePercentEdit(PropertyBarImpl impl) {
        return impl.scalePercentEdit;
    }

    public static LinearLayout getContentHost(PropertyBarImpl impl) {
        return impl.contentHost;
    }

    public static List getTabTitles(PropertyBarImpl impl) {
        return impl.tabTitles;
    }

    public static IconListAdapter getIconAdapter(PropertyBarImpl impl) {
        return impl.iconAdapter;
    }

    public static Context getContext(PropertyBarImpl impl) {
        return impl.context;
    }

    public static FontSizeAdapter getSizeAdapter(PropertyBarImpl impl) {
        return impl.sizeAdapter;
    }

    public static int getScaleSwitch(PropertyBarImpl impl) {
        return impl.scaleSwitch;
    }

    public static int[] getOpacityValues(PropertyBarImpl impl) {
        return impl.opacityValues;
    }

    public static OFDViewCtrl getPdfViewCtrl(PropertyBarImpl impl) {
        return impl.pdfViewCtrl;
    }

    public static int[] getColors(PropertyBarImpl impl) {
        return impl.colors;
    }

    public static LinearLayout getColorDots(PropertyBarImpl impl) {
        return impl.colorDots;
    }

    public static float getShiftOffset(PropertyBarImpl impl) {
        return impl.shiftOffset;
    }

    public static LinearLayout getTabTitleLayout(PropertyBarImpl impl) {
        return impl.tabTitleLayout;
    }

    public static int[] getOpacityIconPressed(PropertyBarImpl impl) {
        return impl.opacityIconPressed;
    }

    public static FontListAdapter getFontAdapter(PropertyBarImpl impl) {
        return impl.fontAdapter;
    }

    public static int[] getOpacityIconNormal(PropertyBarImpl impl) {
        return impl.opacityIconNormal;
    }

    public static int getScalePercent(PropertyBarImpl impl) {
        return impl.scalePercent;
    }

    public static int getCurrentColor(PropertyBarImpl impl) {
        return impl.currentColor;
    }

    public static LinearLayout getTopContainer(PropertyBarImpl impl) {
        return impl.topContainer;
    }

    public static int getFileAttachmentType(PropertyBarImpl impl) {
        return impl.fileAttachmentType;
    }

    public static boolean[] getSizeChecked(PropertyBarImpl impl) {
        return impl.sizeChecked;
    }

    public static int getCurrentPageIndex(PropertyBarImpl impl) {
        return impl.currentPageIndex;
    }

    public static boolean isBottomShown(PropertyBarImpl impl) {
        return impl.isBottomShown;
    }

    public static PropertyBar.DismissListener getDismissListener(PropertyBarImpl impl) {
        return impl.dismissListener;
    }

    public static PropertyBar.PropertyChangeListener getPropertyChangeListener(PropertyBarImpl impl) {
        return impl.propertyChangeListener;
    }

    public static LinearLayout getColorPickerRow(PropertyBarImpl impl) {
        return impl.colorPickerRow;
    }

    public static ViewPager getColorPager(PropertyBarImpl impl) {
        return impl.colorPager;
    }

    public static boolean[] getFontChecked(PropertyBarImpl impl) {
        return impl.fontChecked;
    }

    public static int getNoteIconType(PropertyBarImpl impl) {
        return impl.noteIconType;
    }

    public static int[] getBorderStyleValues(PropertyBarImpl impl) {
        return impl.borderStyleValues;
    }

    public static int[] getColorDotIcons(PropertyBarImpl impl) {
        return impl.colorDotIcons;
    }

    public static int getCurrentTabIndex(PropertyBarImpl impl) {
        return impl.currentTabIndex;
    }

    public static LinearLayout getTabContentLayout(PropertyBarImpl impl) {
        return impl.tabContentLayout;
    }

    public static long getTabFlags(PropertyBarImpl impl) {
        return impl.tabFlags;
    }

    public static ImageView getTitleShadow(PropertyBarImpl impl) {
        return impl.titleShadow;
    }

    public static String getFontName(PropertyBarImpl impl) {
        return impl.fontName;
    }

    /**
     * Each static setter writes the field and returns the same value unchanged; none of them
     * rebuilds panels that already exist.
     */
    public static int setCurrentTabIndex(PropertyBarImpl impl, int index) {
        impl.currentTabIndex = index;
        return index;
    }

    public static int setOpacity(PropertyBarImpl impl, int opacity) {
        impl.opacity = opacity;
        return opacity;
    }

    public static int setScaleSwitch(PropertyBarImpl impl, int scaleSwitch) {
        impl.scaleSwitch = scaleSwitch;
        return scaleSwitch;
    }

    public static int setCurrentColor(PropertyBarImpl impl, int color) {
        impl.currentColor = color;
        return color;
    }

    /**
     * Delegates to the instance method, which reloads the font list from disk before building the
     * view.
     */
    public static View createFontListView(PropertyBarImpl impl, int type) {
        return impl.createFontListView(type);
    }

    public static boolean setBottomShown(PropertyBarImpl impl, boolean isBottomShown) {
        impl.isBottomShown = isBottomShown;
        return isBottomShown;
    }

    public static int setCurrentPageIndex(PropertyBarImpl impl, int currentPageIndex) {
        impl.currentPageIndex = currentPageIndex;
        return currentPageIndex;
    }

    public static int setNoteIconType(PropertyBarImpl impl, int noteIconType) {
        impl.noteIconType = noteIconType;
        return noteIconType;
    }

    public static int setScalePercent(PropertyBarImpl impl, int scalePercent) {
        impl.scalePercent = scalePercent;
        return scalePercent;
    }

    public static float setShiftOffset(PropertyBarImpl impl, float shiftOffset) {
        impl.shiftOffset = shiftOffset;
        return shiftOffset;
    }

    public static float setFontSize(PropertyBarImpl impl, float fontSize) {
        impl.fontSize = fontSize;
        return fontSize;
    }

    public static int setFileAttachmentType(PropertyBarImpl impl, int fileAttachmentType) {
        impl.fileAttachmentType = fileAttachmentType;
        return fileAttachmentType;
    }

    public static float setLineWidth(PropertyBarImpl impl, float lineWidth) {
        impl.lineWidth = lineWidth;
        return lineWidth;
    }

    public static String setFontName(PropertyBarImpl impl, String fontName) {
        impl.fontName = fontName;
        return fontName;
    }

    /**
     * Lets listeners redraw the colour grid after currentColor changes, for example to move the
     * highlight.
     */
    public static void buildColorGrid(PropertyBarImpl impl, LinearLayout layout) {
        impl.buildColorGrid(layout);
    }

    /**
     * Appends the view straight into the tab content container, without creating a matching title
     * or check view for it.
     */
    @Override
    public void addContentView(View view) {
        tabContentLayout.addView(view);
    }

    @Override
    public void setArrowVisible(boolean isVisible) {
    }

    /**
     * The tag written here is what setCurrentTab checks before showing an image tab's top title;
     * addFlaggedTabs hides the layout again without touching the tag.
     */
    @Override
    public void setTopTitleVisible(boolean isVisible) {
        if (isVisible) {
            topTitleLayout.setVisibility(View.VISIBLE);
            topTitleLayout.setTag(1);
        } else {
            topTitleLayout.setVisibility(View.GONE);
            topTitleLayout.setTag(0);
        }
    }

    /**
     * Only phones are affected: full screen sets the window, the tab-content parent and the
     * tab-content container to MATCH_PARENT, otherwise all three to WRAP_CONTENT.
     * resizeTabContents leaves a MATCH_PARENT height in place on phones, so full screen survives
     * later tab rebuilds.
     */
    @Override
    public void setPhoneFullScreen(boolean phoneFullScreen) {
        if (!DisplayUtils.isTablet(context)) {
            RelativeLayout.LayoutParams layoutParams = null;
            LinearLayout.LayoutParams paramsTabs = null;
            LinearLayout parentTabsLayout = (LinearLayout) tabContentLayout.getParent();
            // The parent of tabContentLayout must sit in a RelativeLayout and tabContentLayout
            // itself in a LinearLayout, or these casts throw.
            layoutParams = (RelativeLayout.LayoutParams) parentTabsLayout.getLayoutParams();
            paramsTabs = (LinearLayout.LayoutParams) tabContentLayout.getLayoutParams();
            if (phoneFullScreen) {
                setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                paramsTabs.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                paramsTabs.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            parentTabsLayout.setLayoutParams(layoutParams);
            tabContentLayout.setLayoutParams(paramsTabs);
        }
    }

    @Override
    public int getCurrentTabIndex() {
        return currentTabIndex;
    }

    /**
     * Fills the lookup data that buildLayout and reset depend on; it must run after the
     * constructor defaults and after loadToolFontSettings, because sizeChecked is computed from
     * the current fontSize.
     */
    public void initVariable() {
        popupWidth = DisplayUtils.dpToPx(context, 320.0F);
        int[] textColors = PropertyBar.PB_COLORS_TEXT;
        int length = textColors.length;
        int[] colorsCopy = new int[length];
        // colors gets its own array instead of a reference to the shared PB_COLORS_TEXT constant,
        // and currentColor starts at its first entry.
        System.arraycopy(textColors, 0, colorsCopy, 0, length);
        colorsCopy[0] = PropertyBar.PB_COLORS_TEXT[0];
        colors = colorsCopy;
        currentColor = colorsCopy[0];
        anchorRect = new RectF();
        // The fifth title is a literal, while the other four come from string resources.
        tabNames = new String[]{context.getResources().getString(R.string.pb_type_tab),
                context.getResources().getString(R.string.pb_fill_tab),
                context.getResources().getString(R.string.fx_string_border),
                context.getResources().getString(R.string.fx_string_fontname), "Watermark"};
        tabTitles = new ArrayList<>();
        tabInfos = new ArrayList<>();
        customItems = new ArrayList<>();
        // Exact float comparison: with the default size 24.0 only an entry equal to 24.0 is
        // checked, and a size missing from fontSizes leaves every entry unchecked.
        sizeChecked = new boolean[fontSizes.length];
        for (int i = 0; i < fontSizes.length; i++) {
            if (fontSize == fontSizes[i]) {
                sizeChecked[i] = true;
            } else {
                sizeChecked[i] = false;
            }
        }
        // Labels shown beside PropertyBar.ICONNAMES by the note icon adapter, position for
        // position.
        noteIconNames = new String[]{context.getResources().getString(R.string.annot_text_comment),
                context.getResources().getString(R.string.annot_text_key),
                context.getResources().getString(R.string.annot_text_note),
                context.getResources().getString(R.string.annot_text_help),
                context.getResources().getString(R.string.annot_text_newparagraph),
                context.getResources().getString(R.string.annot_text_paragraph),
                context.getResources().getString(R.string.annot_text_insert)};
    }

    /**
     * With an unchanged rotation and a non-null rectangle the popup is only moved through update.
     * Otherwise the new rotation is stored and, when any tab or custom flag is set and a document
     * is open, the tabs are rebuilt with restoreLayout on so that recorded caller tabs and items
     * come back.
     */
    public void onConfigurationChanged(RectF rectF) {
        int rotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
        if (lastRotation == rotation && rectF != null) {
            update(rectF);
        } else {
            lastRotation = rotation;
            if ((tabFlags != 0L || customFlags != 0L) && pdfViewCtrl.getDoc() != null) {
                restoreLayout = true;
                reset(tabFlags);
            }
        }
    }

    /**
     * Rebuilds every tab from the bitmask. A normal call also forgets caller-added tabs and items
     * and selects tab 0; a restoring call keeps those records and replays them afterwards.
     */
    @Override
    public void reset(long tabFlags) {
        this.tabFlags = tabFlags;
        if (!restoreLayout) {
            customFlags = 0L;
            currentTabIndex = 0;
            tabInfos.clear();
            customItems.clear();
        }
        tabTitles.clear();

        tabTitleLayout.removeAllViews();
        tabCheckLayout.removeAllViews();

        // Item views are detached from their tab panels first, because a View that still has a
        // parent cannot be added again when restoreCustomTabs re-adds the recorded item views.
        for (int i = 0; i < tabContentLayout.getChildCount(); i++) {
            LinearLayout panel = (LinearLayout) tabContentLayout.getChildAt(i);
            panel.removeAllViews();
        }

        tabContentLayout.removeAllViews();
        // Gives contentHost a fresh MATCH_PARENT by WRAP_CONTENT size so that show measures it
        // from scratch.
        LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentHost.setLayoutParams(lay);

        // With no built-in panels the tab strip and its shadow are hidden; any tabs must then come
        // from addTab calls.
        if (tabFlags == 0L) {
            topContainer.setVisibility(View.GONE);
            titleShadow.setVisibility(View.GONE);
        } else {
            topContainer.setVisibility(View.VISIBLE);
            titleShadow.setVisibility(View.VISIBLE);
            addFlaggedTabs();
        }

        // Recorded tabs and items are replayed only when at least one custom item id is set; the
        // flag is then cleared so later addTab and addCustomItem calls record again.
        if (restoreLayout) {
            if (customFlags != 0L) {
                restoreCustomTabs();
            }
            restoreLayout = false;
        }
    }

    /**
     * Adds a tab with an optional image and label. The index may run from 0 to the combined size
     * of tabTitles and tabInfos; anything outside that range is ignored.
     */
    @Override
    public void addTab(String title, int resid_img, String tag, int index) {

        if (index > tabTitles.size() + tabInfos.size()) {
            return;
        }
        if (index < 0) {
            return;
        }

        // The stored keys are crossed over relative to the parameter names: the tag goes under
        // title and the title parameter goes under topTitle, which setCurrentTab shows in the top
        // title bar. Neither string may be null, because length() is called on both.
        if (!restoreLayout) {
            Map<String, Object> map = new HashMap<String, Object>();
            if (tag.length() == 0) {

                map.put("title", "");
            } else {

                map.put("title", tag);
            }
            if (title.length() == 0) {
                map.put("topTitle", "");
            } else {
                map.put("topTitle", title);
            }
            map.put("resid_img", resid_img);
            map.put("tabIndex", index);
            tabInfos.add(map);
        }

        LinearLayout tabTitle = new LinearLayout(context);
        LinearLayout.LayoutParams lay0 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        tabTitle.setLayoutParams(lay0);
        tabTitle.setGravity(Gravity.CENTER);
        tabTitle.setOrientation(LinearLayout.HORIZONTAL);
        tabTitle.setPadding(0, DisplayUtils.dpToPx(context, 5.0F), 0, DisplayUtils.dpToPx(context, 10.0F));
        // Image tabs use TabSwitchListener, while text tabs from the other addTab use
        // TabClickListener.
        tabTitle.setOnClickListener(new TabSwitchListener(this));

        // The image is added only for a positive resource id, so passing 0 gives a label-only tab.
        if (resid_img != 0 && resid_img > 0) {
            ImageView tab_img = new ImageView(context);
            LinearLayout.LayoutParams lay1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tab_img.setLayoutParams(lay1);
            tab_img.setImageResource(resid_img);
            tabTitle.addView(tab_img);
        }

        if (!TextUtils.isEmpty(tag)) {
            TextView tab_tag = new TextView(context);
            LinearLayout.LayoutParams lay3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tab_tag.setLayoutParams(lay3);
            tab_tag.setText(tag);
            tab_tag.setTextSize(16);
            tab_tag.setTextColor(context.getResources().getColor(R.color.ux_bg_color_toolbar_light));
            tab_tag.setGravity(Gravity.CENTER);
            tab_tag.setSingleLine(true);
            tab_tag.setEllipsize(TextUtils.TruncateAt.END);
            tabTitle.addView(tab_tag);
        }
        // The title and content views are inserted at the index, while the check view is appended;
        // all check views are identical empty images, so each tab still has one in the strip.
        tabTitleLayout.addView(tabTitle, index);
        ImageView tabCheck = new ImageView(context);
        LinearLayout.LayoutParams lay2 = new LinearLayout.LayoutParams(0, (int) context.getResources().getDimension(R.dimen.ux_tab_selection_height), 1f);
        tabCheck.setLayoutParams(lay2);
        tabCheckLayout.addView(tabCheck);
        LinearLayout tabContent = new LinearLayout(context);
        LinearLayout.LayoutParams lay5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tabContent.setLayoutParams(lay5);
        tabContent.setOrientation(LinearLayout.VERTICAL);

        tabContentLayout.addView(tabContent, index);

        // Counts both kinds of tab: a single tab hides the strip, and two or more show it and
        // reapply the current selection so that only one panel stays visible.
        if ((tabTitles.size() + tabInfos.size()) > 0) {
            if ((tabTitles.size() + tabInfos.size()) == 1) {
                topContainer.setVisibility(View.GONE);
                titleShadow.setVisibility(View.GONE);

            } else {
                topContainer.setVisibility(View.VISIBLE);
                titleShadow.setVisibility(View.VISIBLE);
                setCurrentTab(currentTabIndex);
            }
        }
    }

    /**
     * Adds a text-only tab; the index must lie between 0 and tabTitles.size(), and a null title
     * throws at length(). For flags 64|1, addFlaggedTabs first adds tabNames[0] at 0, which hides
     * the strip, then tabNames[1] at 1, which shows it and selects tab 0.
     */
    @Override
    public void addTab(String title, int index) {
        if (index > tabTitles.size()) {
            return;
        }
        if (index < 0) {
            return;
        }
        if (title.length() == 0) {
            tabTitles.add(index, "");

        } else {
            tabTitles.add(index, title);

        }

        TextView tabTitle = new TextView(context);
        LinearLayout.LayoutParams lay0 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        tabTitle.setLayoutParams(lay0);
        tabTitle.setText(title);
        tabTitle.setTextSize(16);
        tabTitle.setTextColor(context.getResources().getColor(R.color.ux_text_color_title_light));
        tabTitle.setTypeface(Typeface.DEFAULT);
        tabTitle.setGravity(Gravity.CENTER);
        tabTitle.setSingleLine(true);
        tabTitle.setEllipsize(TextUtils.TruncateAt.END);
        tabTitle.setPadding(0, DisplayUtils.dpToPx(context, 5.0F), 0, DisplayUtils.dpToPx(context, 10.0F));
        tabTitle.setOnClickListener(new TabClickListener(this));

        tabTitleLayout.addView(tabTitle, index);

        ImageView tabCheck = new ImageView(context);
        LinearLayout.LayoutParams lay2 = new LinearLayout.LayoutParams(0, (int) context.getResources().getDimension(R.dimen.ux_tab_selection_height), 1f);
        tabCheck.setLayoutParams(lay2);
        tabCheckLayout.addView(tabCheck);

        LinearLayout tabContent = new LinearLayout(context);
        LinearLayout.LayoutParams lay5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tabContent.setLayoutParams(lay5);
        tabContent.setOrientation(LinearLayout.VERTICAL);

        tabContentLayout.addView(tabContent, index);

        if ((tabTitles.size() + tabInfos.size()) > 0) {
            if ((tabTitles.size() + tabInfos.size()) == 1) {
                topContainer.setVisibility(View.GONE);
                titleShadow.setVisibility(View.GONE);

            } else {

                topContainer.setVisibility(View.VISIBLE);
                titleShadow.setVisibility(View.VISIBLE);
                setCurrentTab(currentTabIndex);
            }
        }
    }

    /**
     * Marks tab index as selected: its check gets a white drawable and its content panel becomes
     * visible, while every other tab gets a transparent check and a GONE panel. The loop runs over
     * the title children, so the check and content containers must hold at least as many children.
     */
    @Override
    public void setCurrentTab(int index) {
        currentTabIndex = index;
        for (int i = 0; i < tabTitleLayout.getChildCount(); i++) {
            View childView = tabTitleLayout.getChildAt(i);
            if (i == index) {
                // Text tabs never show the top title; image tabs show it only when
                // setTopTitleVisible stored tag 1.
                if (childView instanceof TextView) {
                    topTitleView.setText("");
                    topTitleLayout.setVisibility(View.GONE);
                } else if (childView instanceof LinearLayout) {
                    if ((Integer) topTitleLayout.getTag() == 1) {
                        topTitleLayout.setVisibility(View.VISIBLE);
                        if (topTitleLayout.getVisibility() == View.VISIBLE) {
                            String str = "";
                            for (int j = 0; j < tabInfos.size(); j++) {
                                // Takes the topTitle of the first record whose tabIndex equals the
                                // selected index; without a match the title is empty.
                                if (index == (int) tabInfos.get(j).get("tabIndex")) {
                                    str = tabInfos.get(j).get("topTitle").toString();
                                    break;
                                }
                            }
                            topTitleView.setText(str);
                        }
                    }
                    // The first child of an image tab is its ImageView, so switching its selected
                    // state lets a selector drawable show the active icon.
                    View tabLayout = ((LinearLayout) childView).getChildAt(0);
                    if (tabLayout != null && (tabLayout instanceof ImageView)) {
                        ((ImageView) tabLayout).setImageState(new int[]{android.R.attr.state_selected}, true);
                        ((ImageView) tabLayout).setSelected(true);
                    }
                }
                ((ImageView) tabCheckLayout.getChildAt(i)).setImageDrawable(new ColorDrawable(Color.WHITE));
                tabContentLayout.getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                if (childView instanceof LinearLayout) {
                    View tabLayout = ((LinearLayout) tabTitleLayout.getChildAt(i)).getChildAt(0);
                    if (tabLayout != null && (tabLayout instanceof ImageView)) {
                        ((ImageView) tabLayout).setImageState(new int[]{}, true);
                        ((ImageView) tabLayout).setSelected(false);
                    }
                }
                ((ImageView) tabCheckLayout.getChildAt(i)).setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                tabContentLayout.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds itemView into tab tabIndex at position index, where -1 appends. An out-of-range tab or
     * position, or a null view, is ignored; otherwise refreshTabVisibility then fixes separators,
     * heights and visibility.
     */
    @Override
    public void addCustomItem(long item, View itemView, int tabIndex, int index) {
        if (itemView == null) {
            return;
        }
        if (tabIndex < 0 || tabIndex > tabContentLayout.getChildCount() - 1) {
            return;
        }
        View view = tabContentLayout.getChildAt(tabIndex);
        if (view != null) {
            LinearLayout tabContent = (LinearLayout) view;
            if ((index != -1) && (index < 0 || index > tabContent.getChildCount())) {
                return;
            }

            // Only positive ids outside a restore are recorded and OR'd into customFlags, so the
            // same View can be re-added after rotation. Built-in panels pass id 0 and are rebuilt
            // by addFlaggedTabs instead; adding one id twice records it twice, and getItemIndex
            // reports the first record.
            if (item > 0 && !restoreLayout) {
                customFlags = customFlags | item;
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("item", item);
                map.put("itemView", itemView);
                map.put("tabIndex", tabIndex);
                map.put("index", index);
                customItems.add(map);
            }
            if (index == -1) {
                tabContent.addView(itemView);
            } else if (index >= 0 && index <= tabContent.getChildCount()) {
                tabContent.addView(itemView, index);
            } else {
                return;
            }
        }

        refreshTabVisibility();
    }

    @Override
    public void setPropertyChangeListener(PropertyBar.PropertyChangeListener l) {
        propertyChangeListener = l;
    }

    @Override
    public PropertyBar.PropertyChangeListener getPropertyChangeListener() {
        return propertyChangeListener;
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    /**
     * The icon adapter gets its dismiss call even when the popup is already closed; the window
     * itself is dismissed only while showing, after giving up focus, and that fires the
     * PopupDismissListener set in initPopup.
     */
    @Override
    public void dismiss() {
        LogUtil.d(TAG, "dismiss() is called!");
        if (iconAdapter != null) iconAdapter.dismiss();
        if (this.isShowing()) {
            setFocusable(false);
            super.dismiss();
        }
    }

    @Override
    public View getContentView() {
        return super.getContentView();
    }

    /**
     * Null until loadFontNames has run, which happens each time createFontListView builds a list.
     */
    public LinkedHashMap<String, String> getFontNames() {
        return fontFiles;
    }

    /**
     * Read only by loadFontNames, so a new path takes effect the next time a font list is built.
     */
    public void setExtendFontPath(String path) {
        LogUtil.d(TAG, "Property === setExtendFontPath: " + path);
        this.extendFontPath = path;
    }

    public void setFinalFontFile(String fontFile) {
        this.finalFontFile = fontFile;
    }

    /**
     * Returns the tab holding a property, or -1. A built-in flag maps to tabNames[0] for ids 64
     * and 268435456, or else to whichever of tabNames[1..4] is present, later names winning. With
     * tabFlags 64|1 and titles [tabNames[0], tabNames[1]], id 1 gives 1 and id 64 gives 0; a
     * custom id gives the tabIndex of its first record.
     */
    @Override
    public int getItemIndex(long item) {
        int index = -1;

        // The test needs every bit of item to be set in the mask, so a multi-bit id matches only
        // when all its bits are present.
        if ((tabFlags & item) == item) {
            if (item == 64L || item == 268435456L) {
                index = tabTitles.indexOf(tabNames[0]);
            } else {
                if (tabTitles.contains(tabNames[1])) {
                    index = tabTitles.indexOf(tabNames[1]);
                }
                if (tabTitles.contains(tabNames[2])) {
                    index = tabTitles.indexOf(tabNames[2]);
                }
                if (tabTitles.contains(tabNames[3])) {
                    index = tabTitles.indexOf(tabNames[3]);
                }
                if (tabTitles.contains(tabNames[4])) {
                    index = tabTitles.indexOf(tabNames[4]);
                }
            }
        } else if ((customFlags & item) == item) {
            for (int i = 0; i < customItems.size(); i++) {
                if (item == (long) customItems.get(i).get("item")) {
                    return (int) customItems.get(i).get("tabIndex");
                }
            }
        } else {
            return index;
        }

        return index;
    }

    /**
     * Stores an int property into the matching field; panels that already exist are not redrawn
     * until the next reset rebuilds them.
     */
    @Override
    public void setProperty(long property, int value) {
        if (property == 1L) {
            currentColor = value;
            // A colour within 3 of a palette entry on each of red, green and blue is replaced by
            // that entry, with alpha ignored. For example 0x80FE0102 against a palette entry
            // 0xFFFF0000 differs by 1, 1 and 2 and becomes 0xFFFF0000; without any match the value
            // is kept as given, and the first matching entry in palette order wins.
            int currentRed = Color.red(currentColor);
            int currentGreen = Color.green(currentColor);
            int currentBlue = Color.blue(currentColor);
            for (int i = 0; i < colors.length; i++) {
                int red = Color.red(colors[i]);
                int green = Color.green(colors[i]);
                int blue = Color.blue(colors[i]);

                if (Math.abs(red - currentRed) <= 3) {
                    if (Math.abs(green - currentGreen) <= 3) {
                        if (Math.abs(blue - currentBlue) <= 3) {
                            currentColor = colors[i];
                            break;
                        }
                    }
                }
            }
        } else if (property == 2L) {
            opacity = value;
        } else if (property == 64L) {
            // Stored as given, while setNoteIconType adds 1 to its argument.
            noteIconType = value;

        } else if (property == 268435456L) {
            // An int value for the attachment property is only logged; the type changes through
            // the String overload or setFileAttachmentType.
            LogUtil.d("jucf", "PROPERTY_FILEATTACH value =" + value);
        } else if (property == 256L) {
            scalePercent = value;
        } else if (property == 512L) {
            scaleSwitch = value;
        }
    }

    /**
     * For id 8 the name is stored as given; for 64 and 268435456 the value is looked up in a name
     * table and an unknown name leaves the type unchanged. A null value throws in compareTo for
     * those two ids.
     */
    @Override
    public void setProperty(long property, String value) {
        if (property == 8L) {
            fontName = value;
        } else if (property == 64L) {
            for (int i = 0; i < PropertyBar.ICONNAMES.length; i++) {
                if (PropertyBar.ICONNAMES[i].compareTo(value) == 0) {
                    noteIconType = PropertyBar.ICONTYPES[i];
                    break;
                }
            }
        } else if (property == 268435456L) {
            for (int i = 0; i < PropertyBar.FILE_ATTACHMENT_ICON_NAMES_BY_CLASS.length; i++) {
                if (PropertyBar.FILE_ATTACHMENT_ICON_NAMES_BY_CLASS[i].compareTo(value) == 0) {
                    // The position in FILE_ATTACHMENT_ICON_NAMES_BY_CLASS is stored, which is also
                    // the index createAttachmentView passes to the adapter as the selected type.
                    fileAttachmentType = i;
                    break;
                }
            }
        }
    }

    @Override
    public void setProperty(long property, float value) {
        // A font size outside fontSizes is accepted, and then no entry is checked in the size
        // list.
        if (property == 4L) {
            lineWidth = value;
        } else if (property == 16L) {
            fontSize = value;
        }
    }

    /**
     * Changing the tool re-reads that tool's saved font name and size at once, so later panels
     * show them.
     */
    public void setmToolHandler(AbstractToolHandler toolHandler) {
        this.toolHandler = toolHandler;
        loadToolFontSettings();
    }

    /**
     * Replaces the palette reference without checking currentColor against it; the new array is
     * used by the next buildColorGrid and setProperty(1, ...).
     */
    @Override
    public void setColors(int[] colors) {
        this.colors = colors;
    }

    /**
     * Builds the extra bar with the three-argument constructor, so it has no tool handler, and
     * caches it on this object.
     */
    public PropertyBarImpl getInstance() {
        if (instance == null) {
            instance = new PropertyBarImpl(context, pdfViewCtrl, parentGroup);
        }
        return instance;
    }

    @Override
    public void setDismissListener(PropertyBar.DismissListener listener) {
        dismissListener = listener;
    }

    /**
     * Turns tabFlags into tabs. Ids 64 and 268435456 each add a tab titled tabNames[0], placed
     * where that title already sits or at 0, holding a single icon list. All the other panels
     * share one tab appended at the end.
     */
    public final void addFlaggedTabs() {
        if ((tabFlags & 64L) == 64L) {
            String title = tabNames[0];
            int tabIndex = 0;
            if (tabTitles.size() > 0 && tabTitles.contains(title)) {
                int pos = tabTitles.indexOf(title);
                if (pos >= 0) {
                    tabIndex = pos;
                }
            }
            topTitleLayout.setVisibility(View.GONE);
            addTab(title, tabIndex);
            addCustomItem(0L, createNoteIconView(), tabIndex, -1);
        }

        if ((tabFlags & 268435456L) == 268435456L) {
            String title = tabNames[0];
            int tabIndex = 0;
            if (tabTitles.size() > 0 && tabTitles.contains(title)) {
                int pos = tabTitles.indexOf(title);
                if (pos >= 0) {
                    tabIndex = pos;
                }
            }
            topTitleLayout.setVisibility(View.GONE);
            addTab(title, tabIndex);
            addCustomItem(0L, createAttachmentView(), tabIndex, -1);
        }

        // The shared tab's title follows a fixed priority: any font flag (8 or 16) gives
        // tabNames[3], then line width or border (4 or 32) gives tabNames[2], then scale (256 or
        // 512) gives tabNames[4], and otherwise tabNames[1].
        if ((tabFlags & 8L) == 8L
                || (tabFlags & 16L) == 16L
                || (tabFlags & 4L) == 4L
                || (tabFlags & 1L) == 1L
                || (tabFlags & 2L) == 2L
                || (tabFlags & 256L) == 256L
                || (tabFlags & 512L) == 512L
        ) {
            String title;
            if ((tabFlags & 8L) == 8L
                    || (tabFlags & 16L) == 16L
            ) {
                title = tabNames[3];
            } else if ((tabFlags & 4L) == 4L
                    || (tabFlags & 32L) == 32L
            ) {
                title = tabNames[2];
            } else if ((tabFlags & 256L) == 256L
                    || (tabFlags & 512L) == 512L
            ) {
                title = tabNames[4];
            } else {
                title = tabNames[1];
            }

            int tabIndex = tabTitles.size();

            topTitleLayout.setVisibility(View.GONE);
            addTab(title, tabIndex);
            // Panels go in a fixed order: scale, font, colour, line width, border, opacity. For
            // flags 1|2|4 the tab is titled tabNames[2] and holds colour, line width and opacity.
            if ((tabFlags & 256L) == 256L || (tabFlags & 512L) == 512L) {
                addCustomItem(0L, createScaleView(), tabIndex, -1);
            }
            if ((tabFlags & 8L) == 8L || (tabFlags & 16L) == 16L) {
                addCustomItem(0L, createFontStyleView(), tabIndex, -1);
            }
            if ((tabFlags & 1L) == 1L) {
                addCustomItem(0L, createColorView(), tabIndex, -1);
            }
            if ((tabFlags & 4L) == 4L) {
                addCustomItem(0L, createLineWidthView(), tabIndex, -1);
            }
            if ((tabFlags & 32L) == 32L) {
                addCustomItem(0L, createBorderStyleView(), tabIndex, -1);
            }
            if ((tabFlags & 2L) == 2L) {
                addCustomItem(0L, createOpacityView(), tabIndex, -1);
            }

        }
    }

    /**
     * The layout's children alternate item and separator, so child i is opacity entry i / 2; child
     * 4, for example, is opacityValues[2]. The click tag holds the child position i, not i / 2,
     * and the item matching the current opacity gets the pressed icon and the highlight text
     * colour.
     */
    public final View createOpacityView() {
        View view = LayoutInflater.from(context).inflate(R.layout.pro_bar_opacity, null, false);
        LinearLayout opacityLayout = (LinearLayout) view.findViewById(R.id.pb_ll_opacity);
        for (int i = 0; i < opacityLayout.getChildCount(); i++) {
            // even children hold the opacity items, odd ones are separators
            if (i % 2 == 0) {
                ImageView opacityImage = (ImageView) ((LinearLayout) opacityLayout.getChildAt(i)).getChildAt(0);
                TextView opacityText = (TextView) ((LinearLayout) opacityLayout.getChildAt(i)).getChildAt(1);
                opacityImage.setTag(i);
                opacityImage.setOnClickListener(new OpacityClickListener(this, opacityLayout));
                if (opacity == opacityValues[i / 2]) {
                    opacityImage.setImageResource(opacityIconPressed[i / 2]);
                    opacityText.setTextColor(context.getResources().getColor(R.color.ux_text_color_button_colour));
                } else {
                    opacityImage.setImageResource(opacityIconNormal[i / 2]);
                    opacityText.setTextColor(context.getResources().getColor(R.color.ux_color_dark));
                }
            }
        }
        return view;
    }

    /**
     * Replays the recorded tab and item calls in their original order and positions; restoreLayout
     * must still be true so that nothing is recorded twice or OR'd into customFlags again.
     */
    public final void restoreCustomTabs() {
        for (int i = 0; i < tabInfos.size(); i++) {
            addTab(tabInfos.get(i).get("topTitle").toString(),
                    (Integer) tabInfos.get(i).get("resid_img"),
                    tabInfos.get(i).get("title").toString(),
                    (Integer) tabInfos.get(i).get("tabIndex"));
        }
        for (int i = 0; i < customItems.size(); i++) {
            long item = (Long) customItems.get(i).get("item");
            if ((customFlags & item) == item) {
                addCustomItem(item, (View) customItems.get(i).get("itemView"),
                        (Integer) customItems.get(i).get("tabIndex"),
                        (Integer) customItems.get(i).get("index"));
            }
        }
    }

    /**
     * Builds a new font map on every call from the extend path and final font file, then marks the
     * entry whose value equals fontName; the checked array follows the map's iteration order.
     */
    public final void loadFontNames() {
        LogUtil.d(TAG, "Property setFontNameByExtendFile=== setExtendFontPath: " + extendFontPath);
        fontFiles = new FontLoader(context, pdfViewCtrl, extendFontPath, finalFontFile).loadFonts();
        fontChecked = new boolean[fontFiles.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : fontFiles.entrySet()) {
            if (fontName.equals(entry.getValue())) {
                fontChecked[i] = true;
            } else {
                fontChecked[i] = false;
            }
            i++;
        }
    }

    /**
     * The order matters: the saved font settings first, then the lookup data that reads them, then
     * the view tree, and only then the window setup that needs mainContainer. Tablets get the
     * fixed popupWidth and phones the full width.
     */
    public final void initPopup() {
        loadToolFontSettings();
        initVariable();
        buildLayout();
        if (DisplayUtils.isTablet(context)) {
            fullScreenFlag = true;
            setWidth(popupWidth);
        } else {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mainContainer);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        if (!DisplayUtils.isTablet(context)) {
            // Only phones get the slide animation style, since tablets anchor the popup next to
            // the annotation.
            setAnimationStyle(R.style.PB_PopupAnimation);
        }
        setOnDismissListener(new PopupDismissListener(this));
    }

    /**
     * A visible side arrow adds 15dp to the window width, while popupWidth itself stays the same.
     */
    public final void updatePopupWidth() {
        if (leftArrowContainer.getVisibility() == View.VISIBLE || rightArrowContainer.getVisibility() == View.VISIBLE) {
            setWidth(popupWidth + DisplayUtils.dpToPx(context, 15.0F));
        } else {
            setWidth(popupWidth);
        }
    }

    /**
     * Gives the tab content container the height of its tallest tab so switching tabs does not
     * resize the popup; with tab heights 120 and 200 and an icon tab of 600, it gets 200. On
     * phones a MATCH_PARENT height set by setPhoneFullScreen is left as it is.
     */
    public final void resizeTabContents() {
        int measureSpecW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int measureSpecH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // the note icon tab does not count towards the common content height
        int iconTabIndex = tabTitles.contains(tabNames[0]) ? tabTitles.indexOf(tabNames[0]) : -1;
        int maxHeight = 0;
        for (int i = 0; i < tabContentLayout.getChildCount(); i++) {
            LinearLayout tabContent = (LinearLayout) tabContentLayout.getChildAt(i);
            tabContent.measure(measureSpecW, measureSpecH);
            int measuredHeight = tabContent.getMeasuredHeight();
            if (i == iconTabIndex) {
                measuredHeight = 0;
            }
            if (measuredHeight > maxHeight) {
                maxHeight = measuredHeight;
            }
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabContentLayout.getLayoutParams();
        if (DisplayUtils.isTablet(context) || layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            layoutParams.height = maxHeight;
            tabContentLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Shows scalePercent with the cursor placed after its last digit (20 puts it at 2). The box is
     * editable only while scaleSwitch is 1, and the switch image reflects the same state.
     */
    public final View createScaleView() {
        View view = LayoutInflater.from(context).inflate(R.layout.pro_bar_scale, null, false);
        scalePercentEdit = (EditText) view.findViewById(R.id.pb_scale_percent);
        LinearLayout switchLayout = (LinearLayout) view.findViewById(R.id.pb_scale_switch_ll);
        ImageView switchImage = (ImageView) view.findViewById(R.id.pb_scale_switch);
        scalePercentEdit.setText(String.valueOf(scalePercent));
        scalePercentEdit.setSelection(String.valueOf(scalePercent).length());
        scalePercentEdit.addTextChangedListener(new ValueTextWatcher(this));
        if (scaleSwitch == 1) {
            switchImage.setImageResource(R.drawable.setting_on);
            scalePercentEdit.setEnabled(true);
        } else {
            switchImage.setImageResource(R.drawable.setting_off);
            scalePercentEdit.setEnabled(false);
        }
        switchLayout.setOnClickListener(new ToggleSettingListener(this));
        return view;
    }

    /**
     * The label rounds the width to whole pixels (6.0 shows 6px) and the seek bar is offset by
     * one, so progress 0 means width 1 and width 6 starts at progress 5.
     */
    public final View createLineWidthView() {
        View view = LayoutInflater.from(context).inflate(R.layout.pro_bar_linewidth, null, false);
        ThicknessImage thicknessImage = (ThicknessImage) view.findViewById(R.id.pb_img_lineWidth_mypic);
        ((TextView) view.findViewById(R.id.pb_tv_lineWidth_size)).setText((int) (lineWidth + 0.5F) + "px");
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.sb_lineWidth);
        seekBar.setProgress((int) (lineWidth - 1.0F + 0.5F));
        seekBar.setOnSeekBarChangeListener(new ThicknessSeekListener(this));
        thicknessImage.setBorderThickness(lineWidth);
        thicknessImage.setColor(currentColor);
        return view;
    }

    /**
     * Inflates the tab strip and content area and assigns the tab fields; reset, addTab and
     * setCurrentTab all need these, so this runs during construction. popupBody must already
     * exist, which is why buildLayout calls this last.
     */
    public final void buildTopBar() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pro_bar_rl_propertybar, null, false);

        topContainer = (LinearLayout) view.findViewById(R.id.pb_ll_top);
        if (DisplayUtils.isTablet(context)) {
            topContainer.setBackgroundResource(R.drawable.pb_tabs_bg);
        } else {
            topContainer.setBackgroundResource(R.color.ux_text_color_subhead_colour);
        }

        topTitleLayout = (LinearLayout) view.findViewById(R.id.pb_topTitle_ll);
        topTitleLayout.setVisibility(View.GONE);
        topTitleLayout.setTag(0);

        if (DisplayUtils.isTablet(context)) {
            topTitleView = new TextView(context);
            LinearLayout.LayoutParams lay3 = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            topTitleView.setLayoutParams(lay3);

            topTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.ux_text_height_title));
            topTitleView.setTextColor(context.getResources().getColor(R.color.ux_bg_color_toolbar_light));
            topTitleView.setTypeface(Typeface.DEFAULT);
            topTitleView.setGravity(Gravity.CENTER);
            topTitleView.setSingleLine(true);
            topTitleView.setEllipsize(TextUtils.TruncateAt.END);
            topTitleLayout.addView(topTitleView);
        } else {

            // On phones the title sits in a RelativeLayout with a close button at the left edge;
            // the 70dp left margin keeps the title clear of that button.
            RelativeLayout mRelativeLayout = new RelativeLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            mRelativeLayout.setLayoutParams(layoutParams);
            mRelativeLayout.setGravity(Gravity.CENTER_VERTICAL);
            topTitleLayout.addView(mRelativeLayout);
            topTitleView = new TextView(context);
            RelativeLayout.LayoutParams lay3 = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            lay3.addRule(RelativeLayout.CENTER_VERTICAL);
            lay3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lay3.leftMargin = DisplayUtils.dpToPx(context, 70.0F);
            topTitleView.setLayoutParams(lay3);
            topTitleView.setSingleLine(true);
            topTitleView.setEllipsize(TextUtils.TruncateAt.END);
            topTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.ux_text_height_title));
            topTitleView.setTextColor(context.getResources().getColor(R.color.ux_bg_color_toolbar_light));
            topTitleView.setTypeface(Typeface.DEFAULT);
            topTitleView.setGravity(Gravity.CENTER_VERTICAL);
            topTitleView.setSingleLine(true);
            topTitleView.setEllipsize(TextUtils.TruncateAt.END);
            mRelativeLayout.addView(topTitleView);

            ImageView ivClose = new ImageView(context);
            RelativeLayout.LayoutParams lay2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lay2.addRule(RelativeLayout.CENTER_VERTICAL);
            lay2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lay2.leftMargin = (int) context.getResources().getDimension(R.dimen.ux_horz_left_margin_phone);
            ivClose.setLayoutParams(lay2);
            ivClose.setImageResource(R.drawable.panel_topbar_close_selector);
            // The close button dismisses the bar through DismissClickListener.
            ivClose.setOnClickListener(new DismissClickListener(this));
            mRelativeLayout.addView(ivClose);
        }

        tabTitleLayout = (LinearLayout) view.findViewById(R.id.pb_ll_titles);
        tabCheckLayout = (LinearLayout) view.findViewById(R.id.pb_ll_title_checks);
        titleShadow = (ImageView) view.findViewById(R.id.pb_iv_title_shadow);
        tabContentLayout = (LinearLayout) view.findViewById(R.id.pb_ll_tabContents);
        popupBody.addView(view);
    }

    /**
     * Builds mainContainer > contentHost > [phone shadow], top arrow, a horizontal row of left
     * arrow, popupBody and right arrow, and bottom arrow. Every arrow starts GONE until show or
     * update picks a side, and buildTopBar then fills popupBody.
     */
    public final void buildLayout() {
        mainContainer = new LinearLayout(context);
        mainContainer.setOrientation(LinearLayout.VERTICAL);

        contentHost = new LinearLayout(context);
        contentHost.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentHost.setOrientation(LinearLayout.VERTICAL);
        mainContainer.addView(contentHost);
        if (!DisplayUtils.isTablet(context)) {
            shadowLayout = new LinearLayout(context);
            ViewGroup.LayoutParams lay0 = new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            shadowLayout.setLayoutParams(lay0);
            shadowLayout.setOrientation(LinearLayout.VERTICAL);
            contentHost.addView(shadowLayout);

            // Phone-only shadow strip at the top of the bar: a shadow image and a one-pixel line
            // below it.
            ImageView imageView = new ImageView(context);
            ViewGroup.LayoutParams lay00 = new ViewGroup.LayoutParams(
                    MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.ux_shadow_height));
            imageView.setLayoutParams(lay00);

            imageView.setImageResource(R.drawable.search_shadow_bg270);
            shadowLayout.addView(imageView);
            ImageView imageView1 = new ImageView(context);
            ViewGroup.LayoutParams lay01 = new ViewGroup.LayoutParams(
                    MATCH_PARENT, 1);
            imageView1.setLayoutParams(lay01);

            imageView1.setImageResource(R.color.ux_color_shadow_solid_line);
            shadowLayout.addView(imageView1);
        }

        //---create top arrow
        topArrowContainer = new LinearLayout(context);
        topArrowContainer.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        topArrowContainer.setOrientation(LinearLayout.VERTICAL);
        contentHost.addView(topArrowContainer);
        arrowUp = new ImageView(context);
        arrowUp.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        arrowUp.setImageResource(R.drawable.arrow_up);
        topArrowContainer.addView(arrowUp);
        topArrowContainer.setVisibility(View.GONE);
        //---create middle layout
        LinearLayout centerLayout = new LinearLayout(context);
        centerLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, 1f));
        centerLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentHost.addView(centerLayout);
        //----------中间左小箭头-----------------------------------------------------------

        leftArrowContainer = new LinearLayout(context);
        leftArrowContainer.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT));
        leftArrowContainer.setOrientation(LinearLayout.VERTICAL);
        centerLayout.addView(leftArrowContainer);
        arrowLeft = new ImageView(context);
        arrowLeft.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        arrowLeft.setImageResource(R.drawable.arrow_left);
        leftArrowContainer.addView(arrowLeft);
        leftArrowContainer.setVisibility(View.GONE);

        //--------------------
        popupBody = new LinearLayout(context);
        // Zero width with weight 1 lets the body take all the row width the side arrows leave
        // free.
        popupBody.setLayoutParams(new LinearLayout.LayoutParams(0, MATCH_PARENT, 1f));
        popupBody.setOrientation(LinearLayout.VERTICAL);
        if (DisplayUtils.isTablet(context)) {
            popupBody.setBackgroundResource(R.drawable.pb_popup_bg_shadow);
            popupBody.setPadding(DisplayUtils.dpToPx(context, 4f), DisplayUtils.dpToPx(context, 4f),
                    DisplayUtils.dpToPx(context, 4f), DisplayUtils.dpToPx(context, 4f));
        } else {
            popupBody.setBackgroundColor(context.getResources().getColor(R.color.ux_text_color_title_light));
        }
        centerLayout.addView(popupBody);

        //-----------右侧箭头------------------
        rightArrowContainer = new LinearLayout(context);
        rightArrowContainer.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT));
        rightArrowContainer.setOrientation(LinearLayout.VERTICAL);
        centerLayout.addView(rightArrowContainer);
        arrowRight = new ImageView(context);
        arrowRight.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        arrowRight.setImageResource(R.drawable.arrow_right);
        rightArrowContainer.addView(arrowRight);
        rightArrowContainer.setVisibility(View.GONE);

        //---create bottom arrow
        bottomContainer = new LinearLayout(context);
        bottomContainer.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        bottomContainer.setOrientation(LinearLayout.VERTICAL);
        contentHost.addView(bottomContainer);
        downArrow = new ImageView(context);
        downArrow.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        downArrow.setImageResource(R.drawable.arrow_down);
        bottomContainer.addView(downArrow);
        bottomContainer.setVisibility(View.GONE);

        buildTopBar();
    }

    /**
     * Stores the argument plus one, so 0 becomes 1; setProperty(64, value) stores the value
     * unchanged.
     */
    public void setNoteIconType(int noteIconType) {
        this.noteIconType = noteIconType + 1;
    }

    public void setFileAttachmentType(int fileAttachmentType) {
        this.fileAttachmentType = fileAttachmentType;
    }

    /**
     * Opens the popup for rectF unless it is already showing; the font settings, anchor and mask
     * flag are refreshed either way. Tablets place it beside the rectangle with an arrow, while
     * phones dock it at the bottom and may shift the page so the bar does not cover the
     * annotation.
     */
    @Override
    public void show(RectF rectF, boolean showMask) {
        loadToolFontSettings();
        anchorRect.set(rectF);
        setNeedMask(showMask);
        if (!this.isShowing()) {
            this.setFocusable(true);
            // The parent's size serves as the screen; all of the placement below works in the
            // parent's coordinates plus windowYOffset.
            int screenHeight = parentGroup.getHeight();
            int screenWidth = parentGroup.getWidth();

            int measureSpecW;
            if (DisplayUtils.isTablet(context)) {
                measureSpecW = View.MeasureSpec.makeMeasureSpec(popupWidth, View.MeasureSpec.EXACTLY);
            } else {
                measureSpecW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            }
            int measureSpecH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            contentHost.measure(measureSpecW, measureSpecH);
            if (DisplayUtils.isTablet(context)) {
                int[] tempPos = new int[2];
                pdfViewCtrl.getLocationInWindow(tempPos);
                windowYOffset = tempPos[1];
                int location;
                int x = 0;
                int y = 0;
                // The side is chosen in order: above when there is room (4), below (2), to the
                // right (1, left arrow), to the left (3, right arrow), otherwise an overlay (5).
                // With a parent height of 1000, content 300 and rectF from 200 to 500, 200 is
                // under 300 but 1000 - 500 is at least 300, so it goes below.
                if (rectF.top >= contentHost.getMeasuredHeight()) {
                    location = 4;

                    leftArrowContainer.setVisibility(View.GONE);
                    topArrowContainer.setVisibility(View.GONE);
                    rightArrowContainer.setVisibility(View.GONE);
                    bottomContainer.setVisibility(View.VISIBLE);

                } else if (screenHeight - rectF.bottom >= contentHost.getMeasuredHeight()) {
                    location = 2;

                    leftArrowContainer.setVisibility(View.GONE);
                    topArrowContainer.setVisibility(View.VISIBLE);
                    rightArrowContainer.setVisibility(View.GONE);
                    bottomContainer.setVisibility(View.GONE);
                } else if (screenWidth - rectF.right >= popupWidth) {

                    leftArrowContainer.setVisibility(View.VISIBLE);
                    topArrowContainer.setVisibility(View.GONE);
                    rightArrowContainer.setVisibility(View.GONE);
                    bottomContainer.setVisibility(View.GONE);
                    location = 1;
                } else if (rectF.left >= popupWidth) {

                    leftArrowContainer.setVisibility(View.GONE);
                    topArrowContainer.setVisibility(View.GONE);
                    rightArrowContainer.setVisibility(View.VISIBLE);
                    bottomContainer.setVisibility(View.GONE);
                    location = 3;
                } else {
                    location = 5;

                    leftArrowContainer.setVisibility(View.GONE);
                    topArrowContainer.setVisibility(View.GONE);
                    rightArrowContainer.setVisibility(View.GONE);
                    bottomContainer.setVisibility(View.GONE);
                }
                // In non-full mode every arrow is hidden again and the plain shadow background is
                // used, whatever side was chosen.
                if (fullScreenFlag) {
                    popupBody.setBackgroundResource(R.drawable.bg_property_bar);
                    popupBody.setPadding(0, 0, 0, DisplayUtils.dpToPx(context, 5.0F));
                } else {
                    leftArrowContainer.setVisibility(View.GONE);
                    topArrowContainer.setVisibility(View.GONE);
                    rightArrowContainer.setVisibility(View.GONE);
                    bottomContainer.setVisibility(View.GONE);
                    popupBody.setBackgroundResource(R.drawable.pb_popup_bg_shadow);
                    popupBody.setPadding(DisplayUtils.dpToPx(context, 4f), DisplayUtils.dpToPx(context, 4f),
                            DisplayUtils.dpToPx(context, 4f), DisplayUtils.dpToPx(context, 4f));
                }
                // Measured again because the arrow visibility and the width may have changed since
                // the first measure.
                updatePopupWidth();
                measureSpecW = View.MeasureSpec.makeMeasureSpec(popupWidth, View.MeasureSpec.EXACTLY);
                measureSpecH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                contentHost.measure(measureSpecW, measureSpecH);

                if (location == 4) {
                    downArrow.measure(0, 0);
                    // Centres the popup on the rectangle's centre when half the width fits on both
                    // sides. With popupWidth 640, parent width 1600 and centre 800, x = 480 and
                    // the arrow sits 320 minus half its width from the left. With centre 1500, x
                    // clamps to 960 and the arrow moves to 540 minus half its width; a centre
                    // under 320 keeps x at 0.
                    if (rectF.left + (rectF.right - rectF.left) / 2 > popupWidth / ((float) 2)) {
                        if (screenWidth - rectF.left - (rectF.right - rectF.left) / 2 > popupWidth / ((float) 2)) {
                            x = (int) (rectF.left + (rectF.right - rectF.left) / 2 - popupWidth / ((float) 2));
                            if (fullScreenFlag) {
                                bottomContainer.setPadding((int) (popupWidth / ((float) 2) - downArrow.getMeasuredWidth() / 2f), 0, 0, 0);
                            }
                        } else {
                            x = screenWidth - popupWidth;
                            if (fullScreenFlag) {
                                if (screenWidth - rectF.left - (rectF.right - rectF.left) / 2 > downArrow.getMeasuredWidth() / 2f) {
                                    int tempLeft = (int) (rectF.left + (rectF.right - rectF.left) / 2) - (screenWidth - popupWidth) - downArrow.getMeasuredWidth() / 2;
                                    bottomContainer.setPadding(tempLeft, 0, 0, 0);
                                } else {
                                    bottomContainer.setPadding(popupWidth - downArrow.getMeasuredWidth(), 0, 0, 0);
                                }
                            }
                        }
                    } else {
                        if (fullScreenFlag) {
                            if (rectF.left + (rectF.right - rectF.left) / 2 > downArrow.getMeasuredWidth() / 2f) {
                                bottomContainer.setPadding((int) (rectF.left + (rectF.right - rectF.left) / 2 - downArrow.getMeasuredWidth() / 2f), 0, 0, 0);
                            } else {
                                bottomContainer.setPadding(0, 0, 0, 0);
                            }
                        }
                    }
                    // Above the rectangle: the bottom edge of the content meets rectF.top.
                    showAtLocation(this.parentGroup, Gravity.TOP | Gravity.LEFT, x, (int) (rectF.top - contentHost.getMeasuredHeight()) + windowYOffset);
                } else if (location == 2) {
                    arrowUp.measure(0, 0);
                    if (rectF.left + (rectF.right - rectF.left) / ((float) 2) > popupWidth / ((float) 2)) {
                        if (screenWidth - rectF.left - (rectF.right - rectF.left) / ((float) 2) > popupWidth / ((float) 2)) {
                            x = (int) (rectF.left + (rectF.right - rectF.left) / ((float) 2) - popupWidth / ((float) 2));
                            if (fullScreenFlag) {
                                topArrowContainer.setPadding((int) (popupWidth / ((float) 2) - arrowUp.getMeasuredWidth() / ((float) 2)), 0, 0, 0);
                            }
                        } else {
                            x = screenWidth - popupWidth;
                            if (fullScreenFlag) {
                                if (screenWidth - rectF.left - (rectF.right - rectF.left) / ((float) 2) > arrowUp.getMeasuredWidth() / 2f) {
                                    int tempLeft = (int) (rectF.left + (rectF.right - rectF.left) / 2) - (screenWidth - popupWidth) - arrowUp.getMeasuredWidth() / 2;
                                    topArrowContainer.setPadding(tempLeft, 0, 0, 0);
                                } else {
                                    topArrowContainer.setPadding(popupWidth - arrowUp.getMeasuredWidth(), 0, 0, 0);
                                }
                            }
                        }
                    } else {
                        if (fullScreenFlag) {
                            if (rectF.left + (rectF.right - rectF.left) / ((float) 2) > arrowUp.getMeasuredWidth() / 2f) {
                                topArrowContainer.setPadding((int) (rectF.left + (rectF.right - rectF.left) / ((float) 2) - arrowUp.getMeasuredWidth() / ((float) 2)), 0, 0, 0);
                            } else {
                                topArrowContainer.setPadding(0, 0, 0, 0);
                            }
                        }
                    }
                    showAtLocation(this.parentGroup, Gravity.TOP | Gravity.LEFT, x, (int) (rectF.bottom) + windowYOffset);
                } else if (location == 1) {
                    arrowLeft.measure(0, 0);
                    // The side placements centre vertically on the rectangle in the same way,
                    // clamping to the bottom edge when there is not enough room below, and the
                    // padding moves the side arrow to point at the rectangle's centre.
                    if (rectF.top + (rectF.bottom - rectF.top) / 2 > contentHost.getMeasuredHeight() / ((float) 2)) {
                        if (screenHeight - rectF.top - (rectF.bottom - rectF.top) / ((float) 2) > contentHost.getMeasuredHeight() / ((float) 2)) {
                            y = (int) (rectF.top + (rectF.bottom - rectF.top) / 2 - contentHost.getMeasuredHeight() / ((float) 2));
                            if (fullScreenFlag) {
                                leftArrowContainer.setPadding(0, (int) (contentHost.getMeasuredHeight() / 2f - arrowLeft.getMeasuredHeight() / 2f), 0, 0);
                            }
                        } else {
                            y = screenHeight - contentHost.getMeasuredHeight();
                            if (fullScreenFlag) {
                                if (screenHeight - rectF.top - (rectF.bottom - rectF.top) / 2 > arrowLeft.getMeasuredHeight() / 2f) {
                                    leftArrowContainer.setPadding(0, 0, 0, (int) (screenHeight - rectF.top - (rectF.bottom - rectF.top) / 2 - arrowLeft.getMeasuredHeight() / 2f));
                                } else {
                                    leftArrowContainer.setPadding(0, contentHost.getMeasuredHeight() - arrowLeft.getMeasuredHeight(), 0, 0);
                                }
                            }
                        }
                    } else {
                        if (fullScreenFlag) {
                            if (rectF.top + (rectF.bottom - rectF.top) / 2 > arrowLeft.getMeasuredHeight() / 2f) {
                                leftArrowContainer.setPadding(0, (int) (rectF.top + (rectF.bottom - rectF.top) / 2 - arrowLeft.getMeasuredHeight() / 2f), 0, 0);
                            } else {
                                leftArrowContainer.setPadding(0, 0, 0, 0);
                            }
                        }
                    }
                    showAtLocation(this.parentGroup, Gravity.TOP | Gravity.LEFT, (int) rectF.right, y + windowYOffset);
                } else if (location == 3) {
                    arrowRight.measure(0, 0);
                    if (rectF.top + (rectF.bottom - rectF.top) / ((float) 2) > contentHost.getMeasuredHeight() / ((float) 2)) {
                        if (screenHeight - rectF.top - (rectF.bottom - rectF.top) / ((float) 2) > contentHost.getMeasuredHeight() / ((float) 2)) {
                            y = (int) (rectF.top + (rectF.bottom - rectF.top) / ((float) 2) - contentHost.getMeasuredHeight() / ((float) 2));
                            if (fullScreenFlag) {
                                rightArrowContainer.setPadding(0, (int) (contentHost.getMeasuredHeight() / 2f - arrowRight.getMeasuredHeight() / 2f), 0, 0);
                            }
                        } else {
                            y = screenHeight - contentHost.getMeasuredHeight();
                            if (fullScreenFlag) {
                                if (screenHeight - rectF.top - (rectF.bottom - rectF.top) / ((float) 2) > arrowRight.getMeasuredHeight() / ((float) 2)) {
                                    rightArrowContainer.setPadding(0, 0, 0, (int) (screenHeight - rectF.top - (rectF.bottom - rectF.top) / 2 - arrowRight.getMeasuredHeight() / 2f));
                                } else {
                                    rightArrowContainer.setPadding(0, contentHost.getMeasuredHeight() - arrowRight.getMeasuredHeight(), 0, 0);
                                }
                            }
                        }
                    } else {
                        if (fullScreenFlag) {
                            if (rectF.top + (rectF.bottom - rectF.top) / ((float) 2) > arrowRight.getMeasuredHeight() / ((float) 2)) {
                                rightArrowContainer.setPadding(0, (int) (rectF.top + (rectF.bottom - rectF.top) / ((float) 2) - arrowRight.getMeasuredHeight() / ((float) 2)), 0, 0);
                            } else {
                                rightArrowContainer.setPadding(0, 0, 0, 0);
                            }
                        }
                    }
                    // The right-arrow popup ends at the rectangle's left edge, so x is rectF.left
                    // minus popupWidth.
                    showAtLocation(this.parentGroup, Gravity.TOP | Gravity.LEFT, (int) (rectF.left - popupWidth), y + windowYOffset);
                } else if (location == 5) {
                    // With no room on any side, the popup overlaps the rectangle, starting a
                    // quarter of its width and height in from its top-left corner.
                    showAtLocation(this.parentGroup, Gravity.TOP | Gravity.LEFT, (int) (rectF.left + (rectF.right - rectF.left) / ((float) 4)),
                            (int) (rectF.top + (rectF.bottom - rectF.top) / ((float) 4)) + windowYOffset);
                }
            } else {
                // With a mask the phone shadow strip is hidden, and without one it is shown.
                if (showMask) {
                    shadowLayout.setVisibility(View.GONE);
                } else {
                    shadowLayout.setVisibility(View.VISIBLE);
                }
                this.fullScreenFlag = false;
                leftArrowContainer.setVisibility(View.GONE);
                topArrowContainer.setVisibility(View.GONE);
                rightArrowContainer.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.GONE);
                popupBody.setBackgroundColor(context.getResources().getColor(R.color.ux_text_color_title_light));
                int[] tempPos = new int[2];
                pdfViewCtrl.getLocationInWindow(tempPos);
                // The bottom offset is the space under the document view: the real screen height
                // minus the view's top, its display height and the status bar height.
                int y = DisplayUtils.getRealHeight(context) - tempPos[1] - pdfViewCtrl.getDisplayViewHeight() - DisplayUtils.getStatusBarHeight(context);

                showAtLocation(this.parentGroup, Gravity.BOTTOM, 0, y);
                UIExtensionsManager uiExtensionsManager = (UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager();
                // The page is shifted only while an annotation handler is active and no tool is
                // selected.
                if (ViewToolUtil.findCurrentAnnotHandler(uiExtensionsManager) != null && uiExtensionsManager.getCurrentToolHandler() == null) {

                    contentHost.measure(measureSpecW, measureSpecH);

                    // shift the page when the selected annotation would be covered by the bar
                    if (rectF.bottom > 0 && rectF.bottom <= screenHeight) {
                        if (rectF.bottom > (screenHeight - contentHost.getMeasuredHeight())) {
                            shiftOffset = contentHost.getMeasuredHeight() - (screenHeight - rectF.bottom);
                            new Handler().postDelayed(new PropertyBarOffsetTask(this), 300);
                        }
                    } else if (rectF.top >= 0 && rectF.top <= screenHeight && rectF.bottom > screenHeight) {

                        if (rectF.top > (screenHeight - contentHost.getMeasuredHeight())) {
                            shiftOffset = (contentHost.getMeasuredHeight() - (screenHeight - rectF.top)) + 10f;
                            new Handler().postDelayed(new BottomOffsetTask(this), 300);
                        }
                    }
                }
            }
            // Set only when this call opened the window.
            isBottomShown = showMask;
        }
    }

    /**
     * Moves an open popup with the same side choice and arrow arithmetic as show, but through
     * update(x, y, -1, -1), where -1 keeps the current size. windowYOffset is the value saved by
     * the last show, and phones are simply re-docked at offset 0, 0.
     */
    @Override
    public void update(RectF rectF) {
        anchorRect.set(rectF);
        int screenHeight = parentGroup.getHeight();
        int screenWidth = parentGroup.getWidth();
        if (DisplayUtils.isTablet(context)) {
            int measureSpecW = View.MeasureSpec.makeMeasureSpec(popupWidth, View.MeasureSpec.EXACTLY);
            int measureSpecH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            contentHost.measure(measureSpecW, measureSpecH);
            int location;
            int x = 0;
            int y = 0;
            if (rectF.top >= contentHost.getMeasuredHeight()) {
                location = 4;

                leftArrowContainer.setVisibility(View.GONE);
                topArrowContainer.setVisibility(View.GONE);
                rightArrowContainer.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.VISIBLE);
            } else if (screenHeight - rectF.bottom >= contentHost.getMeasuredHeight()) {
                location = 2;

                leftArrowContainer.setVisibility(View.GONE);
                topArrowContainer.setVisibility(View.VISIBLE);
                rightArrowContainer.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.GONE);
            } else if (screenWidth - rectF.right >= popupWidth) {

                leftArrowContainer.setVisibility(View.VISIBLE);
                topArrowContainer.setVisibility(View.GONE);
                rightArrowContainer.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.GONE);
                location = 1;
            } else if (rectF.left >= popupWidth) {

                leftArrowContainer.setVisibility(View.GONE);
                topArrowContainer.setVisibility(View.GONE);
                rightArrowContainer.setVisibility(View.VISIBLE);
                bottomContainer.setVisibility(View.GONE);
                location = 3;
            } else {
                location = 5;

                leftArrowContainer.setVisibility(View.GONE);
                topArrowContainer.setVisibility(View.GONE);
                rightArrowContainer.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.GONE);
            }
            if (fullScreenFlag) {
                popupBody.setBackgroundResource(R.drawable.bg_property_bar);
                popupBody.setPadding(0, 0, 0, DisplayUtils.dpToPx(context, 5.0F));
            } else {
                leftArrowContainer.setVisibility(View.GONE);
                topArrowContainer.setVisibility(View.GONE);
                rightArrowContainer.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.GONE);
                popupBody.setBackgroundResource(R.drawable.pb_popup_bg_shadow);
                popupBody.setPadding(DisplayUtils.dpToPx(context, 4f), DisplayUtils.dpToPx(context, 4f),
                        DisplayUtils.dpToPx(context, 4f), DisplayUtils.dpToPx(context, 4f));
            }
            updatePopupWidth();
            // Measured again with the spec built before updatePopupWidth; both use the same
            // popupWidth.
            contentHost.measure(measureSpecW, measureSpecH);

            if (location == 4) {
                downArrow.measure(0, 0);
                if (rectF.left + (rectF.right - rectF.left) / 2 > popupWidth / ((float) 2)) {
                    if (screenWidth - rectF.left - (rectF.right - rectF.left) / 2 > popupWidth / ((float) 2)) {
                        x = (int) (rectF.left + (rectF.right - rectF.left) / 2 - popupWidth / ((float) 2));
                        if (fullScreenFlag) {
                            bottomContainer.setPadding((int) (popupWidth / ((float) 2) - downArrow.getMeasuredWidth() / 2f), 0, 0, 0);
                        }
                    } else {
                        x = screenWidth - popupWidth;
                        if (fullScreenFlag) {
                            if (screenWidth - rectF.left - (rectF.right - rectF.left) / 2 > downArrow.getMeasuredWidth() / 2f) {
                                int tempLeft = (int) (rectF.left + (rectF.right - rectF.left) / 2) - (screenWidth - popupWidth) - downArrow.getMeasuredWidth() / 2;
                                bottomContainer.setPadding(tempLeft, 0, 0, 0);
                            } else {
                                bottomContainer.setPadding(popupWidth - downArrow.getMeasuredWidth(), 0, 0, 0);
                            }
                        }
                    }
                } else {
                    if (fullScreenFlag) {
                        if (rectF.left + (rectF.right - rectF.left) / 2 > downArrow.getMeasuredWidth() / 2f) {
                            bottomContainer.setPadding((int) (rectF.left + (rectF.right - rectF.left) / 2 - downArrow.getMeasuredWidth() / 2f), 0, 0, 0);
                        } else {
                            bottomContainer.setPadding(0, 0, 0, 0);
                        }
                    }
                }
                update(x, (int) (rectF.top - contentHost.getMeasuredHeight()) + windowYOffset, -1, -1);
            } else if (location == 2) {
                arrowUp.measure(0, 0);
                if (rectF.left + (rectF.right - rectF.left) / ((float) 2) > popupWidth / ((float) 2)) {
                    if (screenWidth - rectF.left - (rectF.right - rectF.left) / ((float) 2) > popupWidth / ((float) 2)) {
                        x = (int) (rectF.left + (rectF.right - rectF.left) / ((float) 2) - popupWidth / ((float) 2));
                        if (fullScreenFlag) {
                            topArrowContainer.setPadding((int) (popupWidth / ((float) 2) - arrowUp.getMeasuredWidth() / ((float) 2)), 0, 0, 0);
                        }
                    } else {
                        x = screenWidth - popupWidth;
                        if (fullScreenFlag) {
                            if (screenWidth - rectF.left - (rectF.right - rectF.left) / ((float) 2) > arrowUp.getMeasuredWidth() / 2f) {
                                int tempLeft = (int) (rectF.left + (rectF.right - rectF.left) / 2) - (screenWidth - popupWidth) - arrowUp.getMeasuredWidth() / 2;
                                topArrowContainer.setPadding(tempLeft, 0, 0, 0);
                            } else {
                                topArrowContainer.setPadding(popupWidth - arrowUp.getMeasuredWidth(), 0, 0, 0);
                            }
                        }
                    }
                } else {
                    if (fullScreenFlag) {
                        if (rectF.left + (rectF.right - rectF.left) / ((float) 2) > arrowUp.getMeasuredWidth() / 2f) {
                            topArrowContainer.setPadding((int) (rectF.left + (rectF.right - rectF.left) / ((float) 2) - arrowUp.getMeasuredWidth() / ((float) 2)), 0, 0, 0);
                        } else {
                            topArrowContainer.setPadding(0, 0, 0, 0);
                        }
                    }
                }
                update(x, (int) (rectF.bottom) + windowYOffset, -1, -1);
            } else if (location == 1) {
                arrowLeft.measure(0, 0);
                if (rectF.top + (rectF.bottom - rectF.top) / 2 > contentHost.getMeasuredHeight() / ((float) 2)) {
                    if (screenHeight - rectF.top - (rectF.bottom - rectF.top) / ((float) 2) > contentHost.getMeasuredHeight() / ((float) 2)) {
                        y = (int) (rectF.top + (rectF.bottom - rectF.top) / 2 - contentHost.getMeasuredHeight() / ((float) 2));
                        if (fullScreenFlag) {
                            leftArrowContainer.setPadding(0, (int) (contentHost.getMeasuredHeight() / 2f - arrowLeft.getMeasuredHeight() / 2f), 0, 0);
                        }
                    } else {
                        y = screenHeight - contentHost.getMeasuredHeight();
                        if (fullScreenFlag) {
                            if (screenHeight - rectF.top - (rectF.bottom - rectF.top) / 2 > arrowLeft.getMeasuredHeight() / 2f) {
                                leftArrowContainer.setPadding(0, 0, 0, (int) (screenHeight - rectF.top - (rectF.bottom - rectF.top) / 2 - arrowLeft.getMeasuredHeight() / 2f));
                            } else {
                                leftArrowContainer.setPadding(0, contentHost.getMeasuredHeight() - arrowLeft.getMeasuredHeight(), 0, 0);
                            }
                        }
                    }
                } else {
                    if (fullScreenFlag) {
                        if (rectF.top + (rectF.bottom - rectF.top) / 2 > arrowLeft.getMeasuredHeight() / 2f) {
                            leftArrowContainer.setPadding(0, (int) (rectF.top + (rectF.bottom - rectF.top) / 2 - arrowLeft.getMeasuredHeight() / 2f), 0, 0);
                        } else {
                            leftArrowContainer.setPadding(0, 0, 0, 0);
                        }
                    }
                }
                update((int) rectF.right, y + windowYOffset, -1, -1);
            } else if (location == 3) {
                arrowRight.measure(0, 0);
                if (rectF.top + (rectF.bottom - rectF.top) / ((float) 2) > contentHost.getMeasuredHeight() / ((float) 2)) {
                    if (screenHeight - rectF.top - (rectF.bottom - rectF.top) / ((float) 2) > contentHost.getMeasuredHeight() / ((float) 2)) {
                        y = (int) (rectF.top + (rectF.bottom - rectF.top) / ((float) 2) - contentHost.getMeasuredHeight() / ((float) 2));
                        if (fullScreenFlag) {
                            rightArrowContainer.setPadding(0, (int) (contentHost.getMeasuredHeight() / 2f - arrowRight.getMeasuredHeight() / 2f), 0, 0);
                        }
                    } else {
                        y = screenHeight - contentHost.getMeasuredHeight();
                        if (fullScreenFlag) {
                            if (screenHeight - rectF.top - (rectF.bottom - rectF.top) / ((float) 2) > arrowRight.getMeasuredHeight() / ((float) 2)) {
                                rightArrowContainer.setPadding(0, 0, 0, (int) (screenHeight - rectF.top - (rectF.bottom - rectF.top) / 2 - arrowRight.getMeasuredHeight() / 2f));
                            } else {
                                rightArrowContainer.setPadding(0, contentHost.getMeasuredHeight() - arrowRight.getMeasuredHeight(), 0, 0);
                            }
                        }
                    }
                } else {
                    if (fullScreenFlag) {
                        if (rectF.top + (rectF.bottom - rectF.top) / ((float) 2) > arrowRight.getMeasuredHeight() / ((float) 2)) {
                            rightArrowContainer.setPadding(0, (int) (rectF.top + (rectF.bottom - rectF.top) / ((float) 2) - arrowRight.getMeasuredHeight() / ((float) 2)), 0, 0);
                        } else {
                            rightArrowContainer.setPadding(0, 0, 0, 0);
                        }
                    }
                }
                update((int) (rectF.left - popupWidth), y + windowYOffset, -1, -1);
            } else if (location == 5) {
                update((int) (rectF.left + (rectF.right - rectF.left) / ((float) 4)),
                        (int) (rectF.top + (rectF.bottom - rectF.top) / ((float) 4)) + windowYOffset, -1, -1);
            }
        } else {
            this.fullScreenFlag = false;
            leftArrowContainer.setVisibility(View.GONE);
            topArrowContainer.setVisibility(View.GONE);
            rightArrowContainer.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.GONE);
            popupBody.setBackgroundColor(context.getResources().getColor(R.color.ux_text_color_title_light));
            update(0, 0, -1, -1);
        }
    }

    /**
     * Replaces fontName and fontSize with the values saved for the tool's type; an empty name or a
     * zero size keeps the current value. The size goes through an int, so with any tool set a size
     * of 24.5 comes out as 24.0 even when no preference applies.
     */
    public final void loadToolFontSettings() {
        String fontName = this.fontName;
        int fontSize = (int) this.fontSize;

        if (toolHandler != null) {
            switch (toolHandler.getType()) {

                case "Typewriter Image Tool":
                    fontName = PrefsHelper.getString(context, "REVIEW_TYPE_WRITE_PICTURE_FONT_NAME_SETTING", "");
                    fontSize = PrefsHelper.getInt(context, "REVIEW_TYPE_WRITE_PICTURE_FONT_SIZE_SETTING", 0);
                    break;
                case "Call out Tool":
                    fontName = PrefsHelper.getString(context, "REVIEW_CALL_OUT_FONT_NAME_SETTING", "");
                    fontSize = PrefsHelper.getInt(context, "REVIEW_CALL_OUT_FONT_SIZE_SETTING", 0);
                    break;

                case "Typewriter Tool":
                    fontName = PrefsHelper.getString(context, "REVIEW_TYPE_WRITE_FONT_NAME_SETTING", "");
                    fontSize = PrefsHelper.getInt(context, "REVIEW_TYPE_WRITE_FONT_SIZE_SETTING", 0);
                    break;
                default:
                    break;
            }

            if (!TextUtils.isEmpty(fontName)) {
                this.fontName = fontName;
            }

            if (fontSize != 0) {
                this.fontSize = fontSize;
            }
        }
    }

    /**
     * Builds a list of attachment types labelled with the literal names below. iconAdapter is
     * replaced, so after both icon panels are built it refers to whichever was built last, and
     * that is the adapter dismiss uses.
     */
    public final View createAttachmentView() {
        LinearLayout attachmentLayout = new LinearLayout(context);
        attachmentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        attachmentLayout.setGravity(Gravity.CENTER);
        attachmentLayout.setOrientation(LinearLayout.HORIZONTAL);
        ListView attachmentList = new ListView(context);
        attachmentList.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        attachmentList.setCacheColorHint(context.getResources().getColor(R.color.ux_color_translucent));
        attachmentList.setDivider(new ColorDrawable(context.getResources().getColor(R.color.ux_color_seperator_gray)));
        attachmentList.setDividerHeight(1);
        attachmentLayout.addView(attachmentList);
        String[] typeNames = {"\u81ea\u52a8\u8bc6\u522b", "\u89c6\u9891", "\u97f3\u4e50", "PDF", "OFD",
                "\u6587\u672c\u6587\u4ef6", "WORD", "EXCEL", "PPT", "\u56fe\u7247", "HTML", "3D\u6587\u4ef6",
                "\u538b\u7f29\u6587\u4ef6", "\u5176\u4ed6"};
        iconAdapter = new IconListAdapter(context, PropertyBar.FILE_ATTACHMENT_ICON_NAMES_BY_CLASS, typeNames, "attachfile");
        // fileAttachmentType is the index set by setProperty with a name from
        // FILE_ATTACHMENT_ICON_NAMES_BY_CLASS.
        iconAdapter.setSelectedType(fileAttachmentType);
        attachmentList.setAdapter(iconAdapter);
        attachmentList.setOnItemClickListener(new AttachmentTypeClickListener(this));
        return attachmentLayout;
    }

    /**
     * Shows the current font name and the whole-pixel size (24.0 shows 24px); each field gets its
     * own click listener.
     */
    public final View createFontStyleView() {
        View view = LayoutInflater.from(context).inflate(R.layout.pro_bar_fontstyle, null, false);
        TextView fontNameView = (TextView) view.findViewById(R.id.pb_tv_font);
        fontNameView.setText(fontName);
        fontNameView.setOnClickListener(new FontNameClickListener(this));
        TextView fontSizeView = (TextView) view.findViewById(R.id.pb_tv_fontSize);
        fontSizeView.setText((int) fontSize + "px");
        fontSizeView.setOnClickListener(new FontSizeClickListener(this));
        return view;
    }

    /**
     * Builds the two-page colour panel: the palette grid, then a picker with a 30dp swatch of
     * currentColor. Both are 90dp tall on tablets and in portrait and 42dp in phone landscape, so
     * the page height always matches the swatch height.
     */
    public final View createColorView() {
        View view = LayoutInflater.from(context).inflate(R.layout.pro_bar_color, null, false);
        ((TextView) view.findViewById(R.id.pb_tv_colorTitle))
                .setText(context.getResources().getString(R.string.fx_string_color));
        colorPager = (ViewPager) view.findViewById(R.id.pb_ll_colors_viewpager);
        colorDots = (LinearLayout) view.findViewById(R.id.pb_ll_colors_dots);
        LinearLayout.LayoutParams pagerParams = (LinearLayout.LayoutParams) colorPager.getLayoutParams();
        if (DisplayUtils.isTablet(context)) {
            pagerParams.height = DisplayUtils.dpToPx(context, 90.0F);
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            pagerParams.height = DisplayUtils.dpToPx(context, 42.0F);
        } else {
            pagerParams.height = DisplayUtils.dpToPx(context, 90.0F);
        }
        colorPager.setLayoutParams(pagerParams);
        colorPageOne = new LinearLayout(context);
        colorPageOne.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        colorPageOne.setOrientation(LinearLayout.HORIZONTAL);
        buildColorGrid(colorPageOne);
        colorPickerRow = new LinearLayout(context);
        colorPickerRow.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        colorPickerRow.setOrientation(LinearLayout.HORIZONTAL);
        colorPickerRow.setGravity(Gravity.CENTER);
        ColorPicker colorPicker = new ColorPicker(context, parentGroup);
        colorPickerRow.addView(colorPicker);
        ImageView selectedColorView = new ImageView(context);
        LinearLayout.LayoutParams selectedParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, 30.0F),
                DisplayUtils.dpToPx(context, 90.0F));
        if (DisplayUtils.isTablet(context)) {
            selectedParams.height = DisplayUtils.dpToPx(context, 90.0F);
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            selectedParams.height = DisplayUtils.dpToPx(context, 42.0F);
        } else {
            selectedParams.height = DisplayUtils.dpToPx(context, 90.0F);
        }
        selectedParams.leftMargin = DisplayUtils.dpToPx(context, 10.0F);
        selectedColorView.setLayoutParams(selectedParams);
        selectedColorView.setImageDrawable(new ColorDrawable(currentColor));
        colorPickerRow.addView(selectedColorView);
        colorPicker.setOnUpdateViewListener(new ColorPickerUpdateListener(this));
        List<View> pages = new ArrayList<>();
        pages.add(colorPageOne);
        pages.add(colorPickerRow);
        ColorVPAdapter adapter = new ColorVPAdapter(pages);
        colorPager.setAdapter(adapter);
        colorPager.setOnPageChangeListener(new PageChangeListener(this));
        // The dot tags hold their positions; dot 0 starts with the selected icon, and the pager
        // then jumps to currentPageIndex.
        for (int i = 0; i < colorDots.getChildCount(); i++) {
            ImageView dot = (ImageView) colorDots.getChildAt(i);
            dot.setTag(i);
            dot.setOnClickListener(new ColorDotClickListener(this));
            if (i == 0) {
                dot.setImageResource(colorDotIcons[0]);
            } else {
                dot.setImageResource(colorDotIcons[1]);
            }
        }
        colorPager.setCurrentItem(currentPageIndex);
        return view;
    }

    /**
     * The layout must have at least as many children as borderStyleValues has entries; each click
     * tag holds the child position.
     */
    public final View createBorderStyleView() {
        View view = LayoutInflater.from(context).inflate(R.layout.pro_bar_linestyle, null, false);
        LinearLayout borderStyleLayout = (LinearLayout) view.findViewById(R.id.pb_ll_borderStyle);
        for (int i = 0; i < borderStyleValues.length; i++) {
            if (i + 1 == selectedBorderStyle) {
                borderStyleLayout.getChildAt(i).setBackgroundResource(R.drawable.pb_border_style_checked);
            } else {
                borderStyleLayout.getChildAt(i).setBackgroundResource(0);
            }
        }
        for (int i = 0; i < borderStyleValues.length; i++) {
            ImageView styleImage = (ImageView) borderStyleLayout.getChildAt(i);
            styleImage.setTag(i);
            styleImage.setOnClickListener(new BorderStyleClickListener(this));
        }
        return view;
    }

    /**
     * Lists the note icons using ICONNAMES with the labels from initVariable, preselecting
     * noteIconType; this replaces iconAdapter just as createAttachmentView does.
     */
    public final View createNoteIconView() {
        LinearLayout iconLayout = new LinearLayout(context);
        iconLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        iconLayout.setGravity(Gravity.CENTER);
        iconLayout.setOrientation(LinearLayout.HORIZONTAL);
        ListView iconList = new ListView(context);
        iconList.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        iconList.setCacheColorHint(context.getResources().getColor(R.color.ux_color_translucent));
        iconList.setDivider(new ColorDrawable(context.getResources().getColor(R.color.ux_color_seperator_gray)));
        iconList.setDividerHeight(1);
        iconLayout.addView(iconList);
        iconAdapter = new IconListAdapter(context, PropertyBar.ICONNAMES, noteIconNames, "note");
        iconAdapter.setSelectedType(noteIconType);
        iconList.setAdapter(iconAdapter);
        iconList.setOnItemClickListener(new IconTypeClickListener(this));
        return iconLayout;
    }

    /**
     * In every tab the separator of the last item is hidden and all others are shown, so adding an
     * item at the end re-shows the separator of the one before it. The content height is then
     * recomputed and only currentTabIndex stays visible.
     */
    public final void refreshTabVisibility() {
        for (int i = 0; i < tabContentLayout.getChildCount(); i++) {
            LinearLayout tabContent = (LinearLayout) tabContentLayout.getChildAt(i);
            if (tabContent != null && tabContent.getChildCount() > 0) {
                for (int j = 0; j < tabContent.getChildCount(); j++) {
                    View itemView = tabContent.getChildAt(j);
                    if (itemView != null) {
                        // the last item of a tab shows no separator
                        View separator = itemView.findViewById(R.id.pb_separator_iv);
                        if (separator != null) {
                            if (j == tabContent.getChildCount() - 1) {
                                separator.setVisibility(View.GONE);
                            } else {
                                separator.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }
        resizeTabContents();
        for (int i = 0; i < tabContentLayout.getChildCount(); i++) {
            if (i == currentTabIndex) {
                tabContentLayout.getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                tabContentLayout.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Type 1 builds the font list and type 2 the size list; any other type gets only the title
     * view and back button. Fonts are reloaded on every call and the list scrolls so the last
     * checked entry sits 20px from the top, or the first entry when nothing matches.
     */
    public final View createFontListView(int type) {
        loadFontNames();
        View view = LayoutInflater.from(context).inflate(R.layout.pro_bar_fontstyle_set, null, false);
        int selectedIndex = 0;
        ((ImageView) view.findViewById(R.id.pb_iv_fontstyle_back)).setOnClickListener(new ShowMainPanelListener(this));
        TextView titleView = (TextView) view.findViewById(R.id.pb_font_select_title);
        ListView fontListView = (ListView) view.findViewById(R.id.pb_lv_font);
        if (type == 1) {
            titleView.setText(context.getResources().getString(R.string.fx_string_font));
            selectedIndex = 0;
            int i = 0;
            for (Map.Entry<String, String> entry : fontFiles.entrySet()) {
                if (fontName.equals(entry.getValue())) {
                    fontChecked[i] = true;
                    selectedIndex = i;
                } else {
                    fontChecked[i] = false;
                }
                i++;
            }
            fontAdapter = new FontListAdapter(context, fontFiles, fontChecked);
            fontListView.setAdapter(fontAdapter);
        } else if (type == 2) {
            titleView.setText(context.getResources().getString(R.string.fx_string_fontsize));
            selectedIndex = 0;
            for (int i = 0; i < fontSizes.length; i++) {
                if (fontSizes[i] == fontSize) {
                    sizeChecked[i] = true;
                    selectedIndex = i;
                } else {
                    sizeChecked[i] = false;
                }
            }
            sizeAdapter = new FontSizeAdapter(context, fontSizes, sizeChecked);
            fontListView.setAdapter(sizeAdapter);
        }
        fontListView.setSelectionFromTop(selectedIndex, 20);
        fontListView.setOnItemClickListener(new FontItemClickListener(this, type));
        return view;
    }

    /**
     * Fits the palette into the available width in one row or two, highlights the entry equal to
     * currentColor, and tags each cell with its palette index. Each cell is 30dp plus a 6dp margin
     * on both sides, 42dp in all.
     */
    public final void buildColorGrid(LinearLayout layout) {
        layout.removeAllViews();
        int itemSize = DisplayUtils.dpToPx(context, 30.0F);
        int itemMargin = DisplayUtils.dpToPx(context, 6.0F);
        DisplayUtils.dpToPx(context, 5.0F);
        int width = parentGroup.getWidth();
        int height = parentGroup.getHeight();
        // On tablets the grid width is popupWidth; on phones it is the parent's longer side in
        // landscape and its shorter side in portrait.
        if (DisplayUtils.isTablet(context)) {
            maxColorWidth = popupWidth;
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            maxColorWidth = height > width ? height : width;
        } else {
            maxColorWidth = width >= height ? height : width;
        }
        int availableWidth;
        int reservedWidth;
        // A visible side arrow costs 32dp from the width, and its measured width is reserved as
        // well; otherwise tablets reserve 40dp and phones 32dp.
        if (DisplayUtils.isTablet(context)) {
            if (leftArrowContainer.getVisibility() == View.VISIBLE) {
                leftArrowContainer.measure(0, 0);
                availableWidth = maxColorWidth - DisplayUtils.dpToPx(context, 16.0F) * 2;
                reservedWidth = leftArrowContainer.getMeasuredWidth();
            } else if (rightArrowContainer.getVisibility() == View.VISIBLE) {
                rightArrowContainer.measure(0, 0);
                availableWidth = maxColorWidth - DisplayUtils.dpToPx(context, 16.0F) * 2;
                reservedWidth = rightArrowContainer.getMeasuredWidth();
            } else {
                if (leftArrowContainer.getVisibility() == View.GONE && rightArrowContainer.getVisibility() == View.GONE
                        && topArrowContainer.getVisibility() == View.GONE
                        && bottomContainer.getVisibility() == View.GONE) {
                    availableWidth = maxColorWidth;
                    reservedWidth = DisplayUtils.dpToPx(context, 20.0F) * 2;
                } else {
                    availableWidth = maxColorWidth;
                    reservedWidth = DisplayUtils.dpToPx(context, 20.0F) * 2;
                }
            }
        } else {
            availableWidth = maxColorWidth;
            reservedWidth = DisplayUtils.dpToPx(context, 16.0F) * 2;
        }
        int usableWidth = availableWidth - reservedWidth;
        int margins = itemMargin * 2;
        int cellSize = itemSize + margins;
        // When the palette does not fit, it is split into two rows, with an odd extra going to the
        // first row; the gap spreads the leftover width over the spaces in the first row. At 1px
        // per dp with a 360 portrait width, the usable width is 328, and 10 colours need 420, so
        // there are two rows of 5 and a gap of (328 - 210) / 4 = 29.
        if (colors.length * cellSize > usableWidth) {
            // colors do not fit into one row: split them over two rows
            int gap;
            if (colors.length > 1) {
                if (colors.length % 2 == 0) {
                    int rest = usableWidth - colors.length / 2 * cellSize;
                    if (rest > 0) {
                        gap = rest / (colors.length / 2 - 1);
                    } else {
                        gap = 0;
                    }
                } else {
                    int rest = usableWidth - (colors.length / 2 + 1) * cellSize;
                    if (rest > 0) {
                        gap = rest / (colors.length / 2);
                    } else {
                        gap = 0;
                    }
                }
            } else {
                gap = 0;
            }
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            LinearLayout firstRow = new LinearLayout(context);
            firstRow.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
            firstRow.setOrientation(LinearLayout.HORIZONTAL);
            firstRow.setGravity(Gravity.CENTER);
            layout.addView(firstRow);
            LinearLayout secondRow = new LinearLayout(context);
            secondRow.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
            secondRow.setOrientation(LinearLayout.HORIZONTAL);
            secondRow.setPadding(0, DisplayUtils.dpToPx(context, 5.0F), 0, 0);
            secondRow.setGravity(Gravity.CENTER);
            layout.addView(secondRow);
            for (int i = 0; i < colors.length; i++) {
                LinearLayout colorItem = new LinearLayout(context);
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(cellSize, cellSize);
                colorItem.setOrientation(LinearLayout.HORIZONTAL);
                colorItem.setGravity(Gravity.CENTER);
                if (colors.length % 2 == 0) {
                    // The first cell of each row has no left margin: for an even count that is 0
                    // and n/2, for an odd count 0 and n/2 + 1. With 7 colours the first row holds
                    // 0 to 3 and the second row 4 to 6.
                    if (i > 0 && i < colors.length / 2 || i > colors.length / 2) {
                        itemParams.leftMargin = gap;
                    }
                } else if (i > 0 && i < colors.length / 2 + 1 || i > colors.length / 2 + 1) {
                    itemParams.leftMargin = gap;
                }
                colorItem.setLayoutParams(itemParams);
                colorItem.setTag(i);
                LinearLayout colorBorder = new LinearLayout(context);
                LinearLayout.LayoutParams borderParams = new LinearLayout.LayoutParams(itemSize, itemSize);
                colorBorder.setOrientation(LinearLayout.HORIZONTAL);
                colorBorder.setGravity(Gravity.CENTER);
                colorBorder.setLayoutParams(borderParams);
                colorBorder.setBackgroundResource(R.drawable.pb_color_bg_border);
                colorItem.addView(colorBorder);
                ImageView colorSwatch = new ImageView(context);
                // The swatch is 2px smaller than its bordered frame, so the frame's background
                // shows around it.
                colorSwatch.setLayoutParams(new LinearLayout.LayoutParams(itemSize - 2, itemSize - 2));
                colorSwatch.setImageDrawable(new ColorDrawable(colors[i]));
                colorBorder.addView(colorSwatch);
                if (colors.length % 2 == 0) {
                    if (i < colors.length / 2) {
                        firstRow.addView(colorItem);
                    } else {
                        secondRow.addView(colorItem);
                    }
                } else if (i < colors.length / 2 + 1) {
                    firstRow.addView(colorItem);
                } else {
                    secondRow.addView(colorItem);
                }
                // Exact equality, which is why setProperty snaps near colours onto palette
                // entries.
                if (currentColor == colors[i]) {
                    colorItem.setBackgroundResource(R.drawable.pb_color_bg);
                } else {
                    colorItem.setBackgroundColor(Color.TRANSPARENT);
                }
                colorItem.setOnClickListener(new GridColorClickListener(this));
            }
        } else {
            // The leftover width is spread evenly between cells: 6 colours in 328px use 252,
            // leaving gaps of 76 / 5 = 15.
            int gap = colors.length > 1 ? (usableWidth - colors.length * itemSize - margins * colors.length) / (colors.length - 1) : 0;
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            for (int i = 0; i < colors.length; i++) {
                LinearLayout colorItem = new LinearLayout(context);
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(cellSize, cellSize);
                colorItem.setOrientation(LinearLayout.HORIZONTAL);
                colorItem.setGravity(Gravity.CENTER);
                if (i > 0) {
                    itemParams.leftMargin = gap;
                } else if (i == 0) {
                    itemParams.leftMargin = 0;
                }
                colorItem.setLayoutParams(itemParams);
                colorItem.setTag(i);
                LinearLayout colorBorder = new LinearLayout(context);
                LinearLayout.LayoutParams borderParams = new LinearLayout.LayoutParams(itemSize, itemSize);
                colorBorder.setOrientation(LinearLayout.HORIZONTAL);
                colorBorder.setGravity(Gravity.CENTER);
                colorBorder.setLayoutParams(borderParams);
                colorBorder.setBackgroundResource(R.drawable.pb_color_bg_border);
                colorItem.addView(colorBorder);
                ImageView colorSwatch = new ImageView(context);
                colorSwatch.setLayoutParams(new LinearLayout.LayoutParams(itemSize - 2, itemSize - 2));
                colorSwatch.setImageDrawable(new ColorDrawable(colors[i]));
                colorBorder.addView(colorSwatch);
                layout.addView(colorItem);
                if (currentColor == colors[i]) {
                    colorItem.setBackgroundResource(R.drawable.pb_color_bg);
                } else {
                    colorItem.setBackgroundColor(Color.TRANSPARENT);
                }
                // Single-row cells use RowColorClickListener, while two-row cells use
                // GridColorClickListener.
                colorItem.setOnClickListener(new RowColorClickListener(this));
            }
        }
    }
}
