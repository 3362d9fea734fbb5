package shared.ui.ext.controls.toolbar;

import android.view.View;

/**
 * A tool's button in the reader's tool bar: an icon, the tag that tells which tool it starts, and
 * the selected state while its tool is the current one.
 */
public interface ToolItem {
    void setImageResource(int resId);

    void setItemTag(int tag);

    int getItemTag();

    void setEnable(boolean enable);

    void setSelected(boolean selected);

    boolean isSelected();

    void setOnClickListener(View.OnClickListener listener);

    void setOnLongClickListener(View.OnLongClickListener listener);

    View getContentView();
}
