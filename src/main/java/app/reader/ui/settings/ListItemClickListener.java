/*
 * Turns a clicked position into the string at that index of the popup's word list and hands it to
 * the popup's listener through onFileSelected.
 */
package app.reader.ui.settings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivabex.uiextensions.utils.adapter.MultiItemTypeAdapter;

/**
 * 列表项点击监听器
 * 将所点击项的字符串交给回调处理
 */
public class ListItemClickListener implements MultiItemTypeAdapter.ItemClickListener {

    public final ReviewCommendPopup commendPopup;

    public ListItemClickListener(ReviewCommendPopup commendPopup) {
        this.commendPopup = commendPopup;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        if (ReviewCommendPopup.getWords(this.commendPopup) != null) {
            // The position is used directly as the index, so the word list must stay in the
            // adapter's item order.
            String rect = ReviewCommendPopup.getWords(this.commendPopup).get(position);
            // With no word list, nothing is read. With no listener, the string is read but
            // dropped.
            if (ReviewCommendPopup.getListener(commendPopup) != null) {
                ReviewCommendPopup.getListener(commendPopup).onFileSelected(rect);
            }
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
