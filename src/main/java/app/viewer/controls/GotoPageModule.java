/*
 * Drives page navigation over a document view through two panels: a collapsed bar pinned to the
 * bottom of the parent view, showing current and total page with previous/next buttons, and an
 * opened bar with a text field for jumping to a typed page number. loadModule builds both panels,
 * then attaches the document, page, touch and key listeners to the view control; unloadModule
 * clears pending messages and detaches the panels and the document and page listeners.
 * refreshVisibility switches between the panels based on keepVisible, the active tool and
 * annotation handlers and input focus, and posts code 200 to the shared handler. scheduleAutoHide
 * posts code 100 three seconds later. The static accessors give the listener and handler objects,
 * each built with this module, access to its fields and steps.
 */
package app.viewer.controls;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.DocumentManager;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.textselect.TextSelectModule;

import app.ofd.freetext.util.DimenUtil;
import app.ofd.freetext.util.DisplayUtils;
import app.ofd.freetext.util.KeyboardUtil;
import app.ofd.freetext.util.ViewToolUtil;

/**
 * Registered with the UI extensions manager as a module; every view field stays null until
 * loadModule runs.
 */
public class GotoPageModule implements com.mivabex.uiextensions.Module {
    public static String TAG = "PageNavigationModule";
    public Context context;
    public OFDViewCtrl viewCtrl;
    public ViewGroup parentView;
    public TextView currentPageText;
    public TextView totalPagesText;
    public ImageView prevButton;
    public ImageView nextButton;
    public LinearLayout pageNumberLayout;
    public EditText pageInput;
    public InputMethodManager inputMethodManager = null;
    public RelativeLayout closedPanel;
    public RelativeLayout openPanel;
    /**
     * Chooses the branch in refreshVisibility: true always leads to the collapsed bar, while false
     * allows the opened bar if the other conditions hold. The collapsed branch sets it back to
     * true.
     */
    public boolean keepVisible = true;
    /**
     * Shared message queue for codes 100 and 200 from this class. unloadModule sets it to null, so
     * methods that send messages must only run while the module is loaded.
     */
    public Handler handler = new Handler(new PageNavHandler(this));
    public ImageView clearButton;
    public TextView goButton;
    public PageInputLayout gotoPageLayout;
    /**
     * Kept as fields so that unloadModule can unregister the same instances that loadModule
     * registered.
     */
    public OFDViewCtrl.IPageEventListener pageEventListener = new PageEventListener(this);
    public OFDViewCtrl.IDocEventListener docEventListener = new ReaderDocEventListener(this);
    public View.OnTouchListener touchListener = new TouchStopListener(this);
    public View.OnKeyListener keyListener = new BackKeyListener(this);

    public GotoPageModule(Context context, ViewGroup group, OFDViewCtrl ctrl) {
        this.context = context;
        this.viewCtrl = ctrl;
        this.parentView = group;
    }

    // Static accessors for the module's collaborating classes.
    public static EditText getPageInput(GotoPageModule module) {
        return module.pageInput;
    }

    public static void showOpenedPanel(GotoPageModule module) {
        module.showOpenedPanel();
    }

    public static Context getContext(GotoPageModule module) {
        return module.context;
    }

    public static TextView getTotalPagesText(GotoPageModule module) {
        return module.totalPagesText;
    }

    public static void gotoInputPage(GotoPageModule module) {
        module.gotoInputPage();
    }

    public static ImageView getClearButton(GotoPageModule module) {
        return module.clearButton;
    }

    public static boolean isKeepVisible(GotoPageModule module) {
        return module.keepVisible;
    }

    public static ImageView getNextButton(GotoPageModule module) {
        return module.nextButton;
    }

    public static void refreshVisibility(GotoPageModule module) {
        module.refreshVisibility();
    }

    public static InputMethodManager getInputMethodManager(GotoPageModule module) {
        return module.inputMethodManager;
    }

    public static void clearSelection(GotoPageModule module) {
        module.clearSelection();
    }

    public static RelativeLayout getClosedPanel(GotoPageModule module) {
        return module.closedPanel;
    }

    public static ImageView getPrevButton(GotoPageModule module) {
        return module.prevButton;
    }

