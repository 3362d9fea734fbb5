/*
 * Builds and drives a bottom popup of reading settings: page layout tabs, thumbnails, text reflow,
 * screen lock, clipping, TTS, brightness, day/night mode and background colour. The constructor
 * inflates the layout, hides each section the fragment's params turn off, loads saved preferences
 * and attaches a separate listener object to each control. Those listeners read and change the
 * popup's state through the static accessors below, which wrap the public fields. Brightness and
 * night mode are written back to preferences, so the next popup starts from them. Actions for the
 * host go out through the ReadModeCallback set with setListener, which may be null.
 */
package app.reader.ui.settings;

import reader.app.ui.popup.SignInkCallbackHandler;
import reader.app.ui.popup.SinglePageTabListener;
import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.internal.settings.readbackground.ReadBackgroundColors;
import app.ofd.freetext.util.DisplayUtils;
import app.ofd.freetext.util.PrefsHelper;

import com.mivabex.sdk.utils.LocalSettingsUtils;
import com.mivabex.sdk.utils.SpHelper;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.UIFragment;

import java.util.ArrayList;
import java.util.List;

public class PageModeManager extends BasePopupWindow {
    public Activity activity;
    public ImageView sysLightIcon;
    /**
     * True means follow the system brightness: the slider is disabled and the window's brightness
     * override is cleared. It defaults to true when nothing is saved.
     */
    public boolean sysLight;
    public SeekBar brightnessBar;
    public ReadModeCallback listener;
    public ImageView dayNightIcon;
    public ImageView lightSmallIcon;
    public ImageView lightBigIcon;
    public TextView clipText;
    public RecyclerView colorRecyclerView;
    /**
     * 1 highlights the single-page tab and 2 the continuous tab; any other value leaves both tabs
     * as the layout draws them.
     */
    public int pageLayoutMode;
    /**
     * Slider value on a 0 to 100 scale, default 50; saveBrightness raises anything below 1 to 1
     * before storing it.
     */
    public int brightness;
    public boolean nightMode;
    /**
     * Status read for the current file: 1000 shows the clip-mode label, 1001 and 1002 the close
     * label. ClipModeClickListener branches on it.
     */
    public int clipStatus;
    public int colorIndex;
    /**
     * Palette colours followed by one drawable resource id as the last entry, so its size is the
     * palette length plus one.
     */
    public List<Integer> colorList;

