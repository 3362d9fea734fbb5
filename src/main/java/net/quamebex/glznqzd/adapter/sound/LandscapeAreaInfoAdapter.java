/*
 * Supplies ViewPager pages for a list of LandscapeAreaInfo items, each page showing the item's
 * title and its first picture loaded by Glide. instantiateItem returns the inflated page view
 * itself as the page key. That is why isViewFromObject compares by identity and destroyItem casts
 * the key back to a View to remove it. Page clicks go to an optional OnItemListener.
 */
package net.quamebex.glznqzd.adapter.sound;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.bean.sound.PopularArticleDetailData;

public class LandscapeAreaInfoAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private Context context;

    private List<PopularArticleDetailData.LandscapeAreaInfo> list;

    private OnItemListener onItemListener;

    public LandscapeAreaInfoAdapter(Context context, List<PopularArticleDetailData.LandscapeAreaInfo> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * PagerAdapter抽象类实现的四个方法 destroyItem
     *
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A new view is inflated for every page, so when pics is null or empty the image stays as
        // the layout defines it rather than showing another page's picture.
        View view = inflater.inflate(R.layout.layout_adapter_landscape_area_info, container, false);
        TextView tvTitle = view.findViewById(R.id.tv_over_lay_title);
        ImageView imageView = view.findViewById(R.id.card_iv);
        PopularArticleDetailData.LandscapeAreaInfo item = list.get(position);
        tvTitle.setText(item.getTitle() == null ? "" : item.getTitle());
        if (item.getPics() != null && item.getPics().size() > 0) {
            Glide.with(context)
                    .load(item.getPics().get(0))
                    .centerCrop()
                    .into(imageView);
        }
        view.setOnClickListener(v -> {
            if (onItemListener != null) {
                // For any position below getCount the modulo returns it unchanged, e.g. 2 % 5 = 2.
                onItemListener.onItemList(position % list.size());
            }
        });

        return view;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnItemListener {
        void onItemList(int position);
    }
}
