package app.plugin.shapes.controls.toolbar;

import android.content.Context;
import android.widget.ImageView;

/** A tool's button on the annotation toolbar: its id and picture; selected while its tool is current. */
public class ToolItem extends ImageView {
    public ToolItem(Context context) {
        super(context);
    }

    public void setItemId(int id) {
        setId(id);
    }

    public void setCircleResource(int resId) {
        setImageResource(resId);
    }
}
