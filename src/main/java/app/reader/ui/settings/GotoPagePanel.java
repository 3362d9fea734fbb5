/*
 * Item click handler for a tool list. The clicked position picks one method on the popup's
 * callback and one matching event on the analytics click listener, which is fetched through a
 * static getter. Each of the two targets is checked for null on its own, so either can be absent
 * while the other still runs. Long clicks are not consumed.
 */
package app.reader.ui.settings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivabex.uiextensions.utils.DataAnalyticsListener;
import com.mivabex.uiextensions.utils.adapter.MultiItemTypeAdapter;

public class GotoPagePanel implements MultiItemTypeAdapter.ItemClickListener {
    public final ReviewMoreToolsPopup viewCtrl;

    public GotoPagePanel(ReviewMoreToolsPopup viewCtrl) {
        this.viewCtrl = viewCtrl;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Positions are fixed indexes into the tool list. For example, position 2 calls onSquiggly
        // and reports wavyLineClick, so reordering the list's items means changing these cases
        // too.
        switch (position) {
            case 0:
                // A missing callback only skips the action. The analytics event below still fires
                // for the same position.
                if (ReviewMoreToolsPopup.getCallback(viewCtrl) != null) {
                    ReviewMoreToolsPopup.getCallback(viewCtrl).onHighlight();
                }
                // The analytics listener is looked up again on every click, so one set or cleared
                // later takes effect on the next click.
                if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                    DataAnalyticsListener.getOnFunctionClickListener().textHighlightingClick();
                }
                break;
            case 1:
                if (ReviewMoreToolsPopup.getCallback(viewCtrl) != null) {
                    ReviewMoreToolsPopup.getCallback(viewCtrl).onUnderline();
                }
                if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                    DataAnalyticsListener.getOnFunctionClickListener().underlineClick();
                }
                break;
            case 2:
                if (ReviewMoreToolsPopup.getCallback(viewCtrl) != null) {
                    ReviewMoreToolsPopup.getCallback(viewCtrl).onSquiggly();
                }
                if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                    DataAnalyticsListener.getOnFunctionClickListener().wavyLineClick();
                }
                break;
            case 3:
                if (ReviewMoreToolsPopup.getCallback(viewCtrl) != null) {
                    ReviewMoreToolsPopup.getCallback(viewCtrl).onStrikeout();
                }
                if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                    DataAnalyticsListener.getOnFunctionClickListener().strikethroughClick();
                }
                break;
            case 4:
                if (ReviewMoreToolsPopup.getCallback(viewCtrl) != null) {
                    ReviewMoreToolsPopup.getCallback(viewCtrl).onReplaceCaret();
                }
                if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                    DataAnalyticsListener.getOnFunctionClickListener().replaceTextClick();
                }
                break;
            case 5:
                if (ReviewMoreToolsPopup.getCallback(viewCtrl) != null) {
                    ReviewMoreToolsPopup.getCallback(viewCtrl).onInsertCaret();
                }
                if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                    DataAnalyticsListener.getOnFunctionClickListener().insertTextClick();
                }
                break;
            // Positions outside 0 to 5 trigger neither a callback nor an analytics event.
            default:
                break;
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long clicks unhandled by this listener.
        return false;
    }
}
