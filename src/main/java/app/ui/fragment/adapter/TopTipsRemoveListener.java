/*
 * On click, removes one tip from the top-tips adapter, redraws the list and saves a 3D-notify
 * setting derived from the adapter's checkbox flag.
 */
package app.ui.fragment.adapter;

import android.view.View;

import com.mivabex.sdk.utils.LocalSettingsUtils;
import com.mivabex.uiextensions.fragment.adapter.TopTipsAdapter;

public class TopTipsRemoveListener implements View.OnClickListener {
    public final int position;
    public final TopTipsAdapter adapter;

    public TopTipsRemoveListener(TopTipsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Removes by the position captured at construction, which must still fall within the tip
        // list when the click happens.
        TopTipsAdapter.getTips(adapter).remove(position);
        adapter.notifyDataSetChanged();

        // Stores the inverse of enabled: a checked box saves false and an unchecked one saves
        // true.
        LocalSettingsUtils.setTopTipsInclude3DNotify(
                TopTipsAdapter.getContext(adapter),
                !adapter.enabled
        );
    }
}
