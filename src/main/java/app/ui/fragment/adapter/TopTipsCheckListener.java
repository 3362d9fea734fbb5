/*
 * Copies a checkbox's state into the adapter's enabled flag on every change. The remove listener
 * later reads that flag to decide which value it stores in local settings.
 */
package app.ui.fragment.adapter;

import android.widget.CompoundButton;

import com.mivabex.uiextensions.fragment.adapter.TopTipsAdapter;

public class TopTipsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final TopTipsAdapter adapter;

    public TopTipsCheckListener(TopTipsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.enabled = isChecked;
    }
}
