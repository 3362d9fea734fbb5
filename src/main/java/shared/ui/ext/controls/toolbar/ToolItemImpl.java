/*
 * Backs a tool button with one ImageView created from the given context. Icon, enabled state,
 * selection and listeners all go straight to that view, and getContentView hands the view out for
 * placing in the toolbar.
 */
package shared.ui.ext.controls.toolbar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * The tool button as an image view.
 */
public class ToolItemImpl implements ToolItem {
    public static final int TAG_CALLOUT = 118;

    private final ImageView imageView;
    private int itemTag;

    public ToolItemImpl(Context context) {
        imageView = new ImageView(context);
    }

    @Override
    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    @Override
    public void setItemTag(int tag) {
        // The tag is kept in the field for getItemTag and also set as the view's tag, so listeners
        // that only receive the view can read it back.
        itemTag = tag;
        imageView.setTag(tag);
    }

    @Override
    public int getItemTag() {
        return itemTag;
    }

    @Override
    public void setEnable(boolean enable) {
        imageView.setEnabled(enable);
    }

    @Override
    public void setSelected(boolean selected) {
        imageView.setSelected(selected);
    }

    @Override
    public boolean isSelected() {
        // Selection lives only in the view, so this reads whatever setSelected last set.
        return imageView.isSelected();
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        imageView.setOnClickListener(listener);
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        imageView.setOnLongClickListener(listener);
    }

    @Override
    public View getContentView() {
        return imageView;
    }
}
