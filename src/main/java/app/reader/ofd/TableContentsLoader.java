/*
 * Runnable that fills the table of contents tab from outline items. If tableContentsRB is still
 * selected when it runs, a non-empty list hides the Jll1llllll1lJlllllli1 view and installs a new
 * OutlineAdapter built from the items. A null or empty list shows that view instead, and other
 * tabs are left untouched.
 */
package app.reader.ofd;

import android.view.View;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.fragment.FunListFragment;

import app.ui.fragment.adapter.OutlineAdapter;

import java.util.ArrayList;

public class TableContentsLoader implements Runnable {
    public final LineToolHandler owner;
    /**
     * Raw ArrayList, so element types are not checked here and the list is passed unchanged to
     * OutlineAdapter.
     */
    public final ArrayList items;
    public final OFDViewCtrl viewCtrl;

    public TableContentsLoader(LineToolHandler owner, ArrayList items, OFDViewCtrl viewCtrl) {
        this.owner = owner;
        this.items = items;
        this.viewCtrl = viewCtrl;
    }

    @Override
    public void run() {
        // Only applies while the table of contents tab is selected
        if (FunListFragment.JJillllllllllllllllllJ1JJi11(this.owner.fragment) == R.id_2.tableContentsRB) {
            if (this.items != null && this.items.size() > 0) {
                FunListFragment.Jll1llllll1lJlllllli1(this.owner.fragment).setVisibility(View.GONE);
                FunListFragment.i1llllllllllllliJllllllJ(this.owner.fragment, new OutlineAdapter(this.viewCtrl, this.owner.fragment.getContext(), this.owner.fragment.uiFragment, FunListFragment.JJJlllllllllllllJi1JilJ(this.owner.fragment), this.items));
                // Unlike SemanticsLoader, no item click listener is set here, and the adapter is
                // read back through JJlllllliiJillllllJi1i rather than iillllllliJlllllli.
                FunListFragment.Jlllllllllllll11iiiJlllllllllllll(this.owner.fragment).setAdapter(FunListFragment.JJlllllliiJillllllJi1i(this.owner.fragment));
                return;
            }
            FunListFragment.Jll1llllll1lJlllllli1(this.owner.fragment).setVisibility(View.VISIBLE);
        }
    }
}
