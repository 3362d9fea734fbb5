// Stand-in for the banner library (com.ms.banner), which no registry serves: a ViewPager of pages
// made by a BannerViewHolder, with indicator dots and optional auto play.
package com.ms.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ms.banner.holder.BannerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final List<Object> datas = new ArrayList<>();
    private BannerViewHolder<Object> holder;
    private boolean autoPlay;
    private boolean loop = true;
    private int delayTime = 2000;
    private int currentPage;
    private int selectedRes;
    private int unselectedRes;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            int count = datas.size();
            if (autoPlay && count > 1) {
                int next = currentPage + 1;
                if (next < count || loop) {
                    viewPager.setCurrentItem(next % count);
                    postDelayed(this, delayTime);
                }
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                showIndicator();
            }
        });
    }

    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner setLoop(boolean loop) {
        this.loop = loop;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    @SuppressWarnings("unchecked")
    public Banner setPages(List<?> list, BannerViewHolder<?> holder) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        this.holder = (BannerViewHolder<Object>) holder;
        return this;
    }

    public Banner setCurrentPage(int page) {
        currentPage = page;
        return this;
    }

    public Banner setIndicatorRes(int selectedRes, int unselectedRes) {
        this.selectedRes = selectedRes;
        this.unselectedRes = unselectedRes;
        return this;
    }

    public Banner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = listener;
        viewPager.addOnPageChangeListener(listener);
        return this;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** Shows the pages set so far, from the current page, and starts auto play. */
    public Banner start() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = holder.createView(getContext());
                holder.onBind(getContext(), position, datas.get(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        if (currentPage >= datas.size()) {
            currentPage = 0;
        }
        viewPager.setCurrentItem(currentPage, false);
        showIndicator();
        removeCallbacks(task);
        if (autoPlay) {
            postDelayed(task, delayTime);
        }
        return this;
    }

    /** Moves the pager to the current page and refreshes the dots. */
    public void notifyPageUI() {
        viewPager.setCurrentItem(currentPage, false);
        showIndicator();
    }

    /** Stops auto play and drops the pages. */
    public void releaseBanner() {
        removeCallbacks(task);
        datas.clear();
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
        indicator.removeAllViews();
    }

    private void showIndicator() {
        indicator.removeAllViews();
        if (selectedRes == 0 || datas.size() < 2) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(i == currentPage ? selectedRes : unselectedRes);
            dot.setPadding(6, 6, 6, 6);
            indicator.addView(dot);
        }
    }
}
