/*
 * Pager adapter that makes a ViewPager cycle endlessly through a list of ArHomeData. It reports a
 * huge page count and maps each page position onto a list index by position modulo the list size.
 * Each page is an inflated layout whose ArItemImage gets the item's selected and unselected image
 * sources. The view itself serves as the page key, and it is tagged with its pager position.
 */
package net.quamebex.ar.activity.arhome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import net.quamebex.ar.R;
import net.quamebex.ar.bean.ArItem;
import net.quamebex.ar.bean.arhome.ArHomeData;
import net.quamebex.ar.myView.ArItemImage;

public class ArHomeAdapter extends PagerAdapter {
    private Context mContext;
    private List<ArHomeData> mList;
    private LayoutInflater mInflater;
    /**
     * Cached list size, reset on each initItemList and instantiateItem call; it is the modulus
     * used for position mapping.
     */
    int size;
    private ViewPager mVp;

    public ArHomeAdapter(Context context, ViewPager vp, List<ArHomeData> listItemImage) {
        this.mContext = context;
        this.mVp = vp;
        initItemList(listItemImage);
        this.mInflater = LayoutInflater.from(context);
    }

    public void initItemList(List<ArHomeData> listItemImage) {
        size = listItemImage.size();
        this.mList = listItemImage;
    }

    /**
     * Returns a position near the middle of the range that maps to list index 0, so the user can
     * swipe far both ways. For size 5: Integer.MAX_VALUE / 2 is 1073741823, 1073741823 % 5 is 3,
     * and the result is 1073741820. A list of 0 items returns 0.
     */
    public int getStartItemPosition() {
        if (size > 0) {
            return (Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % size);
        }
        return 0;
    }

    @Override
    public int getCount() {
        // Lists shorter than 3 are shown as-is without wrapping. A null list or one with 3 or more
        // items gets Integer.MAX_VALUE pages.
        if(mList != null && mList.size() < 3) {
            return mList.size();
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        if (object instanceof View) {
            View view = (View) object;
            int tag = (Integer) view.getTag();
        }
        // Falls through to PagerAdapter's default, which keeps existing pages where they are.
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        size = mList.size();
         View view = mInflater.inflate(R.layout.vp_adapter_layout, null);
         RelativeLayout root = (RelativeLayout) view.findViewById(R.id.root);

         ArItemImage position_img = (ArItemImage) view.findViewById(R.id.position);


        view.setTag(position);
        if (mList.size() > 0) {
            // Wraps the pager position onto the list. With 5 items, position 1073741822 maps to
            // index 2. The same index is stored in the ArItem.
            ArHomeData imageItem = mList.get(position % size);
            position_img.setArItem(new ArItem(position % size,imageItem.selImgSrc,imageItem.norImgSrc));
        }
        container.addView(view);

        return view;
    }

    public List<ArHomeData> getList() {
        return mList;
    }

}
