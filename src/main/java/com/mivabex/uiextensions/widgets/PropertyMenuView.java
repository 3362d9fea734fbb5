/*
 * Bottom bar inflated from fragment_bottom_property_bar, holding a color circle, a title, an icon
 * and several action icons. initViews inflates the layout into this view and caches every child,
 * and each constructor calls it, so the setters work on those cached views. Callers attach click
 * listeners through the set…Listener methods, switch icons with the visibility and selection
 * setters, and toggle the panel with showProperty and hideProperty, which animate propertyLayout.
 * Hiding hands a HideCallback to HideAnimationListener.
 */
package com.mivabex.uiextensions.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivabex.uiextensions.R;

import app.reader.ui.settings.HideAnimationListener;

public class PropertyMenuView extends LinearLayout {
    /**
     * Outer container; showProperty makes it visible, but hideProperty itself does not change it.
     */
    public RelativeLayout propertyViewLayout;
    /**
     * Inner panel that the show and hide animations run on; its visibility alone decides
     * isPropertyVisible and the early return in hideProperty.
     */
    public RelativeLayout propertyLayout;
    public CircleView colorCircleView;
    public TextView funTitle;
    public ImageView funIcon;
    public ImageView createContinueIcon;
    public ImageView endEditModeIcon;
    public TextView commendWordsText;
    public ImageView moreIcon;
    public ImageView inkSignPenIcon;

    public PropertyMenuView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Static forms of plain field reads; they add no logic and return the views cached by
     * initViews.
     */
    public static RelativeLayout getPropertyLayout(PropertyMenuView view) {
        return view.propertyLayout;
    }

    public static RelativeLayout getPropertyViewLayout(PropertyMenuView view) {
        return view.propertyViewLayout;
    }

    public static ImageView getInkSignPenIcon(PropertyMenuView view) {
        return view.inkSignPenIcon;
    }

    public static ImageView getCreateContinueIcon(PropertyMenuView view) {
        return view.createContinueIcon;
    }

    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the layout's views become children of this LinearLayout and
        // rootView is this view itself; the lookups below search within it.
        View rootView = inflater.inflate(R.layout.fragment_bottom_property_bar, this, true);
        propertyViewLayout = rootView.findViewById(R.id.propertyViewRL);
        propertyLayout = rootView.findViewById(R.id.propertyRL);
        colorCircleView = rootView.findViewById(R.id.colorCircleView);
        // The circle starts with the normal attribute image before any color is set.
        colorCircleView.setImageResource(R.drawable.annot_attribute_normal);
        funTitle = rootView.findViewById(R.id.funTitleTV);
        funIcon = rootView.findViewById(R.id.funIconIV);
        createContinueIcon = rootView.findViewById(R.id.createContinueIV);
        endEditModeIcon = rootView.findViewById(R.id.endEditModeIV);
        commendWordsText = rootView.findViewById(R.id.commendWordsTv);
        moreIcon = rootView.findViewById(R.id.iv_property_more);
        inkSignPenIcon = rootView.findViewById(R.id.inkSignPenChangeBtn);
    }

    public void setCircleViewColor(int color) {
        // The only setter with a null check, so it does nothing if the circle was not found.
        if (colorCircleView != null) {
            colorCircleView.setColor(color);
        }
    }

    // 设置颜色圆圈的点击监听器
    public void setColorCircleViewListener(OnClickListener listener) {
        colorCircleView.setOnClickListener(listener);
    }

    // 设置常用词汇文本的点击监听器
    public void setCommendWordsListener(OnClickListener listener) {
        commendWordsText.setOnClickListener(listener);
    }

    // 设置创建继续图标的点击监听器
    public void setCreateContinueListener(OnClickListener listener) {
        createContinueIcon.setOnClickListener(listener);
    }

    // 设置结束编辑模式图标的点击监听器
    public void setEndEditModeIVListener(OnClickListener listener) {
        endEditModeIcon.setOnClickListener(listener);
    }

    // 设置墨迹签名笔图标的点击监听器
    public void setInkSignPenListener(OnClickListener listener) {
        inkSignPenIcon.setOnClickListener(listener);
    }

    // 设置更多图标的点击监听器
    public void setPropertyMoreListener(OnClickListener listener) {
        moreIcon.setOnClickListener(listener);
    }


    public void setInkSignPenSelected(boolean isSelect) {
        // Selecting also forces the icon visible; nothing in this class hides it again.
        inkSignPenIcon.setVisibility(VISIBLE);
        inkSignPenIcon.setSelected(isSelect);
    }

    public void setCreateContinueSelected(boolean isSelect) {
        createContinueIcon.setVisibility(VISIBLE);
        // Sets the selected flag and also swaps the drawable: true uses the _true_selector, false
        // the _false_selector.
        if (isSelect) {
            createContinueIcon.setSelected(true);
            createContinueIcon.setImageDrawable(getResources().getDrawable(R.drawable.rd_annot_create_continuously_true_selector));
        } else {
            createContinueIcon.setSelected(false);
            createContinueIcon.setImageDrawable(getResources().getDrawable(R.drawable.rd_annot_create_continuously_false_selector));
        }
    }

    public void setMoreVisible(boolean visible) {
        // Hidden icons use GONE, not INVISIBLE, so they give up their space in the row.
        moreIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCommendWordsVisible(boolean visible) {
        commendWordsText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isPropertyVisible() {
        // Checks only the inner panel; INVISIBLE counts as not visible here.
        return propertyLayout.getVisibility() == View.VISIBLE;
    }

    public void showProperty(String title, int color, int funIconId) {
        // The outer container is shown too, and the color, title and icon are filled in before the
        // slide-in animation starts, so the first frame already shows them.
        propertyViewLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.menu_property_bottom_show);
        colorCircleView.setColor(color);
        funTitle.setText(title);
        // funIconId must be a drawable resource id; an unknown id makes getDrawable throw.
        funIcon.setImageDrawable(getResources().getDrawable(funIconId));
        propertyLayout.setVisibility(View.VISIBLE);
        propertyLayout.startAnimation(animation);
    }

    public void hideProperty(final HideCallback callback) {
        // Already GONE means nothing to hide, and callback is not invoked in that case; an
        // INVISIBLE panel still runs the hide animation.
        if (propertyLayout.getVisibility() == View.GONE) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.menu_property_bottom_hide);
        // What happens when the animation ends is left to HideAnimationListener, which receives
        // this view and the callback.
        animation.setAnimationListener(new HideAnimationListener(this, callback));
        propertyLayout.startAnimation(animation);
    }

    /**
     * Single-method hook passed into hideProperty and handed on to HideAnimationListener.
     */
    public static abstract class HideCallback {
        public abstract void onHideFinished();
    }

    public PropertyMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PropertyMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
