package app.core.view.annot;

import android.view.View;

/**
 * An item of a bar: an icon, a text or both, that can be tapped.
 */
public interface BarItem {
    View getContentView();

    void setText(String text);

    void setTextColor(int color);

    void setTextSize(float dp);

    void setImageResource(int resId);

    void setOnClickListener(View.OnClickListener listener);
}
