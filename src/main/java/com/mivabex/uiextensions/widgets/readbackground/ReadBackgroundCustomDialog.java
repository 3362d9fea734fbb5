/*
 * Full-screen dialog with two tabs for choosing a custom reading background color and text color.
 * The constructor inflates the layout. initLayout then finds the content container and the tab
 * views, builds one color view per page seeded from saved preferences, and attaches click
 * listeners. Only then is the background page shown. setPage swaps which color view fills the
 * content area, and the chosen colors are read back through getCustomBackgroundColor and
 * getCustomTextColor.
 */
package com.mivabex.uiextensions.widgets.readbackground;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivabex.sdk.utils.SpHelper;
import com.mivabex.uiextensions.R;

import app.ofd.freetext.util.DisplayUtils;
import app.ui.internal.settings.readbackground.DialogConfirmClickListener;
import app.ui.internal.settings.readbackground.DismissClickListener;
import app.reader.ui.settings.PageModeManager;
import app.ui.internal.settings.readbackground.SetPageOneClickListener;
import app.ui.internal.settings.readbackground.SetPageTwoClickListener;

public class ReadBackgroundCustomDialog extends Dialog {
    /**
     * Page ids accepted by setPage; any other value is stored in page but changes no views.
     */
    public static final int PAGE_CUSTOM_BACKGROUND = 1;
    public static final int PAGE_CUSTOM_TEXT = 2;
    public View tabLayout;
    public TextView backgroundTab;
    public TextView textTab;
    public View backgroundUnderline;
    public View textUnderline;
    public View shadowView;

    public RelativeLayout contentLayout;
    public ReadBackgroundSelectedColorView backgroundColorView;
    public ReadBackgroundSelectedColorView textColorView;

    /**
     * Current tab, PAGE_CUSTOM_BACKGROUND once the constructor returns.
     */
    public int page;
    public OnSubmitClickListener submitListener;
    public Context context;
    /**
     * Callback passed in at construction; the dialog only stores it and exposes it through
     * getColorChangedListener.
     */
    public PageModeManager.ReadModeCallback readModeCallback;

    public boolean isPad;
    public final float margin = 18f;

    /**
     * Static accessors that read fields of the given dialog, so code holding only a dialog
     * reference can reach its color views, page, callback and submit listener.
     */
    public static ReadBackgroundSelectedColorView getBackgroundColorView(ReadBackgroundCustomDialog readBackgroundCustomDialog) {
        return readBackgroundCustomDialog.backgroundColorView;
    }

    public static ReadBackgroundSelectedColorView getTextColorView(ReadBackgroundCustomDialog readBackgroundCustomDialog) {
        return readBackgroundCustomDialog.textColorView;
    }

    public static PageModeManager.ReadModeCallback getColorChangedListener(ReadBackgroundCustomDialog readBackgroundCustomDialog) {
        return readBackgroundCustomDialog.readModeCallback;
    }

    public static int getPage(ReadBackgroundCustomDialog readBackgroundCustomDialog) {
        return readBackgroundCustomDialog.page;
    }

    public static OnSubmitClickListener getSubmitListener(ReadBackgroundCustomDialog readBackgroundCustomDialog) {
        return readBackgroundCustomDialog.submitListener;
    }

    public interface OnSubmitClickListener {
        public void onSubmit();
    }

    public ReadBackgroundCustomDialog(Context context, PageModeManager.ReadModeCallback changedCallback) {
        super(context, R.style.rd_dialog_fullscreen_style);

        this.context = context;
        this.readModeCallback = changedCallback;

        this.isPad = DisplayUtils.isTablet(context);

        // The layout must be set before initLayout, whose findViewById calls search this content.
        setContentView(R.layout.read_custom_color_page_layout);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        initLayout();
        // The dialog always opens on the background tab.
        setPage(PAGE_CUSTOM_BACKGROUND);

    }

    /**
     * Returns whatever the background color view reports as its current color.
     */
    public int getCustomBackgroundColor() {
        return backgroundColorView.getCurColor();
    }

    public int getCustomTextColor() {
        return textColorView.getCurColor();
    }

