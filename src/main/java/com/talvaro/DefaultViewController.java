/*
 * Presents the view held by the WebViewBridge singleton: getView fetches it on each call, destroy
 * releases it through ViewUtils, and onStop triggers that release. The other lifecycle callbacks
 * do nothing.
 */
package com.talvaro;

import android.os.Bundle;
import android.view.View;

/**
 * The view belongs to the WebViewBridge instance and is null when that instance is absent.
 */
public class DefaultViewController implements ViewPresenter {
    @Override
    public boolean destroy() {
        if (WebViewBridge.getInstance() != null && WebViewBridge.getInstance().getView() != null) {
            ViewUtils.releaseView(WebViewBridge.getInstance().getView());
        }
        return true;
    }

    @Override
    public View getView() {
        return WebViewBridge.getInstance() != null ? WebViewBridge.getInstance().getView() : null;
    }

    @Override
    public void onAttach(PageContext pageContext) {

    }

    @Override
    public void onCreate(PageContext pageContext, Bundle bundle) {

    }

    @Override
    public void onResume(PageContext pageContext) {

    }

    @Override
    public void onPause(PageContext pageContext) {

    }

    @Override
    public void onStop(PageContext pageContext) {
        // Releasing on stop means a later getView may return a view that has already been passed
        // to ViewUtils.releaseView.
        destroy();
    }

    @Override
    public void onDetach(PageContext pageContext) {

    }

    @Override
    public boolean onBackPressed(PageContext pageContext) {
        // Every back press is reported as handled, whatever the page context.
        return true;
    }
}
