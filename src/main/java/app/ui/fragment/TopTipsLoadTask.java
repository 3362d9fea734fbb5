/*
 * Loads top tip items from the presenter, using the fragment's params and current document. It
 * then posts them to the fragment's handler as message 3, where FragmentMessageHandler adds them
 * to the tips adapter.
 */
package app.ui.fragment;

import android.os.Message;

import com.mivabex.uiextensions.UIFragment;
import com.mivabex.uiextensions.UIFragmentBase;

import app.ui.fragment.model.item.IndexedFlag;

import java.util.List;

public class TopTipsLoadTask implements Runnable {
    public final UIFragment fragment;
    public final Boolean forceRefresh;

    public TopTipsLoadTask(UIFragment fragment, Boolean forceRefresh) {
        this.fragment = fragment;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void run() {
        List<IndexedFlag> tipDataList = this.fragment.presenter.getTopTipsDataList(((UIFragmentBase) this.fragment).params, this.fragment.ofdViewCtrl.getDoc(), this.forceRefresh);
        Message message = UIFragment.getHandler(this.fragment).obtainMessage();
        message.obj = tipDataList;
        message.what = 3;
        UIFragment.getHandler(this.fragment).sendMessage(message);
        // The loading flag is cleared only after the message has been queued.
        this.fragment.isTipsLoading = false;
    }
}
