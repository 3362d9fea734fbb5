package com.mivabex.uiextensions.controls.panel;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * The panel host's pages: one view per tab, in the tabs' order.
 */
public class PanelContentViewAdapter extends PagerAdapter {
    public final List<View> pageViews;

    public PanelContentViewAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pageViews.get(position);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** Pages move when tabs are added or removed: every page is placed again. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