    /**
     * Needs the fragment's view controller and params to be ready, since both are read here.
     */
    public PageModeManager(Activity activity, UIFragment uiFragment) {
        super(activity);
        pageLayoutMode = uiFragment.getOfdViewCtrl().getPageLayoutMode();
        this.activity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.read_model_setbar, null);
        // set Menu view
        setContentView(contentView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        if (!DisplayUtils.isTablet(activity)) {
            setAnimationStyle(R.style.bottomBarAnimation);
        }
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOnDismissListener(new PopupDismissListener(this));

        //颜色选择
        colorRecyclerView = contentView.findViewById(R.id.rv_setdocbgcolor);
        TextView singleModeTv = contentView.findViewById(R.id.tv_singlepage);
        TextView multiModeTv = contentView.findViewById(R.id.tv_conpage);
        TextView thumbnailTv = contentView.findViewById(R.id.tv_thumbnail);

        // -1 means no saved choice; any other stored value, even one other than 1 or 2, overrides
        // the mode taken from the view controller.
        int savedLayoutMode = PrefsHelper.getInt(context, "TTS_SINGLE_PAGE_OR_CONTINUE_SETTING", -1);
        if (savedLayoutMode != -1) {
            pageLayoutMode = savedLayoutMode;
        }
        if (pageLayoutMode == 1) {
            singleModeTv.setBackgroundResource(R.drawable.ml_top_tv_bg_checked);
            singleModeTv.setTextColor(activity.getResources().getColor(R.color.ux_bg_color_toolbar_light));
            multiModeTv.setBackgroundResource(R.drawable.ml_top_tv_bg);
            multiModeTv.setTextColor(activity.getResources().getColor(R.color.ux_text_color_body2_dark));
        } else if (pageLayoutMode == 2) {
            singleModeTv.setBackgroundResource(R.drawable.ml_top_tv_bg);
            singleModeTv.setTextColor(activity.getResources().getColor(R.color.ux_text_color_body2_dark));
            multiModeTv.setBackgroundResource(R.drawable.ml_top_tv_bg_checked);
            multiModeTv.setTextColor(activity.getResources().getColor(R.color.ux_bg_color_toolbar_light));
        }
        singleModeTv.setOnClickListener(new SinglePageTabListener(this, singleModeTv, activity, multiModeTv));
        multiModeTv.setOnClickListener(new PageModeClickListener(this, singleModeTv, activity, multiModeTv));
        thumbnailTv.setOnClickListener(new ThumbnailModeClickListener(this));
        //文字重排
        LinearLayout textReflow = contentView.findViewById(R.id.ll_TextReflow);
        // Reflow is hidden when it is disabled or when the params carry any page controls.
        if (!uiFragment.getParams().isReadTextReflowEnable() || uiFragment.getParams().getPageControlList().size() > 0) {
            textReflow.setVisibility(View.GONE);
        }
        LinearLayout screenRotate = contentView.findViewById(R.id.ll_secreen_rotate);
        if (!uiFragment.getParams().isReadScreenRotateEnable()) {
            screenRotate.setVisibility(View.GONE);
        }
        LinearLayout tts = contentView.findViewById(R.id.ll_tts);
        if (!uiFragment.getParams().isReadSpeakEnable()) {
            tts.setVisibility(View.GONE);
        }
        if (!uiFragment.getParams().isReadThumbnailEnable()) {
            thumbnailTv.setVisibility(View.GONE);
        }
        if (!uiFragment.getParams().isReadSinglePageTabEnable()) {
            singleModeTv.setVisibility(View.GONE);
        }
        if (!uiFragment.getParams().isReadContinuePageTabEnable()) {
            multiModeTv.setVisibility(View.GONE);
        }
        View layHorActionBar = contentView.findViewById(R.id.ll_system_light);
        if (!uiFragment.getParams().isReadSystemLightEnable()) {
            layHorActionBar.setVisibility(View.GONE);
        }
        View layColorActionBar = contentView.findViewById(R.id.rl_setdocbgcolor);
        if (!uiFragment.getParams().isReadBackcolorEnable()) {
            layColorActionBar.setVisibility(View.GONE);
        }
        if (!uiFragment.getParams().isReadClipEnable()) {
            contentView.findViewById(R.id.ll_clip).setVisibility(View.GONE);
        }
        ImageView TextReflowImage = contentView.findViewById(R.id.iv_TextReflow);
        TextReflowImage.setOnClickListener(new ReflowClickListener(this));
        contentView.findViewById(R.id.iv_setlockscreen).setOnClickListener(new ActionClickListener(this));
        // clipText has to be assigned before updateClipText, which writes to it.
        clipText = contentView.findViewById(R.id.tv_clip);

        updateClipText(uiFragment.getParams().getFilePath());
        contentView.findViewById(R.id.iv_clip).setOnClickListener(new ClipModeClickListener(this, uiFragment));
        //TTS朗读
        contentView.findViewById(R.id.ml_iv_tts).setEnabled(true);
        contentView.findViewById(R.id.ml_iv_tts).setOnClickListener(new TtsClickListener(this));
        //日夜间模式
        dayNightIcon = contentView.findViewById(R.id.ml_iv_daynight);
        // All brightness views and the two preference values below must be set before
        // refreshLightState, which uses every one of them and applies the brightness to the window
        // at once.
        lightSmallIcon = contentView.findViewById(R.id.ml_iv_light_small);
        lightBigIcon = contentView.findViewById(R.id.ml_iv_light_big);
        brightnessBar = contentView.findViewById(R.id.ml_sb_light);
        sysLightIcon = contentView.findViewById(R.id.ml_iv_syslight);
        sysLight = SpHelper.getHelper(activity).readBooleanFromPreference("mSysLight", true);
        brightness = SpHelper.getHelper(activity).readIntFromFromPreference("readerbrightness", 50);
        refreshLightState();
        brightnessBar.setMax(100);
        brightnessBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this));
        sysLightIcon.setOnClickListener(new SignInkCallbackHandler(this, activity));
        // Defaults to day mode; DayNightClickListener writes this same key.
        nightMode = SpHelper.getHelper(activity).readBooleanFromPreference("MODE_DAY_OR_NIGHT_KEY", false);
        dayNightIcon.setImageResource(nightMode ? R.drawable.ml_daynight_night_selector : R.drawable.ml_daynight_day_selector);
        dayNightIcon.setOnClickListener(new DayNightClickListener(this, activity));
        // Runs after colorRecyclerView is found, since it attaches the adapter there.
        initColorList();
        setNeedMask(true);
    }

    // Static accessors used by the listener classes of this popup.
    public static boolean isSysLight(PageModeManager popup) {
        return popup.sysLight;
    }

    public static int getColorIndex(PageModeManager popup) {
        return popup.colorIndex;
    }

    /**
     * Call after setSysLight or setBrightness so the icons, slider and window match the new state.
     */
    public static void updateLightState(PageModeManager popup) {
        popup.refreshLightState();
    }

    public static int getClipStatus(PageModeManager popup) {
        return popup.clipStatus;
    }

    public static Activity getActivity(PageModeManager popup) {
        return popup.activity;
    }

    public static ReadModeCallback getListener(PageModeManager popup) {
        return popup.listener;
    }

    public static void applyBrightness(PageModeManager popup) {
        popup.saveBrightness();
    }

    public static List<Integer> getColorList(PageModeManager popup) {
        return popup.colorList;
    }

    public static boolean isNightMode(PageModeManager popup) {
        return popup.nightMode;
    }

    /**
     * Each setter returns the value it stored, so a listener can assign and use it in one
     * expression.
     */
    public static int setBrightness(PageModeManager popup, int brightness) {
        popup.brightness = brightness;
        return brightness;
    }

    public static int setColorIndex(PageModeManager popup, int colorIndex) {
        popup.colorIndex = colorIndex;
        return colorIndex;
    }

    /**
     * Applies sysLight to the icons, the slider and the window. The progress drawable is replaced
     * in both branches, so the old drawable's bounds are captured first and copied onto the new
     * one; without that the new track would not keep the old one's size and position. In system
     * mode the slider shows the stored value but is disabled and the override is cleared; in
     * manual mode it is enabled and saveBrightness applies and stores the value.
     */
    public final void refreshLightState() {
        Rect bounds = brightnessBar.getProgressDrawable().getBounds();
        if (sysLight) {
            sysLightIcon.setImageResource(R.drawable.rd_setting_on);
            lightSmallIcon.setImageResource(R.drawable.ml_light_small_pressed);
            lightBigIcon.setImageResource(R.drawable.ml_light_big_pressed);
            brightnessBar.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.ml_seekbar_unenable_bg));
            brightnessBar.getProgressDrawable().setBounds(bounds);
            brightnessBar.setEnabled(false);
            brightnessBar.setProgress(brightness);
            // Clears only the window override; the stored reader brightness is kept for when
            // manual mode returns.
            resetScreenBrightness();
        } else {
            sysLightIcon.setImageResource(R.drawable.rd_setting_off);
            lightSmallIcon.setImageResource(R.drawable.ml_light_small);
            lightBigIcon.setImageResource(R.drawable.ml_light_big);
            brightnessBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.ml_seekbar_bg));
            brightnessBar.getProgressDrawable().setBounds(bounds);
            brightnessBar.setEnabled(true);
            brightnessBar.setProgress(brightness);
            // Besides applying the value, this writes it to preferences again on every refresh.
            saveBrightness();
        }
    }

    /**
     * Maps brightness on 0 to 100 to the window's 0.0 to 1.0 screenBrightness, with anything below
     * 3 held at 0.01: 50 gives 0.5, while 0, 1 and 2 all give 0.01. The value is then raised to at
     * least 1 and stored under readerbrightness, so a slider left at 0 is saved, and later
     * restored, as 1.
     */
    public final void saveBrightness() {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        if (brightness < 3) {
            attributes.screenBrightness = 0.01f;
        } else {
            attributes.screenBrightness = brightness / 100.0f; // 0.0-1.0
        }
        activity.getWindow().setAttributes(attributes);
        if (brightness < 1) {
            brightness = 1;
        }
        SpHelper.getHelper(activity).writeIntToPreference("readerbrightness", brightness);
    }

    public final void resetScreenBrightness() {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.screenBrightness = -1f; //reset screen brightness, 设置为负则还原
        activity.getWindow().setAttributes(attributes);
    }

    public static boolean setNightMode(PageModeManager popup, boolean nightMode) {
        popup.nightMode = nightMode;
        return nightMode;
    }

    public static void refreshClipText(PageModeManager popup, String filepath) {
        popup.updateClipText(filepath);
    }

    public static boolean setSysLight(PageModeManager popup, boolean sysLight) {
        popup.sysLight = sysLight;
        return sysLight;
    }

    /**
     * Loads the saved index, copies the light palette into colorList, appends a final drawable
     * entry, then attaches a horizontal adapter over that list whose item clicks go to a
     * BookmarkController bound to this popup and the adapter.
     */
    public final void initColorList() {
        colorIndex = SpHelper.getHelper(activity).readIntFromFromPreference("RD_COLOR_INDEX_KEY", 0);
        colorList = new ArrayList<>();
        for (int i = 0; i < ReadBackgroundColors.lightPalette.length; i++)
            colorList.add(ReadBackgroundColors.lightPalette[i]);
        colorList.add(R.drawable.ml_docbg_circle_last);
        ThemeColorAdapter adapter = new ThemeColorAdapter(this, activity, R.layout.adapter_setdocbgcolor, colorList);
        adapter.setOnItemClickListener(new BookmarkController(this, adapter));
        colorRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        colorRecyclerView.setAdapter(adapter);
    }

    /**
     * Reads the per-file status into clipStatus, which ClipModeClickListener later checks, then
     * sets the label text and colour. Statuses other than 1000, 1001 and 1002 leave both
     * unchanged.
     */
    public final void updateClipText(String filepath) {
        clipStatus = LocalSettingsUtils.getDocClipStatus(activity, filepath);
        switch (clipStatus) {
            case 1000:
                clipText.setText(context.getString(R.string.clip_mode));
                clipText.setTextColor(activity.getResources().getColor(R.color.ux_text_color_body2_dark));
                break;
            case 1001:
            case 1002:
                clipText.setText(context.getString(R.string.clip_mode_close));
                clipText.setTextColor(activity.getResources().getColor(R.color.ux_text_color_button_colour));
                break;
        }
    }

    /**
     * Returns this so creation, setListener and show can be chained.
     */
    public PageModeManager setListener(ReadModeCallback listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Shows the popup at the bottom of the anchor's window with no offset; the anchor only
     * supplies the window.
     */
    public void show(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Host-side actions the popup's listeners trigger. applyNightMode receives the new state from
     * DayNightClickListener after it has been stored.
     */
    public interface ReadModeCallback {

        void reflowText();

        void showThumbnailMode();

        void switchScreenLock();

        void setPageLayout(int pageLayout);

        void onDismiss();

        void applyColorSettings(int colorType, int backgroundColor, int textColor, int intervalColor);

        void onTtsReadClick();

        void applyNightMode(boolean isNightModelOn);
    }
}
