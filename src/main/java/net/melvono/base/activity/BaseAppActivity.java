/*
 * Extends BaseActivity with a native-style status bar and an optional shared title bar found by id
 * in the inflated layout: back button, title, and a right-side text or image. Any of these views
 * may be missing, so each setter checks for null first. The soft keyboard is hidden whenever the
 * activity pauses.
 */
package net.melvono.base.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import net.melvono.base.R;
import net.melvono.base.utils.ImmersionUtils;
import net.melvono.base.utils.SoftInputUtils;

public abstract class BaseAppActivity<B extends ViewBinding, M extends BaseViewModel> extends BaseActivity<B, M> {
    private ImageView ivBack, ivRight;
    private TextView tvTitle, tvRight;


    @Override
    protected void initStatusBar() {
        ImmersionUtils.initImmersionForNative(this);
    }


    @Override
    protected void initTitleView(View view) {
        super.initTitleView(view);
        // By default the back button finishes the activity; setBackListener replaces this.
        ivBack = view.findViewById(R.id.iv_back);
        if (ivBack != null) {
            ivBack.setOnClickListener(v -> finish());
        }
        tvTitle = view.findViewById(R.id.tv_title);
        if (tvTitle != null) {
            // getTitleName is called during onCreate before initData, so it cannot rely on data
            // loaded there.
            tvTitle.setText(getString(getTitleName()));
        }
        tvRight = view.findViewById(R.id.tv_right);
        ivRight = view.findViewById(R.id.iv_right);
    }


    protected void setBackListener(View.OnClickListener listener) {
        if (ivBack != null) {
            ivBack.setOnClickListener(listener);
        }
    }


    protected void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(getString(title));
        }
    }


    /**
     * Returns the view, or null when the layout lacks that id, so callers can attach a click
     * listener.
     */
    protected TextView showRight(String text) {
        if (tvRight != null) {
            tvRight.setText(text);
            tvRight.setVisibility(View.VISIBLE);
        }
        return tvRight;
    }


    protected ImageView showRight(int res) {
        if (ivRight != null) {
            ivRight.setImageResource(res);
            ivRight.setVisibility(View.VISIBLE);
        }
        return ivRight;
    }


    @Override
    protected void onPause() {
        super.onPause();
        SoftInputUtils.hideSoftInput(this);
    }


    protected abstract String getTitleName();
}