    public static void scheduleAutoHide(GotoPageModule module) {
        module.scheduleAutoHide();
    }

    public static void hideClosedPanel(GotoPageModule module) {
        module.hideClosedPanel();
    }

    public static void showClosedPanel(GotoPageModule module) {
        module.showClosedPanel();
    }

    public static OFDViewCtrl.IPageEventListener getPageEventListener(GotoPageModule module) {
        return module.pageEventListener;
    }

    public static LinearLayout getPageNumberLayout(GotoPageModule module) {
        return module.pageNumberLayout;
    }

    public static TextView getCurrentPageText(GotoPageModule module) {
        return module.currentPageText;
    }

    public static Handler getHandler(GotoPageModule module) {
        return module.handler;
    }

    public static OFDViewCtrl getViewCtrl(GotoPageModule module) {
        return module.viewCtrl;
    }

    /**
     * Returns the value it stores, so a caller can assign the flag and test it in one expression.
     */
    public static boolean setKeepVisible(GotoPageModule module, boolean keepVisible) {
        module.keepVisible = keepVisible;
        return keepVisible;
    }

    @Override
    public boolean loadModule() {
        LogUtil.d(TAG, "loadModule() is called!");
        // "input_method" is the input method service name, taken from the application context so
        // the manager does not hold a reference to this context.
        this.inputMethodManager = (InputMethodManager) this.context.getApplicationContext().getSystemService("input_method");
        this.initClosedUI2();
        this.initOpenedUI2();
        this.viewCtrl.registerDocEventListener(this.docEventListener);
        this.viewCtrl.registerPageEventListener(this.pageEventListener);
        this.viewCtrl.setOnTouchListener(this.touchListener);
        this.viewCtrl.setOnKeyListener(this.keyListener);
        this.refreshVisibility();
        return true;
    }

    @Override
    public boolean unloadModule() {
        LogUtil.d(TAG, "unloadModule() is called!");
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages((Object) null);
        }

