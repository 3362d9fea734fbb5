package app.annot.square;

import android.view.View;

/**
 * ToolbarClickListener：点击事件，交给 SquareToolHandler 处理。
 */
public class ToolbarClickListener implements View.OnClickListener {
    public final SquareToolHandler owner;

    public ToolbarClickListener(SquareToolHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Delegates to the static SquareToolHandler.onToolbarClick, passing the owner captured at
        // construction.
        SquareToolHandler.onToolbarClick(this.owner);
    }
}