    public void setPage(int page) {
        this.page = page;
        if (page == PAGE_CUSTOM_BACKGROUND) {
            backgroundUnderline.setVisibility(View.VISIBLE);
            textUnderline.setVisibility(View.INVISIBLE);

            // Cleared first so the content area holds only the selected page's view.
            contentLayout.removeAllViews();
            contentLayout.addView(backgroundColorView.getContentView());
        } else if (page == PAGE_CUSTOM_TEXT) {
            backgroundUnderline.setVisibility(View.INVISIBLE);
            textUnderline.setVisibility(View.VISIBLE);

            contentLayout.removeAllViews();
            contentLayout.addView(textColorView.getContentView());
        }
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public ReadBackgroundCustomDialog setSubmitClickListener(OnSubmitClickListener listener){
        this.submitListener = listener;
        return this;
    }

    public final void initColorViews() {
        initViews();
        // The background view gets 0 as its second argument and the text view gets 1.
        backgroundColorView = new ReadBackgroundSelectedColorView(context, 0);
        textColorView = new ReadBackgroundSelectedColorView(context, 1);
        // Each saved color defaults to 0 when no preference exists, and each value is passed as
        // both arguments of initColor.
        int backgroundColor = SpHelper.getHelper(context).readIntFromFromPreference("colorpicker_custom_background_color", 0);
        int textColor = SpHelper.getHelper(context).readIntFromFromPreference("colorpicker_custom_text_color", 0);
        backgroundColorView.initColor(backgroundColor, backgroundColor);
        textColorView.initColor(textColor, textColor);
        // Listeners are attached last because they reference the tab views found by initViews.
        setListeners();
    }

    public final void initViews() {
        tabLayout = findViewById(R.id.read_custom_color_tab_layout);
        backgroundTab = findViewById(R.id.read_custom_color_background_textview);
        textTab = findViewById(R.id.read_custom_color_text_textview);
        backgroundUnderline = findViewById(R.id.read_custom_color_background_underline);
        textUnderline = findViewById(R.id.read_custom_color_text_underline);
        shadowView = findViewById(R.id.read_custom_color_shadow);
        // Tablets and phones swap the palette. Tablets use the subhead color for tab text and
        // underlines on a white bar. Phones use the light toolbar color on a subhead-colored bar.
        // The shadow is shown in both cases.
        if (isPad) {
            backgroundTab.setTextColor(context.getResources().getColor(R.color.ux_text_color_subhead_colour));
            textTab.setTextColor(context.getResources().getColor(R.color.ux_text_color_subhead_colour));
            backgroundUnderline.setBackgroundColor(context.getResources().getColor(R.color.ux_text_color_subhead_colour));
            textUnderline.setBackgroundColor(context.getResources().getColor(R.color.ux_text_color_subhead_colour));
            tabLayout.setBackgroundColor(context.getResources().getColor(R.color.ux_color_white));
            shadowView.setVisibility(View.VISIBLE);
        } else {
            backgroundTab.setTextColor(context.getResources().getColor(R.color.ux_bg_color_toolbar_light));
            textTab.setTextColor(context.getResources().getColor(R.color.ux_bg_color_toolbar_light));
            backgroundUnderline.setBackgroundColor(context.getResources().getColor(R.color.ux_bg_color_toolbar_light));
            textUnderline.setBackgroundColor(context.getResources().getColor(R.color.ux_bg_color_toolbar_light));
            tabLayout.setBackgroundColor(context.getResources().getColor(R.color.ux_text_color_subhead_colour));
            shadowView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * contentLayout is found before initColorViews, so setPage, which the constructor calls next,
     * has a container to fill.
     */
    public final void initLayout() {
        contentLayout = (RelativeLayout) findViewById(R.id.read_custom_color_content_layout);
        initColorViews();
    }

    public final void setListeners() {
        // The two tabs, the submit button and the cancel button each get a listener constructed
        // with this dialog.
        backgroundTab.setOnClickListener(new SetPageOneClickListener(this));
        textTab.setOnClickListener(new SetPageTwoClickListener(this));
        findViewById(R.id.tv_submit).setOnClickListener(new DialogConfirmClickListener(this));
        findViewById(R.id.tv_cancel).setOnClickListener(new DismissClickListener(this));
    }
}
