/*
 * Shows a local page full screen. onCreate reads the zoom, file path, layout mode and
 * change-button visibility from the launching intent. It then wires the menu views to listener
 * classes and adds a WebViewFragment (continuous mode) or a WebViewFragmentHorizontal (any other
 * mode) into rootView. The toolbar methods that take a View pass page and zoom commands to that
 * fragment, after first dropping any pending message with code 2 from the shared handler. The
 * public static accessors and forwarders let outside classes that hold this activity reach its
 * handler, views, fragment and mode, and call removeFragment and addFragment, which reads
 * pageLayoutMode again on each call.
 */
package com.mivabex.uiextensions;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import app.ui.fragment.AnimationHideListener;
import app.ui.fragment.ShowImageClickListener;
import app.ui.fragment.ToggleModeClickListener;
import app.ui.fragment.WebViewAnimationListener;
import app.ui.fragment.WebViewClickListener;
import app.ui.fragment.WebViewMessageHandler;

public class WebViewActivity extends BaseActivity {

    public String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public LinearLayout bottomMenu;
    public LinearLayout reflowShowLayout;
    public LinearLayout reflowHideLayout;
    public ImageView reflowShowImage;
    public ImageView hideImageView;
    public RelativeLayout titleLayout;
    public TextView changeButton;

    /**
     * Read from the intent extra "isVisibleChangeBtn" (default true) and applied to changeButton
     * each time addFragment runs.
     */
    public boolean changeButtonVisible;

    /**
     * Only MODE_CONTINUOUS is tested by addFragment, so every other value, MODE_SINGLE included,
     * selects the horizontal fragment.
     */
    public int pageLayoutMode;
    public final int MODE_SINGLE = 1;
    public final int MODE_CONTINUOUS = 2;

    public String pageUri;
    /**
     * Text zoom percentage given to the fragment through setDelta; 100 when the intent has no
     * value.
     */
    public int defaultZoom;
    public WebViewFragment fragment;

    public final long hideDelayMs = 3 * 1000;
    /**
     * Built at field initialisation, so it exists before onCreate; its messages are handled by a
     * WebViewMessageHandler that holds this activity.
     */
    public Handler handler = new Handler(new WebViewMessageHandler(this));

    public static Handler JJJlllllllllllllJi1JilJ(WebViewActivity activity) {
        return activity.handler;
    }

    public static RelativeLayout illlllllll1lJJllllll(WebViewActivity activity) {
        return activity.titleLayout;
    }

    public static LinearLayout illllllJJJJilJ1ilJ(WebViewActivity activity) {
        return activity.bottomMenu;
    }

    public static void i1llllllllllllliJllllllJ(WebViewActivity activity, View view) {
        activity.hideMenuView(view);
    }

    public static void i1illllll1Jlllllllll1lllllll(WebViewActivity activity, View view) {
        activity.showMenuView(view);
    }

    public static LinearLayout getReflowHideLayout(WebViewActivity activity) {
        return activity.reflowHideLayout;
    }

    public static LinearLayout getReflowShowLayout(WebViewActivity activity) {
        return activity.reflowShowLayout;
    }

    public static WebViewFragment getFragment(WebViewActivity activity) {
        return activity.fragment;
    }

    public static int getPageLayoutMode(WebViewActivity activity) {
        return activity.pageLayoutMode;
    }

    /**
     * Returns the stored mode so a caller can assign it and use it in one expression.
     */
    public static int setPageLayoutMode(WebViewActivity activity, int mode) {
        activity.pageLayoutMode = mode;
        return mode;
    }

    public static void removeFragmentOf(WebViewActivity activity) {
        activity.removeFragment();
    }

    public static void addFragmentOf(WebViewActivity activity) {
        activity.addFragment();
    }

    /**
     * Any pending message with code 2 is cancelled before the fragment changes its zoom.
     */
    public void addZoom(View view) {
        handler.removeMessages(2);
        fragment.addZoom();
    }

    public void goBack(View view) {
        onBackPressed();
    }

