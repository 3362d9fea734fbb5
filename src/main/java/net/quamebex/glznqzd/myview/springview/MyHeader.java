/*
 * Supplies a pull-to-refresh header for the SpringView container. The drag thresholds are fixed in
 * dp and converted to pixels for the stored context, and every drag and animation callback is left
 * empty. The header inflates a layout whose head strip is painted with a color resource picked
 * through setColor.
 */
package net.quamebex.glznqzd.myview.springview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.liaoinstan.springview.container.BaseHeader;

import net.melvono.base.utils.ScreenUtils;
import net.quamebex.glznqzd.R;

public class MyHeader extends BaseHeader {

    //默认背景颜色：透明
    private int defaultColor = R.color.transparent;
    private LinearLayout llHead;
    private Context context;

    public MyHeader(Context context) {
        this.context = context;
    }

    @Override
    public int getDragLimitHeight(View rootView) {
        // Drag thresholds here: 90 dp, e.g. 270 px on a 3x screen. The spring height matches it,
        // and the maximum drag is twice that.
        return ScreenUtils.dp2px(context, 90);
    }

    @Override
    public int getDragMaxHeight(View rootView) {
        return ScreenUtils.dp2px(context, 180);
    }

    @Override
    public int getDragSpringHeight(View rootView) {
        return ScreenUtils.dp2px(context, 90);
    }

    @Override
    public void onPreDrag(View rootView) {

    }

    @Override
    public void onDropAnim(View rootView, int dy) {

    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {

    }

    @Override
    public void onStartAnim() {

    }

    @Override
    public void onFinishAnim() {

    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        // Because attachToRoot is true, inflate returns viewGroup itself. The lookup below
        // therefore searches the whole container, and the container is what gets returned.
        View view = inflater.inflate(R.layout.layout_my_refresh_header, viewGroup, true);
        llHead = view.findViewById(R.id.ll_head);
        llHead.setBackgroundColor(context.getColor(defaultColor));
        return view;
    }

    /**
     * Takes a color resource id, not a color value. It only has an effect if called before
     * getView, because the color is applied once, at inflation.
     */
    public void setColor(int color) {
        defaultColor = color;
    }
}
