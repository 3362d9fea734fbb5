package tb.mtguiengine.mtgui.view.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

/**
 * A switch whose state can also be set without telling its listener.
 */
public class MtgUISwitchButton extends SwitchCompat {
    private CompoundButton.OnCheckedChangeListener mListener;

    public MtgUISwitchButton(Context context) {
        super(context);
    }

    public MtgUISwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public void setCheckedNoEvent(boolean checked) {
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(mListener);
    }

    /** As setCheckedNoEvent, with the thumb jumping to its place instead of sliding. */
    public void setCheckedImmediatelyNoEvent(boolean checked) {
        jumpDrawablesToCurrentState();
        setCheckedNoEvent(checked);
        jumpDrawablesToCurrentState();
    }
}
