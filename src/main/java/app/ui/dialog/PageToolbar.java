package app.ui.dialog;

import com.mivabex.sdk.OFDViewCtrl;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivabex.uiextensions.controls.dialog.IUIMatchDialog;

/**
 * The full-screen dialog of the reader's panels: a title bar with a back button over the panel's
 * content.
 */
public class PageToolbar implements IUIMatchDialog {
    public static final int STYLE_FULLSCREEN = 3;
    public final Dialog dialog;
    public final LinearLayout rootLayout;
    public final LinearLayout titleBar;
    public final TextView backView;
    public final TextView titleView;
    public int style;
    private View contentView;
    private AnnotationModuleProvider backListener;
    /** Display option: the back button. */
    public static final int DISPLAY_BACK = 1;
    /** Display option: the save button. */
    public static final int DISPLAY_SAVE = 2;
    public final TextView saveView;
    public OFDViewCtrl viewCtrl;
    public boolean landscape;
    /* false once the panel closes through one of its own buttons */
    public boolean canceled = true;

    public PageToolbar(Context context) {
        this(context, 0);
    }

    private PageToolbar(Context context, int theme) {
        dialog = new Dialog(context, theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.WHITE);
        titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        backView = new TextView(context);
        backView.setText("<");
        backView.setTextColor(0xFF1E6FD9);
        backView.setPadding(32, 16, 32, 16);
        backView.setOnClickListener(v -> {
            if (backListener == null || !backListener.onBackClick()) {
                dismiss();
            }
        });
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleBar.addView(backView);
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        saveView = new TextView(context);
        saveView.setText(android.R.string.ok);
        saveView.setTextColor(0xFF1E6FD9);
        saveView.setPadding(32, 16, 32, 16);
        saveView.setVisibility(View.GONE);
        saveView.setOnClickListener(v -> {
            if (backListener != null) backListener.onSaveClick();
        });
        titleBar.addView(saveView);
        rootLayout.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(rootLayout);
        dialog.setOnCancelListener(d -> {
            if (backListener != null) backListener.onResult(0);
        });
    }

    /** The dialog's action bar: the title bar. */
    public View getActionBar() {
        return titleBar;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setContentView(View view) {
        if (contentView != null) rootLayout.removeView(contentView);
        contentView = view;
        if (view != null) {
            rootLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    public View getContentView() {
        return contentView;
    }

    /** The back button of the title bar. */
    public void setNavigationVisibility(int visibility) {
        backView.setVisibility(visibility);
    }

    public void setOnBackListener(AnnotationModuleProvider listener) {
        this.backListener = listener;
    }

    @Override
    public void showDialog(boolean animated) {
        dialog.show();
        if (style == STYLE_FULLSCREEN && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /** Which title-bar buttons show: DISPLAY_BACK, DISPLAY_SAVE, or both. */
    public void setDisplayOptions(int options) {
        backView.setVisibility((options & DISPLAY_BACK) != 0 ? View.VISIBLE : View.GONE);
        saveView.setVisibility((options & DISPLAY_SAVE) != 0 ? View.VISIBLE : View.GONE);
    }

    public void setViewCtrl(OFDViewCtrl viewCtrl) {
        this.viewCtrl = viewCtrl;
    }

    /** Whether the panel is shown in the tablet (landscape) layout. */
    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /** Told of the back and save buttons and of the panel being cancelled. */
    public void setDismissListener(AnnotationModuleProvider listener) {
        setOnBackListener(listener);
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public void show(boolean animated) {
        showDialog(animated);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    // -- members the file browser dialog (app.filebrowser.ui.listener.FileBrowserDialog) calls --
    public com.mivabex.uiextensions.filebrowser.MyStyle matchStyle = new com.mivabex.uiextensions.filebrowser.MyStyle();
    /** Option flags the dialog's owner sets with setOption. */
    public long options;

    /** fullScreen: the dialog fills the window (STYLE_FULLSCREEN). */
    public PageToolbar(Context context, int theme, boolean fullScreen) {
        this(context, theme);
        if (fullScreen) style = STYLE_FULLSCREEN;
    }

    public void setStyle(com.mivabex.uiextensions.filebrowser.MyStyle style) {
        this.matchStyle = style;
    }

    public com.mivabex.uiextensions.filebrowser.MyStyle getStyle() {
        return matchStyle;
    }

    public void setOption(boolean on, long option) {
        options = on ? options | option : options & ~option;
    }

    public void setShowTitle(boolean show) {
        titleView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The panel's buttons sit in the title bar: there is no bottom bar to show or hide. */
    public void setBottomBarVisibility(int visibility) {
    }
}
