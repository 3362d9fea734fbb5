/*
 * Serves a fixed list of views as pager pages: instantiating a page adds its view to the
 * container, and destroying it removes the view.
 */
package com.mivabex.uiextensions.controls.propertybar.imp;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages of the property bar's colour pager (the colour grid and the free colour picker).
 */
public class ColorVPAdapter extends PagerAdapter {

    public final List<View> views;

    public ColorVPAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The view itself serves as the page's key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view that already has a parent is not added again and is returned unchanged.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
