/*
 * Ties a fixed row position to a click, so the owning outline adapter's static toggleAt runs for
 * that row. The position stays as captured at construction, even if rows later shift.
 */
package app.ui.fragment.adapter;

import android.view.View;

public class PositionClickListener implements View.OnClickListener {
    public final OutlineAdapter owner;
    public final int position;

    public PositionClickListener(OutlineAdapter adapter_owner,
                                 int position) {
        owner = adapter_owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        OutlineAdapter.toggleAt( owner, position );
    }
}
