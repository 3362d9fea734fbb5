package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the badge library (q.rorbin.badgeview, not on Maven Central): a red number shown
 * over a target view (hidden for 0).
 */
public class QBadgeView extends TextView {

    private int number;

    public QBadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.RED);
        setGravity(Gravity.CENTER);
        setTextSize(10);
    }

    public QBadgeView setBadgeNumber(int number) {
        this.number = number;
        setText(number > 99 ? "99+" : String.valueOf(number));
        setVisibility(number == 0 ? GONE : VISIBLE);
        return this;
    }

    public int getBadgeNumber() {
        return number;
    }

    public QBadgeView setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        return this;
    }

    public QBadgeView setShowShadow(boolean showShadow) {
        return this;
    }

    public QBadgeView setExactMode(boolean exact) {
        return this;
    }

    /** puts the badge into the target's corner (the target must sit in a FrameLayout-like parent) */
    public QBadgeView bindTarget(View target) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target instanceof ViewGroup) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
            ((ViewGroup) target).addView(this, lp);
        }
        return this;
    }
}
