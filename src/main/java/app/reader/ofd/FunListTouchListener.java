/*
 * Touch listener for the function list. An ACTION_DOWN clears the first selected item and turns
 * select mode on, and the following up or cancel turns it off again. A down with no selected item
 * falls through to the up/cancel handling. Events it handles return true and are consumed; all
 * others return false.
 */
package app.reader.ofd;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;

import com.mivabex.uiextensions.fragment.FunListFragment;

/**
 * 功能列表框点击监听
 */
public class FunListTouchListener implements View.OnTouchListener {

    public final FunListItemClickListener fragment;

    public FunListTouchListener(FunListItemClickListener fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                //查找被选中的条目，有则取消其选中状态
                boolean isSelect = false;
                int position = 0;
                // Scans the selection flags up to the adapter's item count and stops at the first
                // true one, so only one item is cleared per touch.
                for (int i = 0; i < FunListFragment.getAdapter(fragment.fragment).getItemCount(); i++) {
                    if (FunListFragment.getSelections(fragment.fragment).get(i)) {
                        position = i;
                        isSelect = true;
                        break;
                    }
                }
                if (isSelect) {
                    FunListFragment.getSelections(fragment.fragment).set(position, false);
                    FunListFragment.getAdapter(fragment.fragment).notifyDataSetChanged();
                    // Select mode records that this down cleared a selection, so the matching up
                    // or cancel is consumed as well.
                    FunListFragment.setSelectMode(fragment.fragment, true);
                    return true;
                }
                // 没有选中条目时按抬起处理
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (FunListFragment.isSelectMode(fragment.fragment)) {
                    FunListFragment.setSelectMode(fragment.fragment, false);
                    return true;
                }
                break;
        }

        return false;
    }
}
