/*
 * When run, closes the owner's dialog and then finishes the base fragment's activity, in that
 * order.
 */
package app.ui.fragment;

public class DismissAndFinishRunnable implements Runnable{

    public final LicenseCallback owner;

    public DismissAndFinishRunnable(LicenseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dialog.dismiss();
        owner.base.getActivity().finish();
    }
}
