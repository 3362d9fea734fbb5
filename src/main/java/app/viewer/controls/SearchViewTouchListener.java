/*
 * Consumes every touch on the view it is attached to by returning true, so the events do not
 * continue to other handlers.
 */
package app.viewer.controls;

import android.view.MotionEvent;
import android.view.View;

import com.mivabex.uiextensions.modules.SearchView;

public class SearchViewTouchListener implements View.OnTouchListener {
    public final SearchView searchView;

    public SearchViewTouchListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
