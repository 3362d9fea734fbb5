/*
 * Contract for a page presenter that supplies a View and follows the page's lifecycle and
 * back-press calls, each given the PageContext.
 */
package com.talvaro;

import android.os.Bundle;
import android.view.View;

public interface ViewPresenter {

    void onAttach(PageContext pctx);

    View getView();

    void onCreate(PageContext pctx, Bundle savedState);

    void onResume(PageContext pctx);

    void onPause(PageContext pctx);

    void onStop(PageContext pctx);

    boolean destroy();

    void onDetach(PageContext pctx);

    boolean onBackPressed(PageContext pctx);
}
