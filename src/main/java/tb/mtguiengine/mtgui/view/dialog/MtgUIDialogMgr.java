/*
 * Keeps at most one alert dialog per kind, keyed by its DLG_ id, on the context passed to init.
 * _show builds a confirm/cancel dialog whose confirm runs an action through the engine's control
 * interface, stores it, and its dismiss listener removes it again, so isDlgShowing and closeDlg
 * see only dialogs still open. Before init, or after init(null), every show call does nothing.
 */
package tb.mtguiengine.mtgui.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.util.SparseArray;

import tb.mtgengine.mtg.MtgControlKit;
import tb.mtgengine.mtg.MtgEngine;
import tb.mtguiengine.mtgui.R;
import tb.mtguiengine.mtgui.model.MtgUserVideo;
import tb.mtguiengine.mtgui.module.userlist.model.MtgUIUser;

/**
 * The meeting screen's confirmation dialogs, one of each kind at a time: asking the host for the
 * microphone or a camera, and removing a user from the meeting.
 */
public class MtgUIDialogMgr {
    public static final int DLG_AUDIO_PERMISSION_REQ = 1;
    public static final int DLG_VIDEO_PERMISSION_REQ = 2;
    public static final int DLG_KICKOUT = 7;
    private static final MtgUIDialogMgr INSTANCE = new MtgUIDialogMgr();

    /**
     * Holds one entry per kind: the dialog of that kind that is currently open.
     */
    private final SparseArray<AlertDialog> mDialogs = new SparseArray<>();
    private Context mContext;

    public static MtgUIDialogMgr getInstance() {
        return INSTANCE;
    }

    /** The meeting screen the dialogs show on; null when it closes. */
    public void init(Context context) {
        // Dialogs left from the previous screen are dismissed and the map is cleared, so they
        // neither stay up nor block new shows of their kind.
        for (int i = 0; i < mDialogs.size(); i++) {
            mDialogs.valueAt(i).dismiss();
        }
        mDialogs.clear();
        mContext = context;
    }

    private MtgControlKit kit() {
        // Looked up on each confirm rather than held.
        return (MtgControlKit) MtgEngine.shareInstance().getInterface(MtgEngine.INTERFACE_CONTROL);
    }

    private void _show(int id, int message, Runnable onConfirm) {
        // A second request of a kind already on screen is dropped, not queued.
        if (mContext == null || isDlgShowing(id)) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setMessage(message)
                .setPositiveButton(R.string.mtgui_dialog_confirm, (d, w) -> onConfirm.run())
                .setNegativeButton(R.string.mtgui_dialog_cancel, null)
                .create();
        // Any dismissal, by a button, back or closeDlg, removes the entry, so the same kind can
        // show again.
        dialog.setOnDismissListener(d -> mDialogs.remove(id));
        mDialogs.put(id, dialog);
        dialog.show();
    }

    public void showAudioPermissionReqDlg(MtgUIUser user) {
        _show(DLG_AUDIO_PERMISSION_REQ, R.string.mtgui_dialog_req_audio_permission,
                () -> kit().reqPermission(user.getUid(), MtgControlKit.PERMISSION_AUDIO));
    }

    public void showVideoPermissionReqDlg(MtgUserVideo video) {
        _show(DLG_VIDEO_PERMISSION_REQ, R.string.mtgui_dialog_req_video_permission,
                () -> kit().reqVideoPermission(kit().selfUid(), video.getSourceID()));
    }

    public void showKickoutDlg(int uid) {
        _show(DLG_KICKOUT, R.string.mtgui_dialog_kickout, () -> kit().kickOut(uid));
    }

    public boolean isDlgShowing(int id) {
        AlertDialog dialog = mDialogs.get(id);
        return dialog != null && dialog.isShowing();
    }

    /**
     * Only dismisses; the map entry goes when the dismiss listener runs.
     */
    public void closeDlg(int id) {
        AlertDialog dialog = mDialogs.get(id);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
