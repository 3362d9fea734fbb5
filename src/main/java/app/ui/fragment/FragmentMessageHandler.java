/*
 * Routes Handler messages to fragment actions by their what code: opening an attachment or 3D file
 * from a path in the message data, loading annotations, adding top tips, and running a read timer.
 * The timer re-posts message 1 after each delay until the accumulated time reaches the timeout,
 * and then shows a back dialog.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.UIFragment;
import com.mivabex.uiextensions.UIFragmentBase;

import app.ui.fragment.model.item.IndexedFlag;

import java.util.List;

public class FragmentMessageHandler implements Handler.Callback {
    public final UIFragment fragment;

    public FragmentMessageHandler(UIFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Bundle data = msg.getData();
                String attachmentFilePath = data.getString("attachmentFile");
                UIFragment.openAttachmentOf(this.fragment, attachmentFilePath);
                break;
            case 1:
                // Each tick adds one delay to the total. For example, a delay of 1000 and a
                // timeout of 5000 end the timer on the fifth tick, when 5000 minus 5000 is no
                // longer above zero.
                UIFragment.addAccumulatedTime(this.fragment, UIFragment.getDelayMillis(this.fragment));
                LogUtil.d(UIFragment.getLogTag(), "totalTime==" + UIFragment.getAccumulatedTime(this.fragment));
                if (((UIFragmentBase) this.fragment).params.getTimeout() - UIFragment.getAccumulatedTime(this.fragment) <= 0) {
                    try {
                        // Past the timeout no further message 1 is sent, so the timer chain ends
                        // here. The back-pressed flag is set before the dialog appears.
                        UIFragment.setBackPressed(this.fragment,true);
                        this.fragment.showBackDialog(this.fragment.getString(R.string.read_timeout), false);
                    } catch (OFDException e) {
                        e.printStackTrace();
                    }
                    break;
                } else {
                    UIFragment.getHandler(this.fragment).sendEmptyMessageDelayed(1, UIFragment.getDelayMillis(this.fragment));
                    break;
                }
            case 2:
                String AttachmentFilePath3D = msg.getData().getString("3DFile");
                // An empty or missing 3D path is ignored.
                if (!TextUtils.isEmpty(AttachmentFilePath3D)) {
                    UIFragment.openThreeDFileOf(this.fragment, AttachmentFilePath3D);
                }
                break;
            case 1001:
                // Annotation loading is skipped once the activity is finishing. msg.obj is cast to
                // Integer.
                if (!this.fragment.getActivity().isFinishing()) {
                    this.fragment.presenter.getDocAnnotList(this.fragment.ofdViewCtrl, (Integer) msg.obj);
                    break;
                }
                break;
            case 3:
                List<IndexedFlag> data1 = (List<IndexedFlag>) msg.obj;
                // Tips that arrive before the adapter exists are dropped.
                if (this.fragment.topTipsAdapter != null) {
                    this.fragment.topTipsAdapter.addTips(data1);
                    break;
                }
                break;
        }
        // Every code, including unknown ones, is reported as handled.
        return true;
    }
}
