/*
 * Builds one horizontal, vertically centred row with an ImageView followed by a TextView, and
 * exposes it through BarItem. getContentView returns that row, and each setter forwards to one of
 * the two children or to the row.
 */
package app.ofd.core.view.annot.property;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.view.annot.BarItem;

/**
 * A bar item: an icon and a text side by side; either is shown once it is set.
 */
public class AddAnnotCallback implements BarItem {
    public final LinearLayout rootLayout;
    public final ImageView imageView;
    public final TextView textView;

    public AddAnnotCallback(Context context) {
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        rootLayout.setGravity(Gravity.CENTER_VERTICAL);
        imageView = new ImageView(context);
        // Both children start GONE, so an unset child takes no room in the row, and nothing here
        // hides them again.
        imageView.setVisibility(View.GONE);
        textView = new TextView(context);
        textView.setVisibility(View.GONE);
        rootLayout.addView(imageView);
        rootLayout.addView(textView);
    }

    @Override
    public View getContentView() {
        return rootLayout;
    }

    @Override
    public void setText(String text) {
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    @Override
    public void setTextSize(float dp) {
        // The size is read in density-independent pixels, so 14 becomes 28 pixels on a screen with
        // density 2.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    @Override
    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // The listener is set on the whole row, so a tap on the icon or on the text reaches it.
        rootLayout.setOnClickListener(listener);
    }
}
