/*
 * Runs on the UI thread, where FragmentCallback posts it, and pushes the fragment's annotation
 * list into its adapter.
 */
package app.ui.fragment;

import com.mivabex.uiextensions.UIFragment;
import app.ui.panel.annot.AnnotListAdapter;

public class AnnotListUpdater implements Runnable {
    public final FragmentCallback owner;
    public AnnotListUpdater(FragmentCallback owner){
        this.owner = owner;
    }
    @Override
    public void run() {
        // The first run builds an AnnotListAdapter over the list and sets it on the view returned
        // by JJJlllllllllllllJi1JilJ. Later runs only pass the list to setAnnots.
        if (UIFragment.i1illllll1Jlllllllll1lllllll(owner.fragment) == null) {
            UIFragment.i1llllllllllllliJllllllJ(owner.fragment, new AnnotListAdapter(owner.fragment.getActivity(), UIFragment.i1llllllllllllliJllllllJ(owner.fragment)));
            UIFragment.JJJlllllllllllllJi1JilJ(owner.fragment).setAdapter(UIFragment.i1illllll1Jlllllllll1lllllll(owner.fragment));
        } else {
            UIFragment.i1illllll1Jlllllllll1lllllll(owner.fragment).setAnnots(UIFragment.i1llllllllllllliJllllllJ(owner.fragment));
        }
    }
}
