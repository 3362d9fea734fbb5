/*
 * Handles taps on the reading-background colour list of a PageModeManager. It reads and writes the
 * manager's state through its static accessors. The last entry opens the custom-colour dialog, and
 * any other entry applies and saves that colour. After either branch, night mode is switched off
 * if it was on.
 */
package app.reader.ui.settings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivabex.sdk.utils.SpHelper;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.utils.adapter.MultiItemTypeAdapter;
import com.mivabex.uiextensions.utils.adapter.QuickRecyclerAdapter;
import com.mivabex.uiextensions.widgets.readbackground.ReadBackgroundCustomDialog;

import app.ui.internal.settings.readbackground.ReadBackgroundColors;
import reader.app.ui.popup.doubleTapListener;

public class BookmarkController implements MultiItemTypeAdapter.OnItemClickListener {
    public final PageModeManager owner;
    public final QuickRecyclerAdapter adapter;

    public BookmarkController(PageModeManager manager, QuickRecyclerAdapter quickRecyclerAdapter) {
        owner = manager;
        adapter = quickRecyclerAdapter;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {

        // With five colours, positions 0 to 3 are applied directly and position 4 opens the custom
        // dialog, whose submit is handled by a doubleTapListener given this controller and the
        // position.
        if (position == PageModeManager.getColorList(owner).size() - 1) {//自定义模式

            new ReadBackgroundCustomDialog(PageModeManager.getActivity(owner), PageModeManager.getListener(owner))
                    .setSubmitClickListener(new doubleTapListener(this, position)).show();

        } else {
            // The index is stored before notifyDataSetChanged, so the rebind can draw the ring on
            // the newly chosen swatch.
            PageModeManager.setColorIndex(owner, position);
            adapter.notifyDataSetChanged();
            if (PageModeManager.getListener(owner) != null)
                PageModeManager.getListener(owner).applyColorSettings(position, PageModeManager.getColorList(owner).get(position),ReadBackgroundColors.darkPalette[position],ReadBackgroundColors.greyPalette[position]);
            // The index is written under RD_COLOR_INDEX_KEY, so the choice is kept once the
            // manager is gone.
            SpHelper.getHelper(PageModeManager.getActivity(owner)).writeIntToPreference("RD_COLOR_INDEX_KEY", position);
        }

        // Picking any background, including the custom one, leaves night mode: the flag is
        // cleared, saved, the icon is reset to the day image and the listener is told.
        if (PageModeManager.isNightMode(owner)) {
            PageModeManager.setNightMode(owner, false);
            SpHelper.getHelper(PageModeManager.getActivity(owner)).writeBooleanToPreference("MODE_DAY_OR_NIGHT_KEY", PageModeManager.isNightMode(owner));
            owner.dayNightIcon.setImageResource(PageModeManager.isNightMode(owner) ? R.drawable.ml_daynight_night_selector : R.drawable.ml_daynight_day_selector);
            if (PageModeManager.getListener(owner) != null)
                PageModeManager.getListener(owner).applyNightMode(PageModeManager.isNightMode(owner));
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long clicks unconsumed.
        return false;
    }
}
