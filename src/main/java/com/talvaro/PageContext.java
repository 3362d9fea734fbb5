/*
 * Builds one FrameLayout with a view per presenter, in the order the intent names them, and
 * forwards each activity callback to every presenter in that order. The presenters list is the
 * shared state: onCreate fills it once, every later callback reads it, and getPresenters exposes
 * it.
 */
package com.talvaro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen page of the SDK: shows the views of its presenters (EXTRA_VIEWS: "video" for a
 * VideoPanel, "webview" for the web application's view) and drives them through its lifecycle.
 */
public class PageContext extends Activity {
    public static final String EXTRA_VIEWS = "views";

    private final List<ViewPresenter> presenters = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        setContentView(layout);
        String[] views = getIntent().getStringArrayExtra(EXTRA_VIEWS);
        if (views == null) {
            // With no views extra, the page shows only the web application's view.
            views = new String[]{"webview"};
        }
        for (String name : views) {
            // Any name other than "video", including an unknown one, gets a DefaultViewController.
            presenters.add("video".equals(name) ? new VideoPanel() : new DefaultViewController());
        }
        for (ViewPresenter presenter : presenters) {
            presenter.onAttach(this);
            presenter.onCreate(this, savedInstanceState);
            View view = presenter.getView();
            if (view != null) {
                // A presenter's view may already sit in another parent; addView throws for such a
                // view, so it is detached first.
                ViewUtils.removeFromParent(view);
                layout.addView(view);
            }
        }
    }

    public List<ViewPresenter> getPresenters() {
        return presenters;
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ViewPresenter presenter : presenters) {
            presenter.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ViewPresenter presenter : presenters) {
            presenter.onPause(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ViewPresenter presenter : presenters) {
            presenter.onStop(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Presenters are detached and destroyed before super.onDestroy, while the activity is
        // still alive for them.
        for (ViewPresenter presenter : presenters) {
            presenter.onDetach(this);
            presenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        boolean handled = false;
        for (ViewPresenter presenter : presenters) {
            // The non-short-circuit |= lets every presenter see the back press even after one has
            // handled it; the default back action runs only when none did.
            handled |= presenter.onBackPressed(this);
        }
        if (!handled) {
            super.onBackPressed();
        }
    }
}
