/*
 * CountDownTimer that marks a MyWebView as no longer scrolling once it runs out, then tells the
 * view's scroll callback to stop.
 */
package app.reader.ui.settings;

import android.os.CountDownTimer;

import com.mivabex.uiextensions.widgets.MyWebView;

public class StopWebViewTimer extends CountDownTimer {

    public final MyWebView webView;

    public StopWebViewTimer(MyWebView webView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.webView = webView;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        MyWebView.setScrollState(webView, 0);
        // The callback is optional; onStop is skipped when it is null.
        if (MyWebView.getScrollCallback(webView) != null)
            MyWebView.getScrollCallback(webView).onStop();
    }
}
