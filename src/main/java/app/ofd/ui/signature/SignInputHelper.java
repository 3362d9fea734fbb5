package app.ofd.ui.signature;

import android.content.Context;
import android.graphics.RectF;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.signature.SignHandFragment;

/**
 * Opens the handwriting board for a new signature; what is drawn comes back through the callback.
 * The context must be a FragmentActivity holding the board's container (rd_main_id).
 */
public class SignInputHelper {

    public static void open(Context context, OFDViewCtrl viewCtrl, ViewGroup parent,
                            SignHandFragment.SignInkCallback callback, boolean showTopBar) {
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        SignHandFragment fragment = (SignHandFragment) fm.findFragmentByTag("InkSignFragment");
        if (fragment == null) {
            fragment = new SignHandFragment();
        }
        fragment.setShowTopBar(true);
        try {
            fragment.setInkCallback(callback, viewCtrl, context, parent, showTopBar);
        } catch (OFDException e) {
            LogUtil.exception(SignImageHost.getTag(), e);
            return;
        }
        if (!fragment.isAdded()) {
            fm.beginTransaction().add(R.id_2.rd_main_id, fragment, "InkSignFragment")
                    .addToBackStack(null).commitAllowingStateLoss();
        }
    }

    /** Redraws the signature placed at rect (page-view coordinates): the board opens the same way. */
    public static void open(Context context, OFDViewCtrl viewCtrl, ViewGroup parent,
                            SignHandFragment.SignInkCallback callback, RectF rect, boolean showTopBar) {
        LogUtil.d(SignImageHost.getTag(), "redraw signature at " + rect);
        open(context, viewCtrl, parent, callback, showTopBar);
    }
}
