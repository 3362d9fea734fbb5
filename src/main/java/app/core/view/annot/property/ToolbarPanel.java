/*
 * Builds a toolbar bar whose sizes come from dimension resources, with dp fallbacks when a lookup
 * throws. The constructor loads the dimensions before it sizes the bar. When ThemeColorAdapter is
 * 0, getContentView wraps the bar view once in a vertical container that has a solid line and a
 * shadow strip below it. Both getContentView and attachTo apply the stored margins as padding
 * unless doubleTapListener is set.
 */
package app.core.view.annot.property;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.mivabex.uiextensions.R;

import app.core.view.annot.AnchorView;
import app.core.view.annot.BarItem;

public class ToolbarPanel extends BaseBar {

    public LinearLayout container = null;

    /**
     * These fields start as dp defaults, and loadDimensions turns each one into pixels, either
     * from a resource or by converting its default.
     */
    public int toolbarHeight;
    public int solidLineHeight;
    public int shadowHeight;
    public int leftMargin;
    public int rightMargin;
    public ToolbarPanel(Context paramContext) {
        super(paramContext, 0);
        this.toolbarHeight = 56;
        this.solidLineHeight = 1;
        this.shadowHeight = 3;
        this.leftMargin = 16;
        this.rightMargin = 9;
        // This runs first so that setLayoutSize gets the pixel height and not the 56 dp default.
        loadDimensions();
        updatePadding();
        setLayoutSize(0, LinearLayout.LayoutParams.MATCH_PARENT, this.toolbarHeight);
    }

    /**
     * Each dimension has its own try block, so a failed lookup falls back only for that value; for
     * example, a missing phone height resource gives dpToPx(56) while the other values still come
     * from resources.
     */
    private void loadDimensions() {
        try {
            // SignImageHost picks the pad resources over the phone ones.
            if (this.SignImageHost) {
                this.toolbarHeight = this.ContinuePageClickListener.getResources().getDimensionPixelOffset(R.dimen.ux_toolbar_height_pad);
            } else {
                this.toolbarHeight = this.ContinuePageClickListener.getResources().getDimensionPixelOffset(R.dimen.ux_toolbar_height_phone);
            }
        } catch (Exception e) {
            this.toolbarHeight = dpToPx(this.toolbarHeight);
        }

        try {
            this.solidLineHeight = this.ContinuePageClickListener.getResources().getDimensionPixelOffset(R.dimen.ux_toolbar_solidLine_height);
        } catch (Exception e) {
            this.solidLineHeight = dpToPx(this.solidLineHeight);
        }

        try {
            // getDimensionPixelSize rounds and keeps a nonzero size at no less than one pixel,
            // while getDimensionPixelOffset and the int casts below truncate.
            this.shadowHeight = this.ContinuePageClickListener.getResources().getDimensionPixelSize(R.dimen.ux_shadow_height);
        } catch (Exception e) {
            this.shadowHeight = dpToPx(this.shadowHeight);
        }

        try {
            if (this.SignImageHost) {
                this.leftMargin = (int) this.ContinuePageClickListener.getResources().getDimension(R.dimen.ux_horz_left_margin_pad);
            } else {
                this.leftMargin = (int) this.ContinuePageClickListener.getResources().getDimension(R.dimen.ux_horz_left_margin_phone);
            }
        } catch (Exception e) {
            this.leftMargin = dpToPx(this.leftMargin);
        }

        try {
            if (this.SignImageHost) {
                this.rightMargin = (int) this.ContinuePageClickListener.getResources().getDimension(R.dimen.ux_horz_right_margin_pad);
            } else {
                this.rightMargin = (int) this.ContinuePageClickListener.getResources().getDimension(R.dimen.ux_horz_right_margin_phone);
            }
        } catch (Exception e) {
            this.rightMargin = dpToPx(this.rightMargin);
        }
    }

    @Override
    public View getContentView() {
        // The container is built only once and then reused, because adding InkAnnotResultCallback
        // to a second parent would throw IllegalStateException.
        if (this.ThemeColorAdapter == 0) {
            if (this.container == null) {
                this.container = new LinearLayout(this.InkAnnotResultCallback.getContext());
                this.container.setOrientation(LinearLayout.VERTICAL);
                this.container.addView(this.InkAnnotResultCallback);
                //-- ADD line
                View linev = new View(this.InkAnnotResultCallback.getContext());
                linev.setBackgroundColor(this.InkAnnotResultCallback.getContext().getResources().getColor(R.color.ux_color_shadow_solid_line));
                this.container.addView(linev);
                // getLayoutParams is only non-null after addView, which is why the size is set
                // after the view is added.
                linev.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                linev.getLayoutParams().height = scaleSize(this.solidLineHeight);
                //-- ADD shadow line
                View shadowview = new View(this.InkAnnotResultCallback.getContext());
                shadowview.setBackgroundResource(R.drawable.toolbar_shadow_top);
                this.container.addView(shadowview);
                shadowview.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                shadowview.getLayoutParams().height = scaleSize(this.shadowHeight);
            }
        }

        // With ThemeColorAdapter 0 the margins become left and right padding; with any other value
        // the same two values become top and bottom padding.
        if (!this.doubleTapListener) {
            if (this.ThemeColorAdapter == 0) {
                this.InkAnnotResultCallback.setPadding(scaleSize(this.leftMargin), 0, scaleSize(this.rightMargin), 0);
            } else {
                this.InkAnnotResultCallback.setPadding(0, scaleSize(this.leftMargin), 0, scaleSize(this.rightMargin));
            }
        }

        // The container is returned only if it was built; otherwise the bare bar view is returned.
        if(this.ThemeColorAdapter == 0 && this.container != null) {
            return this.container;
        }
        return this.InkAnnotResultCallback;
    }

    @Override
    public void attachTo(BarItem anchor, AnchorView.Position2 position) {
        // The same padding rule as in getContentView is applied after the base class's attach
        // runs.
        super.attachTo(anchor, position);
        if(!this.doubleTapListener) {
            if (this.ThemeColorAdapter == 0) {
                this.InkAnnotResultCallback.setPadding(scaleSize(this.leftMargin), 0, scaleSize(this.rightMargin), 0);
            } else {
                this.InkAnnotResultCallback.setPadding(0, scaleSize(this.leftMargin), 0, scaleSize(this.rightMargin));
            }
        }
    }

}
