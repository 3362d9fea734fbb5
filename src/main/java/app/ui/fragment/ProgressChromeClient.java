/*
 * Page-load callback that drives a progress bar. Once loading completes, it shows or hides the
 * fragment's image according to the fragment's show-image flag.
 */
package app.ui.fragment;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.WebViewFragment;

public class ProgressChromeClient extends WebChromeClient {
    public final WebViewFragment fragment;
    public final ProgressBar progressBar;

    public ProgressChromeClient(WebViewFragment fragment, ProgressBar progressBar) {
        this.fragment = fragment;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Only 100 counts as finished. Any lower value, for example 40, keeps the bar visible and
        // sets it to that value.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
            LogUtil.d(WebViewFragment.getLogTag(), "isShowImage===" + WebViewFragment.getShowImage(fragment));
            // The flag is read at completion time, so a change made during loading still takes
            // effect.
            if (WebViewFragment.getShowImage(fragment)) {
                fragment.showImage();
            } else {
                fragment.hideImage();
            }
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
    }
}
