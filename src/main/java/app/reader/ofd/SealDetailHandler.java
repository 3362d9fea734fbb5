/*
 * Receives the list messages posted by SealDetailPopup.sendListMessage and, on this handler's
 * thread, hides the popup's progress dialog and gives the list to its adapter.
 */
package app.reader.ofd;

import android.os.Handler;
import android.os.Message;

import com.mivabex.uiextensions.fragment.bean.SealInfoDetailBean;

import java.util.ArrayList;

public class SealDetailHandler extends Handler {
    public final SealDetailPopup popup;

    public SealDetailHandler(SealDetailPopup popup) {
        this.popup = popup;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 1001 is the what value that sendListMessage sets; other messages are ignored.
        if (1001 == msg.what) {
            SealDetailPopup.getDialog(popup).hide();
            // obj holds the popup's sealInfoList reference itself, not a snapshot.
            ArrayList<SealInfoDetailBean> list = (ArrayList<SealInfoDetailBean>) msg.obj;
            SealDetailPopup.getAdapter(popup).setBeans(list);
        }
    }
}
