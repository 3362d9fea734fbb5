/*
 * Handles a tap on an ink list entry by removing that item from the owner's list, dismissing the
 * owner's popup, and opening a hand-signing fragment for it. The fragment is looked up by the tag
 * "InkSignFragment" and reused if present, otherwise created. It is then configured with the
 * owner's container, context, activity, top-bar flag, the item and the owner's color. Finally it
 * is added to the back stack over the main view, or reattached if already added.
 */
package app.signature;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.signature.SignHandFragment;
import com.mivabex.uiextensions.signature.SignInkItem;
import com.mivabex.uiextensions.utils.AppUtil;

public class DocEventHandler implements View.OnClickListener {
    public final TypewriterToolHandler.InkListHolder holder;
    public final SignInkItem inkItem;

    public DocEventHandler(TypewriterToolHandler.InkListHolder holder, SignInkItem inkItem) {
        this.holder = holder;
        this.inkItem = inkItem;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped so the item is not removed twice and two fragments are not
        // opened.
        if (AppUtil.isFastDoubleClick()) {
            return;
        }
        TypewriterToolHandler.removeInkItem(holder.owner, inkItem);
        TypewriterToolHandler.getPopup(holder.owner).onDismiss();
        FragmentActivity act = (FragmentActivity) TypewriterToolHandler.getActivity(holder.owner);
        SignHandFragment fragment = (SignHandFragment) act.getSupportFragmentManager().findFragmentByTag("InkSignFragment");
        // Reusing the tagged instance keeps a single signing fragment in the activity.
        SignHandFragment signFragment = fragment != null ? fragment : new SignHandFragment();
        signFragment.setShowTopBar(true);
        try {
            signFragment.setInkCallback(TypewriterToolHandler.getContainer(holder.owner), TypewriterToolHandler.getContext(holder.owner), TypewriterToolHandler.getActivity(holder.owner), TypewriterToolHandler.getTopBarEnabled(holder.owner), inkItem, TypewriterToolHandler.getColor(holder.owner));
        } catch (OFDException e) {
            // A failed callback setup is only logged, and the fragment is still shown below.
            LogUtil.exception(TypewriterToolHandler.getTag(), e);
        }

        // A fragment that was never added is added with the same tag so the lookup above finds it
        // next time; one already added only needs attaching.
        if (!signFragment.isAdded()) {
            act.getSupportFragmentManager()
                    .beginTransaction().add(R.id.rd_main_id, signFragment, "InkSignFragment")
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        } else {
            act.getSupportFragmentManager().beginTransaction().attach(signFragment).commitAllowingStateLoss();
        }
    }
}
