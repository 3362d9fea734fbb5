/*
 * Full-screen dialog that loads one URL in a WebView with JavaScript and DOM storage turned on. A
 * close control dismisses it.
 */
package com.jalsavio.liboa;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows an OA H5 page (the process record, feedback) in a dialog over the current screen.
 */
public class RecordDialog extends Dialog {
    private final String url;

    public RecordDialog(Context context, String url) {
        // The dialog is built with the NoTitleDialog style.
        super(context, R.style.NoTitleDialog);
        this.url = url;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_record);
        // The window is stretched to the whole screen only after the content is set.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
        WebView webView = findViewById(R.id.wv_record);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
