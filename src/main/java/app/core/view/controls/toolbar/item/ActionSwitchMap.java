/*
 * Builds a toolbar item whose image part is a RelativeLayout that stacks a circle background under
 * an icon, both centered, and places it centered in the inherited viewCtrl, which callers receive
 * as the content view. As an IndexListener it swaps the icon for whatever resource id it is given.
 * Enabled and selected state is pushed down to the child views, and setItemType shows or hides the
 * image container and the inherited textView.
 */
package app.core.view.controls.toolbar.item;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.core.view.annot.IndexListener;
import app.core.view.controls.toolbar.base.ItemType;

import com.mivabex.uiextensions.R;

public class ActionSwitchMap extends BaseAnnotModule implements IndexListener {
    public RelativeLayout container;

    public ImageView circleBackground;
    public ImageView icon;
    /**
     * Despite the names, iconParams is applied to circleBackground and indicatorParams to icon;
     * both center their view.
     */
    public RelativeLayout.LayoutParams iconParams;
    public RelativeLayout.LayoutParams indicatorParams;
    public LinearLayout.LayoutParams containerParams;

    public ActionSwitchMap(Context context) {
        super(context);
        container = new RelativeLayout(context);
        // -2 is WRAP_CONTENT and rule 13 is CENTER_IN_PARENT, so the background and icon overlap
        // at the container's center.
        iconParams = new RelativeLayout.LayoutParams(-2, -2);
        iconParams.addRule(13);
        indicatorParams = new RelativeLayout.LayoutParams(-2, -2);
        indicatorParams.addRule(13);
        this.circleBackground = new ImageView(context);
        this.circleBackground.setImageResource(R.drawable.tb_circle_background);
        this.icon = new ImageView(context);
        // Adding the background first draws it beneath the icon.
        container.addView(this.circleBackground, iconParams);
        container.addView(this.icon, this.indicatorParams);
        containerParams = new LinearLayout.LayoutParams(-2, -2);
        containerParams.gravity = Gravity.CENTER;
        viewCtrl.addView(container, containerParams);
        // The inherited contentView is hidden, and getContentView returns viewCtrl instead.
        contentView.setVisibility(View.GONE);
    }

    @Override
    public boolean onIndexChanged(int index) {
        // The index goes straight to setImageResource, so it must be a drawable resource id, not a
        // list position.
        icon.setImageResource(index);
        return true;
    }
    @Override
    public void setCircleResource(int resId) {
        this.circleBackground.setImageResource(resId);
    }

    @Override
    public View getContentView() {
        return viewCtrl;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        container.setEnabled(enabled);
        circleBackground.setEnabled(enabled);
        icon.setEnabled(enabled);
    }

    @Override
    public void setSelected(boolean selected) {
        // Selection reaches the container and icon but not circleBackground, so the circle keeps
        // its unselected look.
        super.setSelected(selected);
        container.setSelected(selected);
        icon.setSelected(selected);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
       // Listeners go on viewCtrl, so the whole item area responds.
       viewCtrl.setOnClickListener(listener);
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        viewCtrl.setOnLongClickListener(listener);
    }

    @Override
    public void setItemType(ItemType type) {
        // A null or unrecognized type falls to the last branch and hides both the image container
        // and the text.
        if (ItemType.Item_Image.equals(type)) {
            if (container != null) {
                container.setVisibility(View.VISIBLE);
            }
            // textView is inherited and may not exist, hence the null checks.
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
        } else if (ItemType.Item_Text.equals(type)) {
            if (container != null) {
                container.setVisibility(View.GONE);
            }
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
            }
        } else if (ItemType.Item_Text_Image.equals(type)) {
            if (container != null) {
                container.setVisibility(View.VISIBLE);
            }
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
            }
        } else {
            if (container != null) {
                container.setVisibility(View.GONE);
            }
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
        }
    }
}
