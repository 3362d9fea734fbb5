package com.mivabex.uiextensions.fragment.anim;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Fades the reader's pages in and out as the pager changes page. */
public class MyPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        if (position <= -1 || position >= 1) {
            page.setAlpha(0f);
        } else {
            page.setAlpha(1f - Math.abs(position));
        }
    }
}
