package app.reader.ui.settings;

import android.os.CountDownTimer;

import com.mivabex.uiextensions.widgets.MyWebView;

/**
 * MyWebView 的滚动计时器：滚动停止 millisInFuture 毫秒后结束本次滚动，回调 onStop。
 */
public class DeselectCallback extends CountDownTimer {
    public final MyWebView webView;

    public DeselectCallback(MyWebView webView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.webView = webView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        MyWebView.setScrollState(webView, 0);
        if (MyWebView.getScrollCallback(webView) != null) {
            MyWebView.getScrollCallback(webView).onStop();
        }
    }
}
