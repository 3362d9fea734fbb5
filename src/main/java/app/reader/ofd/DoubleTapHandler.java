package app.reader.ofd;

import android.view.MotionEvent;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.fragment.FunListFragment;

/**
 * Taps on the document while the function list has marked the text of an outline or semantic
 * entry: a single tap takes the marks away again. The taps are not consumed.
 */
public class DoubleTapHandler implements OFDViewCtrl.IDoubleTapEventListener {
    public final FunListFragment fragment;

    public DoubleTapHandler(FunListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        if (fragment.isSelectable()) {
            fragment.setSelectable(false);
            fragment.uiFragment.getOfdViewCtrl().invalidate();
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return false;
    }
}
