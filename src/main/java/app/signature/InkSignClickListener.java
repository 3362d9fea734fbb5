/*
 * On a tap, closes the ink sign popup and shows the hand-signature fragment under the tag
 * InkSignFragment. It reuses an existing instance when the fragment manager has one. The popup's
 * sign, remove, deselect and result callbacks are handed to the fragment before it is shown.
 */
package app.signature;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.signature.SignHandFragment;

public class InkSignClickListener implements View.OnClickListener
{
	public final InkSignPopup owner;

	public InkSignClickListener(InkSignPopup owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		InkSignPopup.getDismissListener(this.owner).onDismiss();

		// The popup's context must be a FragmentActivity, or this cast throws.
		FragmentActivity activity = (FragmentActivity)InkSignPopup.getContext(this.owner);

		SignHandFragment f = (SignHandFragment)activity.getSupportFragmentManager().findFragmentByTag("InkSignFragment");
		if (f == null) {
			f = new SignHandFragment();
		}
		f.i1llllllllllllliJllllllJ(true);

		try
		{
			f.setInkCallback(InkSignPopup.getSignCallback(this.owner), InkSignPopup.getRemoveAnnotCallback(this.owner), InkSignPopup.getContext(this.owner), InkSignPopup.getDeselectCallback(this.owner), InkSignPopup.getInkAnnotResultCallback(this.owner));
		} catch (OFDException e) {
			// A failure while setting the callbacks is only logged, and the fragment is still
			// shown.
			LogUtil.exception(InkSignPopup.getTag(), e);
		}
		// An already added fragment is re-attached; a new one goes into rd_main_id and onto the
		// back stack, so Back removes it.
		if (f.isAdded()) {
			activity.getSupportFragmentManager().beginTransaction().attach(f).commitAllowingStateLoss();
		} else {
			activity.getSupportFragmentManager().beginTransaction().add(R.id.rd_main_id, f, "InkSignFragment").addToBackStack(null).commitAllowingStateLoss();
		}
	}
}
