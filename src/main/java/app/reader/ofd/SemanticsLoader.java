/*
 * Runnable that fills the list fragment's semantics tab from OfficeDocItem entries. If semanticsRB
 * is still the selected tab when it runs, a non-empty list hides the Jll1llllll1lJlllllli1 view,
 * builds tree data, installs a new TreeListAdapter and routes item clicks to an
 * OfficeDocClickListener. A null or empty list shows that view instead. If another tab is
 * selected, nothing changes.
 */
package app.reader.ofd;

import com.mivabex.uiextensions.modules.officedoc.OfficeDocItem;
import android.view.View;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.fragment.FunListFragment;

import app.ui.fragment.adapter.TreeListAdapter;

import java.util.ArrayList;

public class SemanticsLoader implements Runnable {
    public final LineToolHandler owner;
    public final ArrayList<OfficeDocItem> items;
    public final OFDViewCtrl viewCtrl;

    public SemanticsLoader(LineToolHandler owner, ArrayList<OfficeDocItem> items, OFDViewCtrl viewCtrl) {
        this.owner = owner;
        this.items = items;
        this.viewCtrl = viewCtrl;
    }

    @Override
    public void run() {
        // Only applies while the semantics tab is selected
        if (FunListFragment.JJillllllllllllllllllJ1JJi11(this.owner.fragment) == R.id_2.semanticsRB) {
            // Null and zero size are treated the same and both fall through to making the view
            // visible.
            if (this.items != null && this.items.size() > 0) {
                FunListFragment.Jll1llllll1lJlllllli1(this.owner.fragment).setVisibility(View.GONE);
                // The tree data is built into the JJJlllllllllllllJi1JilJ collection before the
                // adapter is constructed with that same collection.
                this.owner.fragment.JllllllJi1llllll11J1l().initTreeLinkedData(FunListFragment.JJJlllllllllllllJi1JilJ(this.owner.fragment), this.items);
                FunListFragment.i1llllllllllllliJllllllJ(this.owner.fragment, new TreeListAdapter(this.viewCtrl, this.owner.fragment.getContext(), this.owner.fragment.uiFragment, FunListFragment.JJJlllllllllllllJi1JilJ(this.owner.fragment)));
                FunListFragment.Jlllllllllllll11iiiJlllllllllllll(this.owner.fragment).setAdapter(FunListFragment.iillllllliJlllllli(this.owner.fragment));
                FunListFragment.iillllllliJlllllli(this.owner.fragment).setOnItemClickListener(new OfficeDocClickListener(this));
                return;
            }
            FunListFragment.Jll1llllll1lJlllllli1(this.owner.fragment).setVisibility(View.VISIBLE);
        }
    }
}
