/*
 * Hosts a read-only document fragment in a container built in code. onCreate copies the launching
 * intent's extras into Params, wires up a document listener and a view callback that both receive
 * this activity, and adds the fragment. While a document is open, back presses go to the fragment;
 * otherwise they go to the activity.
 */
package com.mivabex.uiextensions;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import app.ui.fragment.ReadOnlyDocListener;
import app.ui.fragment.ReadOnlyViewCallback;

/**
 * Shows a document read-only in a UIFragmentReadOnly, e.g. an .ofd/.pdf attachment opened from the
 * reader (UIFragment.openFileAttachment). Extras: sn, ip, port (licence), filePath, extFontPath,
 * pageLayoutMode.
 */
public class ReadOnlyActivity extends FragmentActivity {
    public UIFragmentReadOnly uiFragment;

    public static UIFragmentReadOnly i1llllllllllllliJllllllJ(ReadOnlyActivity activity) {
        return activity.uiFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The replace transaction below finds the container by this id.
        container.setId(R.id.readOnlyContainer);
        setContentView(container);

        Params params = new Params();
        params.setSn(getIntent().getStringExtra("sn"));
        params.setIp(getIntent().getStringExtra("ip"));
        // A missing port reads as 0, and a missing layout mode below reads as 1.
        params.setPort(getIntent().getIntExtra("port", 0));
        params.setFilePath(getIntent().getStringExtra("filePath"));
        if (getIntent().hasExtra("extFontPath")) {
            params.setExtFontPath(getIntent().getStringExtra("extFontPath"));
        }
        params.setAutoCloseActivity(true);
        int pageLayoutMode = getIntent().getIntExtra("pageLayoutMode", 1);

        uiFragment = new UIFragmentReadOnly();
        uiFragment.setParams(params);
        uiFragment.setDocListener(new ReadOnlyDocListener(this));
        uiFragment.setUiFragmentCallback(new ReadOnlyViewCallback(this, pageLayoutMode));
        getSupportFragmentManager().beginTransaction().replace(R.id.readOnlyContainer, uiFragment).commit();
    }

    @Override
    public void onBackPressed() {
        // With no document loaded, back closes the activity as usual instead of reaching the
        // fragment.
        if (uiFragment != null && uiFragment.getOfdViewCtrl() != null && uiFragment.getOfdViewCtrl().getDoc() != null) {
            uiFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
