/*
 * Shows a filled circle, drawn in the current selection color, behind the icon of a property item.
 * onSelectionChanged passes the color to the inner view, which stores it and invalidates itself so
 * onDraw repaints. The inner view takes its size from the icon's natural measured size, and its
 * radius is recomputed from its width on each draw.
 */
package app.core.view.annot.property;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivabex.uiextensions.R;

import app.core.view.annot.SelectionListener;
import app.core.view.util.DisplayUtils;

public class CircleItem extends PropertyItem implements SelectionListener {
    public CircleDrawView circleView;
    public RelativeLayout.LayoutParams layoutParams;

    public CircleItem(Context paramContext) {
        super(paramContext);
        this.circleView = new CircleDrawView(paramContext);
        this.layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // -2 is WRAP_CONTENT and rule 13 is CENTER_IN_PARENT, so the circle is centered in
        // shareButton.
        this.layoutParams.addRule(13);
        // insert the circle just below the topmost child
        RelativeLayout localRelativeLayout = this.shareButton;
        // Index childCount - 1 puts the circle before the last child, so that child is drawn over
        // the circle; with no children, the index is -1 and addView appends.
        localRelativeLayout.addView(this.circleView, localRelativeLayout.getChildCount() - 1, this.layoutParams);
        this.icon.setImageResource(R.drawable.annot_propertycircleitem_selector);
    }

    @Override
    public void onSelectionChanged(int paramInt) {
        this.circleView.setColor(paramInt);
    }

    @Override
    public boolean handleValue(int paramInt) {
        return false;
    }

    private class CircleDrawView extends View {
        public Paint paint;
        public float radius;
        public int color;
        public CircleDrawView(Context paramContext) {
            super(paramContext);
            // This starting radius only lasts until the first onDraw, which replaces it.
            this.radius = DisplayUtils.dpToPx(paramContext, 30.0f);
            this.color = Color.RED;
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
            this.paint.setStrokeWidth(1.0f);
        }

        public void setColor(int paramInt) {
            this.color = paramInt;
            invalidate();
        }

        @Override
        public void onDraw(Canvas paramCanvas) {
            this.paint.setColor(this.color);
            // The radius is half the width minus a small margin, truncated to an int: a width of
            // 90 gives 44.9, which becomes 44, so the circle stays inside the view.
            this.radius = (int) (getWidth() / 2.0F - 0.1F);
            paramCanvas.drawCircle(getWidth() / 2.0F, getHeight() / 2.0F, this.radius, this.paint);
            super.onDraw(paramCanvas);
        }

        @Override
        public void onMeasure(int paramInt1, int paramInt2) {
            super.onMeasure(paramInt1, paramInt2);
            // Zero measure specs are UNSPECIFIED, so the icon reports its natural size, and that
            // size becomes this view's layout size so the circle matches the icon.
            CircleItem.this.icon.measure(0, 0);
            getLayoutParams().width = CircleItem.this.icon.getMeasuredWidth();
            getLayoutParams().height = CircleItem.this.icon.getMeasuredHeight();
        }
    }
}
