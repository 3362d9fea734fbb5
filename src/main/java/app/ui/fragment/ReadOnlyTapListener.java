/*
 * Tap listener for a read-only document view. A confirmed single tap toggles the top toolbar
 * between visible and gone, and double taps are left unhandled.
 */
package app.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.UIFragmentReadOnly;

public class ReadOnlyTapListener implements OFDViewCtrl.IDoubleTapEventListener {
    public final UIFragmentReadOnly fragment;
    public ReadOnlyTapListener(UIFragmentReadOnly fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        // Any state other than VISIBLE, including INVISIBLE, leads to the toolbar being shown.
        if (UIFragmentReadOnly.getTopToolBar(fragment).getVisibility() == View.VISIBLE) {
            UIFragmentReadOnly.getTopToolBar(fragment).setVisibility(View.GONE);
        } else {
            UIFragmentReadOnly.getTopToolBar(fragment).setVisibility(View.VISIBLE);
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        // Returning false reports the double tap as not consumed.
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return false;
    }
}
