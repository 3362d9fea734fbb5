/*
 * Full-screen image pager. It reads image paths, a starting position and whether to show page dots
 * from the launching Intent, gives the paths to a SlideView and moves to the starting page. It
 * creates one dot per image and keeps only the current page's dot marked as selected as pages
 * change. Tapping an image closes the activity.
 */
package net.melvono.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import net.melvono.base.R;
import net.melvono.base.myview.photo.SlideView;
import net.melvono.base.utils.ByteDanceUtils;
import net.melvono.base.utils.ImmersionUtils;

public class PictureSlideActivity extends Activity implements ViewPager.OnPageChangeListener, SlideView.SlideViewItemClickListener
{
    private SlideView slideView;
    private LinearLayout linearLayout;
    private ImageView[] tips;
    /**
     * Extra keys that callers must use; IMAGE_PATH is required, the other two have defaults.
     */
    public static final String IS_SHOW_POINTS = "isShowPoints";
    public static final String IMAGE_PATH = "image_path";
    public static final String CURRENT_POSITION = "first_position";
    private ArrayList<String> list;
    private boolean isShowPoints = false;
    private int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 设置状态栏
        ImmersionUtils.initImmersion(this,false, true, false);
        // 设置屏幕密度
        ByteDanceUtils.setDensityValue(this);

        setContentView(R.layout.activity_picture_slide);

        slideView = (SlideView) findViewById(R.id.slideView);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);

        Intent intent = getIntent();
        // Null if the extra is missing, and the size checks below need a list.
        list = intent.getStringArrayListExtra(IMAGE_PATH);
        isShowPoints = intent.getBooleanExtra(IS_SHOW_POINTS, false);
        currentPosition = intent.getIntExtra(CURRENT_POSITION, 0);
        if (!isShowPoints)
        {
            linearLayout.setVisibility(View.GONE);
        }
        // An out-of-range start falls back to the first image; e.g. position 5 with 3 images
        // becomes 0.
        if (currentPosition < 0 || currentPosition >= list.size())
        {
            currentPosition = 0;
        }

        // 有多少个图片，就定义多大的数组
        tips = new ImageView[list.size()];
        // 创建底部的圆点
        for (int i = 0; i < tips.length; i++)
        {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Layout margins are in pixels.
            lp.leftMargin = 5;
            lp.rightMargin = 5;
            linearLayout.addView(imageView, lp);
            tips[i] = imageView;

            // Dot 0 starts selected; for another start position the dots are updated only when
            // onPageSelected fires for the move below.
            if (i == 0)
            {
                tips[i].setImageResource(R.mipmap.point_selected);
            }
            else
            {
                tips[i].setImageResource(R.mipmap.point_unselect);
            }
        }

        // 设置图片数据并显示当前位置
        slideView.setImageDatas(list);
        // Added before setCurrentItem, so the first jump can reach onPageSelected and update the
        // dots.
        slideView.addOnPageChangeListener(this);
        slideView.setOnSlideViewItemClick(this);
        slideView.setCurrentItem(currentPosition);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // 被选中的就设置为已选中，其余设置未被选中
        setImageBackground(position);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void itemClick(int position)
    {
        // Tapping any image closes the viewer.
        finish();
    }

    // 实现圆点的选择效果
    private void setImageBackground(int selectItems)
    {
        // Exactly one dot is selected when the position is within range; a position past the end
        // leaves every dot unselected.
        for (int i = 0; i < tips.length; i++)
        {
            if (i == selectItems)
            {
                tips[i].setImageResource(R.mipmap.point_selected);
            }
            else
            {
                tips[i].setImageResource(R.mipmap.point_unselect);
            }
        }
    }
}
