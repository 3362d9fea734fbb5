/*
 * Click listener that rebuilds a PropertyBarImpl panel the same way AnnotUndoItem does, but it
 * asks i1illllll1Jlllllllll1lllllll for view 2 instead of 1.
 */
package annot.menu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

public class FlagUndoRedoManager implements View.OnClickListener {
    public final PropertyBarImpl propertyBar;

    public FlagUndoRedoManager(PropertyBarImpl tool) {
        this.propertyBar = tool;
    }

    @Override
    public void onClick(View view) {
        // Fixes the view's height at its current measured height and its width at full parent
        // width, so the container below keeps its size while its children change.
        PropertyBarImpl.JJ1Jllllllli1illllll(this.propertyBar).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PropertyBarImpl.JJ1Jllllllli1illllll(this.propertyBar).getMeasuredHeight()));
        PropertyBarImpl.Jllllllill1111llllllJJi(this.propertyBar).setVisibility(View.GONE);
        PropertyBarImpl.illlllllll1lJJllllll(this.propertyBar).setVisibility(View.GONE);
        // The container is cleared before the new view is added, so only one view is shown at a
        // time.
        PropertyBarImpl.illllllJJJJilJ1ilJ(this.propertyBar).removeAllViews();
        PropertyBarImpl.illllllJJJJilJ1ilJ(this.propertyBar).addView(PropertyBarImpl.i1illllll1Jlllllllll1lllllll(this.propertyBar, 2));

    }
}
