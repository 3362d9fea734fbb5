package app.annot.square;

import android.view.View;

/**
 * ToolbarClickListener：点击事件，交给 ClipConfirmDialog 处理。
 */
public class ToolbarClickListener implements View.OnClickListener {
    public final ClipConfirmDialog owner;

    public ToolbarClickListener(ClipConfirmDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Delegates to the static ClipConfirmDialog.onToolbarClick, passing the owner captured at
        // construction.
        ClipConfirmDialog.onToolbarClick(this.owner);
    }
}
