/*
 * Page event listener for the main page. On each page change it restarts a delayed menu message
 * and, while the ink-sign tool is active, disables undo. When a page becomes visible it syncs the
 * bookmark icon; invisible and jump events are ignored.
 */
package app.reader.ofd;

import android.text.TextUtils;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.fragment.MainPageFragment;

public class MainPageEventListener implements OFDViewCtrl.IPageEventListener {

    public final MainPageFragment fragment;

    public MainPageEventListener(MainPageFragment fragment) {
        this.fragment = fragment;
    }

    //页面切换
    @Override
    public void onPageChanged(int oldIndex, int currentIndex) {
        //重新计时发送延时消息
        MainPageFragment.getMenuHandler(fragment).removeMessages(2);
        // Removing any pending message 2 before sending it again restarts a 3000 ms countdown, so
        // only one is queued and it fires 3 s after the last page change.
        MainPageFragment.getMenuHandler(fragment).sendEmptyMessageDelayed(2, 3000L);
        String toolName = fragment.presenter.getCurrentModel();
        // An empty or null tool name skips the switch, since switching on a null string throws.
        if (!TextUtils.isEmpty(toolName)) {
            switch (toolName) {
                case "InkSign Module":
                    MainPageFragment.getUndoButton(fragment).setEnabled(false);
                    break;
            }
        }
    }

    @Override
    public void onPageVisible(int index) {
        //更新书签图标是否选中
        boolean selected = MainPageFragment.getBookmarkModule(fragment).isReadingBookmarkPage(index);
        MainPageFragment.getBookmarkIcon(fragment).setSelected(selected);
    }

    @Override
    public void onPageInvisible(int index) {

    }

    @Override
    public void onPageJumped() {

    }

}