        this.handler = null;
        this.removeClosedPanel();
        this.releaseOpenedUI();
        this.viewCtrl.unregisterDocEventListener(this.docEventListener);
        this.viewCtrl.unregisterPageEventListener(this.pageEventListener);
        return true;
    }

    @Override
    public String getName() {
        return "Page Navigation Module";
    }

    /**
     * The panel is inflated without a parent and is not attached here, so it has no layout params
     * until showOpenedPanel adds it. Both opened views start GONE. The clear button starts
     * INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    public final void initOpenedUI2() {
        LogUtil.d("dev", "initOpenedUI() is called！ ");
        this.openPanel = (RelativeLayout) View.inflate(this.viewCtrl.getContext(), R.layout.gotopage_open, (ViewGroup) null);
        this.pageInput = (EditText) this.openPanel.findViewById(R.id.rd_gotopage_index_et);
        this.clearButton = (ImageView) this.openPanel.findViewById(R.id.rd_gotopage_edit_clear);
        this.goButton = (TextView) this.openPanel.findViewById(R.id.rd_gotopage_togo_iv);
        this.gotoPageLayout = new PageInputLayout(this.context);
        this.clearButton.setVisibility(View.INVISIBLE);
        this.openPanel.setVisibility(View.GONE);
        this.gotoPageLayout.setVisibility(View.GONE);
        this.setUpOpenedListeners();
    }

    /**
     * Leaves parentView null, so any later call that touches the parent view cannot run after
     * this.
     */
    public final void releaseOpenedUI() {
        KeyboardUtil.removeKeyboardListener(this.openPanel);
        this.parentView.removeView(this.openPanel);
        this.parentView.removeView(this.gotoPageLayout);
        this.parentView = null;
        this.gotoPageLayout = null;
    }

    /**
     * Matches the previous and next buttons to hasPrevView and hasNextView, shows the collapsed
     * bar if page numbers are enabled and the bar is hidden, then posts code 200.
     */
    public void updateNavButtons() {
        if (this.viewCtrl.hasPrevView()) {
            this.prevButton.setVisibility(View.VISIBLE);
        } else {
            this.prevButton.setVisibility(View.GONE);
        }

        if (this.viewCtrl.hasNextView()) {
            this.nextButton.setVisibility(View.VISIBLE);
        } else {
            this.nextButton.setVisibility(View.GONE);
        }

        // Visibility 0 is View.VISIBLE, so this only fires when the bar is INVISIBLE or GONE.
        if (this.viewCtrl.isPageNumberEnable() && this.closedPanel.getVisibility() != 0) {
            this.closedPanel.setVisibility(View.VISIBLE);
        }

        Message message = new Message();
        message.what = 200;
        this.handler.sendMessage(message);
    }

    public final void setUpOpenedListeners() {
        this.goButton.setOnClickListener(new GuardedClickListener(this));
        this.clearButton.setOnClickListener(new ClearTextClickListener(this));
        this.pageInput.setOnKeyListener(new HideKeyboardOnEnterListener(this));
        this.pageInput.setOnFocusChangeListener(new GotoPageFocusListener(this));
        this.pageInput.addTextChangedListener(new GotoPageTextWatcher(this));
        this.openPanel.setOnTouchListener(new TouchConsumeListener(this));
        this.gotoPageLayout.setOnClickListener(new SoftInputClickListener(this));
    }

    /**
     * Example with 40 pages: "12/40" splits at index 2, parses "12" and goes to page index 11.
     * "0", "41", "abc" and " 7" are all rejected. The trim check only tests for emptiness, and
     * Integer.valueOf throws on the leading space, so pageNumber stays null.
     */
    public final void gotoInputPage() {
        Toast toast = new Toast(this.context);
        Editable text = this.pageInput.getText();
        Integer pageNumber = null;
        if (!text.toString().trim().equals("")) {
            // Accepts either "n" or "n/total".
            int slashIndex = text.toString().indexOf("/");

            // Any parse failure leaves pageNumber null, which sends control to the error branch
            // below.
            try {
                if (slashIndex == -1) {
                    pageNumber = Integer.valueOf(text.toString());
                } else {
                    pageNumber = Integer.valueOf(text.subSequence(0, slashIndex).toString());
                }
            } catch (Exception e) {
            }
        }

        if (pageNumber != null && pageNumber.intValue() > 0 && pageNumber.intValue() <= this.viewCtrl.getPageCount()) {
            // gotoPage takes a zero-based index, so the typed one-based number is reduced by one.
            this.viewCtrl.gotoPage(pageNumber.intValue() - 1, 0.0F, 0.0F);
            this.keepVisible = true;
            this.inputMethodManager.hideSoftInputFromWindow(this.pageInput.getWindowToken(), 0);
            this.keepVisible = true;
            this.refreshVisibility();
            // The show animation starts before the bar is made visible, so it plays as the bar
            // appears.
            if (this.viewCtrl.isPageNumberEnable() && this.closedPanel.getVisibility() != 0) {
                this.showClosedPanel();
                this.closedPanel.setVisibility(View.VISIBLE);
            }

            Message message = new Message();
            message.what = 200;
            this.handler.sendMessage(message);
        } else {
            // The tip ends with the valid range, for example "(1-40)" for a 40-page document.
            int pageCount = this.viewCtrl.getPageCount();
            String tip = DimenUtil.getString(this.context, R.string.rv_gotopage_error_toast) + " (1-" + String.valueOf(pageCount) + ")";
            LayoutInflater inflater = (LayoutInflater) this.context.getApplicationContext().getSystemService("layout_inflater");
            View tipView = inflater.inflate(R.layout.gotopage_tips, (ViewGroup) null);
            ((TextView) tipView.findViewById(R.id.rd_gotopage_toast_tv)).setText(tip);
            toast.setView(tipView);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // Selecting all the text lets the next keystroke replace the rejected entry.
            this.pageInput.selectAll();
        }

    }

    /**
     * Dismisses the text selection menu if a module is registered under that name, and deselects
     * any current annotation. The null check also covers a missing module, since casting null
     * succeeds.
     */
    public final void clearSelection() {
        UIExtensionsManager uiExtensionsManager = (UIExtensionsManager) this.viewCtrl.getUIExtensionsManager();
        TextSelectModule textSelectModule = (TextSelectModule) (uiExtensionsManager.getModuleByName("TextSelect Module"));
        if (textSelectModule != null) {
            textSelectModule.triggerDismissMenu();
        }

        if (DocumentManager.getInstance().getCurrentAnnot() != null) {
            DocumentManager.getInstance().setCurrentAnnot(this.viewCtrl, null);
        }

    }

    /**
     * The labels start as "" and "-" until page data arrives. The page label stays disabled until
     * the collapsed branch of refreshVisibility enables it.
     */
    public final void initClosedUI2() {
        LogUtil.d("dev", "initClosedUI() is called！");
        this.closedPanel = (RelativeLayout) View.inflate(this.viewCtrl.getContext(), R.layout.gotopage_close, (ViewGroup) null);
        if (this.viewCtrl.isPageNumberEnable()) {
            LogUtil.d("dev", "mOfdViewCtrl.isPageNumberEnable() ===========visible " + this.viewCtrl.isPageNumberEnable());
            this.closedPanel.setVisibility(View.VISIBLE);
        } else {
            LogUtil.d("dev", "mOfdViewCtrl.isPageNumberEnable() =========== gone " + this.viewCtrl.isPageNumberEnable());
            this.closedPanel.setVisibility(View.GONE);
        }

        this.pageNumberLayout = (LinearLayout) this.closedPanel.findViewById(R.id.rd_gotopage_pagenumber);
        this.totalPagesText = (TextView) this.closedPanel.findViewById(R.id.rd_gotopage_pagenumber_total);
        this.currentPageText = (TextView) this.closedPanel.findViewById(R.id.rd_gotopage_pagenumber_current);
        this.currentPageText.setText("");
        this.currentPageText.setTextColor(Color.WHITE);
        this.totalPagesText.setText("-");
        this.totalPagesText.setTextColor(Color.WHITE);
        this.pageNumberLayout.setEnabled(false);
        this.prevButton = (ImageView) this.closedPanel.findViewById(R.id.rd_jumppage_previous);
        this.nextButton = (ImageView) this.closedPanel.findViewById(R.id.rd_jumppage_next);
        this.setUpClosedListeners();
        // Sized to wrap its content, and rule 12 (ALIGN_PARENT_BOTTOM) pins the bar to the bottom
        // of the parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(12);
        this.parentView.addView(this.closedPanel, params);
        if (DisplayUtils.isTablet(this.context)) {
            // On tablets the bar is moved right by the left margin plus 4dp and lifted by the
            // toolbar height plus 16dp.
            this.closedPanel.setPadding(DimenUtil.getDimenOffset(this.context, R.dimen.ux_horz_left_margin_pad) + DisplayUtils.dpToPx(this.context, 4.0F), 0, 0, DimenUtil.getDimenOffset(this.context, R.dimen.ux_toolbar_height_pad) + DisplayUtils.dpToPx(this.context, 16.0F));
        }

        // Both buttons start hidden; updateNavButtons or refreshVisibility reveals them from
        // hasPrevView and hasNextView.
        this.prevButton.setVisibility(View.GONE);
        this.nextButton.setVisibility(View.GONE);
    }

    public final void removeClosedPanel() {
        this.parentView.removeView(this.closedPanel);
    }

    public final void setUpClosedListeners() {
        this.pageNumberLayout.setOnClickListener(new ClosedPageLabelClickListener(this));
        this.prevButton.setOnClickListener(new PrevViewClickListener(this));
        this.nextButton.setOnClickListener(new NextPageClickListener(this));
        this.closedPanel.findViewById(R.id.rv_gotopage_relativeLayout).setOnClickListener(new EmptyClickListener(this));
    }

    /**
     * Only plays the animation. Callers set the visibility themselves, and nothing happens when
     * page numbers are disabled.
     */
    public final void hideClosedPanel() {
        if (this.viewCtrl.isPageNumberEnable()) {
            Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.view_anim_visible_hide);
            this.closedPanel.startAnimation(animation);
        }

    }

    public final void showClosedPanel() {
        if (this.viewCtrl.isPageNumberEnable()) {
            Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.view_anim_visible_show);
            this.closedPanel.startAnimation(animation);
        }

    }

    /**
     * The views stay referenced after removal, so showOpenedPanel can attach them again on the
     * next opening.
     */
    public final void removeOpenedViews() {
        this.parentView.removeView(this.openPanel);
        this.parentView.removeView(this.gotoPageLayout);
    }

    /**
     * Any pending code 100 is removed first, so repeated calls restart the three-second wait
     * instead of queuing several. Calls at 0s and 2s deliver one message at 5s.
     */
    public final void scheduleAutoHide() {
        this.handler.removeMessages(100);
        Message message = this.handler.obtainMessage();
        message.what = 100;
        this.handler.sendMessageDelayed(message, 3000L);
    }

    /**
     * The opened bar appears only when all four hold: keepVisible is false, no tool handler is
     * active, no annotation handler is found, and the input field's window has focus. Otherwise
     * the collapsed bar is restored.
     */
    public final void refreshVisibility() {
        UIExtensionsManager uiExtensionsManager = (UIExtensionsManager) this.viewCtrl.getUIExtensionsManager();
        if (!this.keepVisible && uiExtensionsManager.getCurrentToolHandler() == null && ViewToolUtil.findCurrentAnnotHandler(uiExtensionsManager) == null && this.pageInput.hasWindowFocus()) {
            if (this.viewCtrl.isPageNumberEnable() && this.closedPanel.getVisibility() != View.GONE) {
                this.hideClosedPanel();
                this.closedPanel.setVisibility(View.GONE);
            }

            // The check on openPanel keeps showOpenedPanel from running again while the bar is
            // already open.
            if (this.openPanel.getVisibility() != View.VISIBLE) {
                this.openPanel.setVisibility(View.VISIBLE);
                this.gotoPageLayout.setVisibility(View.VISIBLE);
                this.showOpenedPanel();
            }
        } else {
            if (!this.keepVisible) {
                this.keepVisible = true;
            }

            // Restoring the bar also enables the page label and syncs the previous and next
            // buttons, as updateNavButtons does.
            if (this.closedPanel.getVisibility() != View.VISIBLE && this.viewCtrl.isPageNumberEnable()) {
                this.showClosedPanel();
                this.pageNumberLayout.setEnabled(true);
                this.closedPanel.setVisibility(View.VISIBLE);
                if (this.viewCtrl.hasPrevView()) {
                    this.prevButton.setVisibility(View.VISIBLE);
                } else {
                    this.prevButton.setVisibility(View.GONE);
                }

                if (this.viewCtrl.hasNextView()) {
                    this.nextButton.setVisibility(View.VISIBLE);
                } else {
                    this.nextButton.setVisibility(View.GONE);
                }
            }

            Message message = new Message();
            message.what = 200;
            this.handler.sendMessage(message);
            // The opened views are detached as well as hidden, so the next showOpenedPanel adds
            // them to the parent again.
            if (this.openPanel.getVisibility() != View.GONE) {
                this.openPanel.setVisibility(View.GONE);
                this.gotoPageLayout.setVisibility(View.GONE);
                this.removeOpenedViews();
            }
        }

    }

    /**
     * The height is set after addView, because a view inflated without a parent gets layout params
     * only when it is added. Phones and tablets use different toolbar heights.
     */
    public final void showOpenedPanel() {
        try {
            this.openPanel.setVisibility(View.VISIBLE);
            this.gotoPageLayout.setVisibility(View.VISIBLE);
            this.parentView.addView(this.openPanel);
            if (DisplayUtils.isTablet(this.context)) {
                this.openPanel.getLayoutParams().height = this.context.getResources().getDimensionPixelOffset(R.dimen.ux_toolbar_height_pad);
            } else {
                this.openPanel.getLayoutParams().height = this.context.getResources().getDimensionPixelOffset(R.dimen.ux_toolbar_height_phone);
            }

            // The layer fills the parent in both directions, and rule 3 (BELOW) places it under
            // the view with id rd_gotopage_open_root_layout, so it covers the area under the
            // opened bar.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            params.addRule(3, R.id.rd_gotopage_open_root_layout);
            this.parentView.addView(this.gotoPageLayout, params);
        } catch (Exception e) {
        }

    }

    /**
     * A plain RelativeLayout subclass used as the layer under the opened bar; its click handling
     * is set in setUpOpenedListeners.
     */
    class PageInputLayout extends RelativeLayout {
        public PageInputLayout(Context context) {
            super(context);
        }
    }
}
