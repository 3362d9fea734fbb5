/*
 * Receives UIFragmentInter callbacks and applies them to the owning UIFragment. Attachment and 3D
 * results are posted to the fragment's handler as delayed messages. Annotation results refill the
 * fragment's list and schedule AnnotListUpdater on the UI thread. Errors are logged or shown, and
 * a successful append triggers save.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.os.Message;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.UIFragment;
import com.mivabex.uiextensions.UIFragmentBase;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;
import com.mivabex.uiextensions.modules.panel.AnnotNode;

import java.util.ArrayList;

public class FragmentCallback extends UIFragmentInter {
    public final UIFragment fragment;

    public FragmentCallback(UIFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAttachmentFileObtainDone(String path) {
        LogUtil.d(UIFragment.Jilllllllllllllillllll(), "onAttachmentFileObtainDone is called!");
        // The path travels in a Bundle under "attachmentFile" with what 0. Pending what-0 messages
        // are removed first, so calls within 100 ms deliver only the latest path.
        Message msg = UIFragment.illllllJJllllll1Jillllll1i(fragment).obtainMessage();
        msg.what = 0;
        Bundle bundle = new Bundle();
        bundle.putString("attachmentFile", path);
        msg.setData(bundle);
        UIFragment.illllllJJllllll1Jillllll1i(fragment).removeMessages(0);
        UIFragment.illllllJJllllll1Jillllll1i(fragment).sendMessageDelayed(msg, 100);
    }

    @Override
    public void onAttachmentFileObtainStart(String fileName) {
        LogUtil.d(UIFragment.Jilllllllllllllillllll(), "onAttachmentFileObtainStart is called!");
        fragment.showProgressDialog();
    }

    @Override
    public void on3DFileObtainDone(String path) {
        LogUtil.d(UIFragment.Jilllllllllllllillllll(), "on3DFileObtainDone is called!");
        // Same scheme as attachments, but with what 2 and the key "3DFile", so the two kinds never
        // cancel each other.
        Message msg = UIFragment.illllllJJllllll1Jillllll1i(fragment).obtainMessage();
        msg.what = 2;
        Bundle bundle = new Bundle();
        bundle.putString("3DFile", path);
        msg.setData(bundle);
        UIFragment.illllllJJllllll1Jillllll1i(fragment).removeMessages(2);
        UIFragment.illllllJJllllll1Jillllll1i(fragment).sendMessageDelayed(msg, 100);
    }

    @Override
    public void on3DFileObtainStart(String fileName) {
        fragment.showProgressDialog();
    }

    @Override
    public void onDocAnnotList(boolean isRefresh, ArrayList<AnnotNode> data) {
        super.onDocAnnotList(isRefresh, data);
        // Skipped while the activity is finishing. The list is cleared first, so null or empty
        // data leaves it empty. The list is filled on the calling thread, and the adapter is
        // updated afterwards on the UI thread.
        if (!fragment.getActivity().isFinishing()) {
            if (((UIFragmentBase) fragment).params.isShowRightAnnotList()) {
                UIFragment.i1llllllllllllliJllllllJ(fragment).clear();
                if (data != null && data.size() > 0) {
                    //注释列表
                    UIFragment.i1llllllllllllliJllllllJ(fragment).addAll(data);
                }
                fragment.getActivity().runOnUiThread(new AnnotListUpdater(this));
            }
        }
    }

    @Override
    public void onError(String reason) {
        LogUtil.e(UIFragment.Jilllllllllllllillllll(), "reason==" + reason);
        fragment.dismissProgressDialog();
        fragment.i1llllllllllllliJllllllJ(reason);
    }

    @Override
    public void onError(Exception e) {
        LogUtil.exception(UIFragment.Jilllllllllllllillllll(), e);
    }

    @Override
    public void onError(int msgID) {
        fragment.i1llllllllllllliJllllllJ(fragment.getString(msgID));
    }

    @Override
    public void onDocAppendFinish(int state) {
        super.onDocAppendFinish(state);
        // Only state 0 leads to save; any other state does nothing here.
        if (state == 0) {
            fragment.save();
        }
    }

}
