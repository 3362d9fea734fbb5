/*
 * ACTION_DOWN records the finger's screen position, each ACTION_MOVE shifts the view once the
 * finger has passed the touch slop, and ACTION_UP after a drag pulls the view back inside its
 * parent and swallows the click. A press without a drag falls through to normal click handling,
 * which calls the listener given to setClickListener.
 */
package tb.mtguiengine.mtgui.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A floating button the user can drag inside its parent; a tap without movement is a click.
 */
public class MtgUIBaseDragView extends FrameLayout {

    public interface ActionCallbackListener {
        void onClick();

        void onDragging();
    }

    private ActionCallbackListener mListener;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public MtgUIBaseDragView(Context context) {
        super(context);
    }

    public MtgUIBaseDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickListener(ActionCallbackListener listener) {
        mListener = listener;
        // Setting a click listener also makes the view clickable, so super.onTouchEvent accepts
        // ACTION_DOWN and the following MOVE and UP events keep coming here.
        setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick();
            }
        });
    }

    /** After a rotation the button goes back inside the parent's new bounds. */
    public void orientationChange() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        // Clamps to 0..parent size minus own size: parent 1080 wide, view 200, x 1000 gives 880; a
        // parent narrower than the view pins it at 0.
        setX(Math.max(0, Math.min(getX(), parent.getWidth() - getWidth())));
        setY(Math.max(0, Math.min(getY(), parent.getHeight() - getHeight())));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                // Until the slop is crossed the reference stays at the down point, so small moves
                // add up: with a 24 px slop a move of (10,10) is ignored, then (20,20) measures
                // 28.3 and shifts the view by (20,20). After that the reference is reset each
                // time, so every move applies only its increment.
                if (mDragging || Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mDragging = true;
                    setX(getX() + dx);
                    setY(getY() + dy);
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    if (mListener != null) {
                        mListener.onDragging();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    orientationChange();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
