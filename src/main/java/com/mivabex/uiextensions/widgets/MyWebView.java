/*
 * Extends WebView so a listener hears when scrolling starts and each movement with its deltas,
 * while a countdown timer is restarted on every movement. Each onScrollChanged raises scrollState
 * from 0 to 1 and fires onStart once, forwards position and delta, then restarts the
 * StopWebViewTimer that every constructor builds with this view, 100 and 1. The static
 * setScrollState and getScrollCallback give code holding the view direct access to that state and
 * listener.
 */
package com.mivabex.uiextensions.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.webkit.WebView;

import app.reader.ui.settings.StopWebViewTimer;

public class MyWebView extends WebView {
    /**
     * Optional listener; every call on it is null-checked, so leaving it unset just silences the
     * events.
     */
    public OnScrollChangedCallback scrollCallback;
    public CountDownTimer scrollTimer;
    // 0 until a scroll starts, then 1
    public int scrollState;

    public interface OnScrollChangedCallback {
        void onScroll(int x, int y, int dx, int dy);
        void onStart();
        void onStop();
    }
    public MyWebView(Context context) {
        super(context);
        this.scrollState = 0;
        this.scrollTimer = new StopWebViewTimer(this, 100L, 1L);
    }
    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scrollState = 0;
        this.scrollTimer = new StopWebViewTimer(this, 100L, 1L);
    }
    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.scrollState = 0;
        this.scrollTimer = new StopWebViewTimer(this, 100L, 1L);
    }
    /**
     * Returns the value it stored, so a caller can assign and use it in one expression.
     */
    public static int setScrollState(MyWebView view, int scrollState) {
        view.scrollState = scrollState;
        return scrollState;
    }
    public static OnScrollChangedCallback getScrollCallback(MyWebView view) {
        return view.scrollCallback;
    }
    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return this.scrollCallback;
    }
    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // Only an event that finds scrollState at 0 fires onStart; later events skip this until
        // something sets it back to 0.
        if (this.scrollState == 0) {
            this.scrollState = 1;
            if (this.scrollCallback != null) this.scrollCallback.onStart();
        }
        // Deltas are new minus old: scrolling from y=100 to y=130 reports dy=30, and scrolling
        // back reports -30.
        if (this.scrollCallback != null) this.scrollCallback.onScroll(x, y, x - oldX, y - oldY);
        // restart the timer on every scroll event
        this.scrollTimer.cancel();
        this.scrollTimer.start();
    }
    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        this.scrollCallback = callback;
    }
}
