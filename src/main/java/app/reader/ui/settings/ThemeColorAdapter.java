/*
 * Renders the theme colour choices. Every item except the last is an ARGB colour drawn in a
 * circle, with a check and a selected stroke on the chosen one. The last item is a background
 * drawable resource instead of a colour. Selection comes from the host's colour index, compared
 * with each holder's adapter position.
 */
package app.reader.ui.settings;

import android.content.Context;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.utils.adapter.QuickRecyclerAdapter;
import com.mivabex.uiextensions.utils.adapter.RecyclerViewHolder;
import com.mivabex.uiextensions.widgets.CircleImage;

import java.util.List;

public class ThemeColorAdapter extends QuickRecyclerAdapter<Integer> {

    public final PageModeManager host;

    public ThemeColorAdapter(PageModeManager host, Context context, int layoutId, List<Integer> array) {
        super(context, layoutId, array);
        this.host = host;
    }

    @Override
    public void convert(RecyclerViewHolder viewHolder, Integer item, int adapterPositon) {
        // Uses the holder's adapter position rather than the position parameter; with 5 colours,
        // position 4 takes this branch.
        if (viewHolder.getAdapterPosition() == PageModeManager.getColorList(host).size() - 1) {
            if (PageModeManager.getColorIndex(host) == viewHolder.getAdapterPosition()) {
                viewHolder.setBackgroundRes(R.id.iv_check, R.drawable.ml_docbg_circle_last_selected);
            } else {
                // Here the item is applied as a drawable resource id, not as a colour.
                viewHolder.setBackgroundRes(R.id.iv_check, item);
            }
            // The last item always shows its image view, selected or not.
            viewHolder.setVisible(R.id.iv_check, true);
        } else {
            CircleImage circleImg = (CircleImage) viewHolder.getView(R.id.civ_color);
            circleImg.setFillColor(item);
            viewHolder.setBackgroundRes(R.id.iv_check, R.drawable.ml_docbg_select);
            // For example, with colour index 2, only position 2 shows the check and the selected
            // stroke, and the others get the normal stroke.
            if (PageModeManager.getColorIndex(host) == viewHolder.getAdapterPosition()) {
                viewHolder.setVisible(R.id.iv_check, true);
                circleImg.setStrokeColor(ThemeColors.selectedColor);
            } else {
                viewHolder.setVisible(R.id.iv_check, false);
                circleImg.setStrokeColor(ThemeColors.normalColor);
            }
        }
    }
}