    public void nextPage(View view) {
        handler.removeMessages(2);
        fragment.nextPage();
    }

    @Override
    public void onBackPressed() {
        // The fragment handles back first by stepping back in its WebView history; the activity
        // only runs its default back handling when there is no history.
        if (!fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because a window feature can't be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_web_view);

        titleLayout = findViewById(R.id.ll_title);
        changeButton = findViewById(R.id.tv_change);
        bottomMenu = findViewById(R.id.ll_bottom_menu);
        reflowHideLayout = findViewById(R.id.layout_reflow_hide);
        reflowShowLayout = findViewById(R.id.layout_reflow_show);
        reflowShowImage = findViewById(R.id.reflow_show_imageContentIV);
        hideImageView = findViewById(R.id.reflow_hide_imageContentIV);
        reflowShowImage.setOnClickListener(new ShowImageClickListener(this));
        hideImageView.setOnClickListener(new WebViewClickListener(this));


        changeButton.setOnClickListener(new ToggleModeClickListener(this));


        // These fields are read before addFragment because it uses all four. Defaults are zoom
        // 100, continuous mode and a visible button.
        defaultZoom = getIntent().getIntExtra("defaultZoom", 100);
        pageUri = getIntent().getStringExtra("uri");
        pageLayoutMode = getIntent().getIntExtra("pageLayoutMode", MODE_CONTINUOUS);
        changeButtonVisible = getIntent().getBooleanExtra("isVisibleChangeBtn", true);

        // Has to run after the findViewById calls above, because addFragment sets changeButton's
        // visibility and text.
        addFragment();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every pending callback and message, so none of them reaches
            // this activity after it is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void previousPage(View view) {
        handler.removeMessages(2);
        fragment.previousPage();
    }

    public void reduceZoom(View view) {
        handler.removeMessages(2);
        fragment.reduceZoom();

    }


    public final void showMenuView(View view) {
        if (view == null) {
            return;
        }

        // A view that is already visible is left alone, so the show animation doesn't restart.
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }

        // The bottom menu uses the bottom animation, and any other view, such as titleLayout, uses
        // the top one.
        Animation animation = AnimationUtils.loadAnimation(this,
                view.getId() == R.id.ll_bottom_menu ? R.anim.menu_property_bottom_show : R.anim.menu_property_top_show);

        // Made visible before the animation starts so that the animation is drawn.
        view.setVisibility(View.VISIBLE);
        animation.setAnimationListener(new WebViewAnimationListener(this));


        view.startAnimation(animation);
    }

    public final void hideMenuView(final View view) {
        if (view == null) {
            return;
        }

        // Only GONE returns early; a view that is INVISIBLE still runs the hide animation.
        if (view.getVisibility() == View.GONE) {
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(this,
                view.getId() == R.id.ll_bottom_menu ? R.anim.menu_property_bottom_hide : R.anim.menu_property_top_hide);
        // Visibility is not changed here; the view is passed to AnimationHideListener together
        // with this activity.
        animation.setAnimationListener(new AnimationHideListener(this, view));

        view.startAnimation(animation);
    }

    public final void removeFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // With no fragment, an empty transaction is still committed.
        if (fragment != null) {
            transaction.remove(fragment);
        }
        transaction.commit();
    }

    public final void addFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        changeButton.setVisibility(changeButtonVisible ? View.VISIBLE : View.GONE);
        // The button text names the other mode: the continuous fragment shows change_single, and
        // the horizontal one shows change_continue.
        if (pageLayoutMode == MODE_CONTINUOUS) {
            fragment = new WebViewFragment();
            changeButton.setText(R.string.change_single);
        } else {
            fragment = new WebViewFragmentHorizontal();
            changeButton.setText(R.string.change_continue);
        }
        // Uri and zoom are set before the fragment is added, because its initWebView applies them
        // when the view is created.
        fragment.setUri(pageUri);
        fragment.setDelta(defaultZoom);


        transaction.add(R.id.rootView, fragment);
        // commit schedules the transaction, so the fragment's view and WebView are created later
        // and not during this call.
        transaction.commit();
    }


}
