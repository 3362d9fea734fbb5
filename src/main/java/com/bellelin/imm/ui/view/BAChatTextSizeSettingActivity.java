/*
 * Lets the user pick one of three chat text sizes and stores the choice in the BAConfig singleton.
 * On create it shows the check mark for the stored value: 1 shows small, 2 shows big, and any
 * other value, including 0, shows normal. A click hides all three marks, shows the one for the
 * tapped row, writes the matching value and saves the user config at once.
 */
package com.bellelin.imm.ui.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellelin.imm.R;
import com.bellelin.imm.config.BAConfig;

/**
 * @描述: 文字大小设置
 */
public class BAChatTextSizeSettingActivity extends BABaseActivity {
    @BindView(R.id.iv_text_size_small)
    ImageView ivTextSizeSmall;
    @BindView(R.id.ll_text_size_small)
    LinearLayout llTextSizeSmall;
    @BindView(R.id.iv_text_size_normal)
    ImageView ivTextSizeNormal;
    @BindView(R.id.ll_text_size_normal)
    LinearLayout llTextSizeNormal;
    @BindView(R.id.iv_text_size_big)
    ImageView ivTextSizeBig;
    @BindView(R.id.ll_text_size_big)
    LinearLayout llTextSizeBig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_chat_text_size_setting);
        ButterKnife.bind(this);
        initTitleView(findViewById(R.id.view_chat_text_size_setting_title));
        titleName.setText(R.string.im_text_text_size);
        switch (BAConfig.getInstance().getChatTextSize()) {
            case 1:
                ivTextSizeSmall.setVisibility(View.VISIBLE);
                break;
            case 2:
                ivTextSizeBig.setVisibility(View.VISIBLE);
                break;
            default:
                ivTextSizeNormal.setVisibility(View.VISIBLE);
                break;
        }
    }

    @OnClick({R.id.ll_text_size_small, R.id.ll_text_size_normal, R.id.ll_text_size_big})
    public void onClick(View v) {
        // All marks are hidden first so that exactly one is visible after the branch for the
        // tapped row runs.
        ivTextSizeSmall.setVisibility(View.GONE);
        ivTextSizeNormal.setVisibility(View.GONE);
        ivTextSizeBig.setVisibility(View.GONE);
        int id = v.getId();
        if (id == R.id.ll_text_size_small) {
            ivTextSizeSmall.setVisibility(View.VISIBLE);
            // The values written here match the switch in onCreate: small is 1, normal is 0, big
            // is 2.
            BAConfig.getInstance().setChatTextSize(1);
            BAConfig.getInstance().saveUserConfig();
        } else if (id == R.id.ll_text_size_normal) {
            ivTextSizeNormal.setVisibility(View.VISIBLE);
            BAConfig.getInstance().setChatTextSize(0);
            BAConfig.getInstance().saveUserConfig();
        } else if (id == R.id.ll_text_size_big) {
            ivTextSizeBig.setVisibility(View.VISIBLE);
            BAConfig.getInstance().setChatTextSize(2);
            BAConfig.getInstance().saveUserConfig();
        }
    }
}
