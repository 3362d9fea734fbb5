/*
 * Click handler that switches the activity's reflow layouts, hiding one and showing the other, and
 * hides the image in the activity's web view fragment.
 */
package app.ui.fragment;

import android.view.View;

import com.mivabex.uiextensions.WebViewActivity;

public class WebViewClickListener implements View.OnClickListener {
    public final WebViewActivity activity;

    public WebViewClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        WebViewActivity.getReflowHideLayout(activity).setVisibility(View.GONE);
        WebViewActivity.getReflowShowLayout(activity).setVisibility(View.VISIBLE);
        WebViewActivity.getFragment(activity).hideImage();
    }
}
