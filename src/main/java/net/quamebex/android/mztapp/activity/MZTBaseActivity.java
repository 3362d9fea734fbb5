/*
 * Supplies the shared title bar for screens built on MZTBaseConfigActivity. Its findViewById hook
 * runs right after setContentView and before initData. It wires back and close to finish and sets
 * the title from getTitleName. It also hides the right-side text and image until a subclass calls
 * showRightText or showRightImage. Every view is null-checked, so layouts without a title bar
 * still work and the helpers then do nothing.
 */
package net.quamebex.android.mztapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.quamebex.android.mztapp.R;
import net.quamebex.android.mztapp.utils.LoadingUtils;
import net.melvono.base.utils.SoftInputUtils;

public abstract class MZTBaseActivity extends MZTBaseConfigActivity {

    private ImageView ivBack;
    private ImageView ivClose;
    private TextView tvTitle;
    private TextView tvRight;
    private ImageView ivRight;

    @Override
    protected void findViewById() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back also hides the keyboard before closing; close does not.
                    SoftInputUtils.hideSoftInput(MZTBaseActivity.this);
                    finish();
                }
            });
        }
        ivClose = (ImageView) findViewById(R.id.iv_close);
        if (ivClose != null) {
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // The base class's getString(String) turns a null title into an empty string.
        if (tvTitle != null) tvTitle.setText(getString(getTitleName()));
        tvRight = (TextView) findViewById(R.id.tvRight);
        if (tvRight != null) tvRight.setVisibility(View.GONE);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        if (ivRight != null) ivRight.setVisibility(View.GONE);
    }

    protected abstract String getTitleName();

    @Override
    protected void onPause() {
        // Hides the keyboard whenever the screen leaves the foreground.
        SoftInputUtils.hideSoftInput(this);
        super.onPause();
    }

    protected void showRightImage(int imageRes) {
        if (ivRight != null) {
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageResource(imageRes);
        }
    }

    protected TextView showRightText(String text) {
        if (tvRight != null) {
            tvRight.setText(text);
            tvRight.setVisibility(View.VISIBLE);
        }
        // Returns the view so callers can attach a listener; it is null when the layout has no
        // tvRight.
        return tvRight;
    }

    protected void hideRightText() {
        if (tvRight != null) tvRight.setVisibility(View.GONE);
    }

    /**
     * Overloads Activity.setTitle rather than overriding it, so only calls with a String argument
     * reach this version, and the window title is left unchanged.
     */
    protected void setTitle(String title) {
        if (tvTitle != null) tvTitle.setText(getString(title));
    }

    protected void setBackListener(View.OnClickListener backListener) {
        if (ivBack != null) ivBack.setOnClickListener(backListener);
    }

    protected void setCloseListener(View.OnClickListener closeListener) {
        if (ivClose != null) ivClose.setOnClickListener(closeListener);
    }

    protected void showLoadingDialog(String msg) {
        LoadingUtils.showProgress(this, msg);
    }

    protected void hideLoadingDialog() {
        LoadingUtils.hideProgress();
    }
}
