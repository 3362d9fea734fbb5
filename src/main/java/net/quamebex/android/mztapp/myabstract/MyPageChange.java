/*
 * Adapter that gives empty bodies to all three ViewPager page-change callbacks, so an abstract
 * subclass overrides only the ones it needs.
 */
package net.quamebex.android.mztapp.myabstract;

import androidx.viewpager.widget.ViewPager;

public abstract class MyPageChange implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }
}
