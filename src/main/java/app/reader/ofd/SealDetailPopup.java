/*
 * Shows a full-screen popup listing seal verification details. The constructor shows a progress
 * dialog, builds a RecyclerView backed by a SealInfoDetailAdapter, and then either takes a cached
 * list from preferences or hands a ClipConfirmCallback to the shared executor. Lists reach the
 * adapter only through sendListMessage, which posts to SealDetailHandler; the handler hides the
 * progress dialog and sets the beans. dismiss clears the handler and its queued messages, after
 * which sendListMessage does nothing.
 */
package app.reader.ofd;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.reader.ui.settings.BasePopupWindow;
import app.reader.ui.settings.ProgressDialogHelper;
import app.ofd.freetext.util.ExecutorUtil;
import app.ofd.freetext.util.PrefsHelper;
import app.reader.ofd.util.SealInfoParser;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.UIFragment;
import com.mivabex.uiextensions.fragment.adapter.SealInfoDetailAdapter;
import com.mivabex.uiextensions.fragment.bean.SealInfoDetailBean;

import java.util.ArrayList;
import java.util.List;

public class SealDetailPopup extends BasePopupWindow implements View.OnClickListener {
    public View contentView;
    public ImageView backButton;
    public TextView titleView;
    public RecyclerView recyclerView;
    public SealInfoDetailAdapter adapter;
    public Activity activity;
    public AlertDialog dialog;
    public final UIFragment uiFragment;
    /**
     * Filled from the preference cache, or replaced with a new list each time loadSealInfo runs.
     */
    public List<SealInfoDetailBean> sealInfoList;
    /**
     * Created during construction, so its messages are handled on the constructing thread's
     * looper; dismiss sets it to null.
     */
    public Handler handler = new SealDetailHandler(this);

    public SealDetailPopup(Activity activity, UIFragment uiFragment) {
        super(activity);
        this.activity = activity;
        this.uiFragment = uiFragment;
        // Shown before any list exists; it is closed by the handler's 1001 message or by dismiss.
        dialog = ProgressDialogHelper.showProgressDialog(activity);
        contentView = LayoutInflater.from(activity).inflate(R.layout.fragment_seal_detail, null);
        backButton = contentView.findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);
        titleView = contentView.findViewById(R.id.titleTV);
        titleView.setText(activity.getResources().getString(R.string.fun_verify_seal_info));
        recyclerView = contentView.findViewById(R.id.rv_seal_info);
        adapter = new SealInfoDetailAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Use the cached seal info if there is any, else verify the seals in the background.
        List<SealInfoDetailBean> sealInfoDetailBeans = PrefsHelper.getList(activity, "SEAL_INFO_LIST_KEY", SealInfoDetailBean.class);
        // A null cache and an empty cache both fall through to background verification.
        if (sealInfoDetailBeans != null && sealInfoDetailBeans.size() > 0) {
            sealInfoList = sealInfoDetailBeans;
            // A cached list also goes through the handler, so the progress dialog is hidden the
            // same way in both paths.
            sendListMessage();
            return;
        }
        ExecutorUtil.getExecutor().execute(new ClipConfirmCallback(this));
    }

    /**
     * Static accessor that SealDetailHandler uses to reach the adapter.
     */
    public static SealInfoDetailAdapter getAdapter(SealDetailPopup popup) {
        return popup.adapter;
    }

    /**
     * Static accessor that SealDetailHandler uses to hide the progress dialog.
     */
    public static AlertDialog getDialog(SealDetailPopup popup) {
        return popup.dialog;
    }

    public final void sendListMessage() {
        Handler currentHandler = handler;
        // After dismiss the handler is null, so results that arrive late are dropped instead of
        // posted.
        if (currentHandler == null) {
            return;
        }
        Message msg = currentHandler.obtainMessage();
        // In loadSealInfo, the same list keeps growing after each send.
        msg.obj=sealInfoList;
        msg.what=1001;
        currentHandler.sendMessage(msg);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (handler != null) {
            // Passing null removes every pending callback and message, so a queued 1001 list is
            // not delivered after dismissal.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (dialog != null) {
            // Also closes the progress dialog when no list was ever delivered.
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backBtn) {
            dismiss();
        }
    }

    /**
     * Rebuilds the list from every signature and posts it after each one, so rows appear
     * progressively. With three signatures, the adapter receives the growing list three times.
     * With zero signatures, the empty list is posted once.
     */
    public void loadSealInfo() {
        sealInfoList = new ArrayList<>();
        // The count is read once; verifySeal is then called for each index from 0 to sigCount - 1.
        int sigCount = uiFragment.getUIFragmentPresenter().getSignaturesCount();
        if (sigCount > 0) {
            for (int i = 0; i < sigCount; i++) {
                String sigInfo = uiFragment.getUIFragmentPresenter().verifySeal(i);
                // One signature's info can parse into several beans, and all of them are appended
                // in order.
                List<SealInfoDetailBean> sealList = SealInfoParser.parseSealInfo(activity, sigInfo);
                sealInfoList.addAll(sealList);
                sendListMessage();
            }
        } else {
            sendListMessage();
        }
    }
}
