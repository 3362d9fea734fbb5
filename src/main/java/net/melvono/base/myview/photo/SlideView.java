/*
 * Shows one ImageView per path or URL, built on demand by an adapter that setImageDatas installs;
 * each image loads through ImageLoad, and a tap calls the registered listener with that page's
 * position.
 */
package net.melvono.base.myview.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import net.melvono.base.utils.ImageLoad;

/**
 * A pager of full-size images (local paths or URLs); tapping an image reports its position.
 */
public class SlideView extends ViewPager {

    public interface SlideViewItemClickListener {
        void itemClick(int position);
    }

    /**
     * The pager's own copy of the data; the adapter reads it, so the caller's list can change
     * without affecting the pages.
     */
    private final List<String> imageDatas = new ArrayList<>();
    private SlideViewItemClickListener listener;

    public SlideView(Context context) {
        super(context);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSlideViewItemClick(SlideViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each call replaces the data and installs a fresh adapter, which rebuilds the pages.
     */
    public void setImageDatas(List<String> list) {
        imageDatas.clear();
        imageDatas.addAll(list);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageDatas.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page object is the ImageView itself, so identity comparison matches views
                // to pages.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(getContext());
                ImageLoad.loadDefaultFit(getContext(), imageDatas.get(position), imageView);
                // The listener field is read at tap time, so a listener set after the pages were
                // built still gets the tap.
                imageView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.itemClick(position);
                    }
                });
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the view that instantiateItem added, since that view is the page object.
                container.removeView((View) object);
            }
        });
    }
}
