/*
 * Double-tap listener for the OFD view that logs and redraws the document view on a confirmed
 * single tap. Every callback returns false, so no tap is treated as consumed here.
 */
package app.reader.ofd;

import android.view.MotionEvent;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.fragment.MainPageFragment;

public class MainPageDoubleTapListener implements OFDViewCtrl.IDoubleTapEventListener {

    public final MainPageFragment fragment;

    public MainPageDoubleTapListener(MainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        LogUtil.d("MainFragment", "mDoubleTapEventListener=====");
        // Invalidate schedules a redraw of the document view.
        fragment.uiFragment.getOfdViewCtrl().invalidate();
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
