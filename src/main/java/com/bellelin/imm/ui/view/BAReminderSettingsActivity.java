/*
 * Settings screen with two toggle images for new-message sound and vibration. Each tap reads both
 * current settings from BAIM and writes back the flipped one. It then redraws both icons from the
 * values it just used, so the icons follow the stored settings rather than any view state.
 */
package com.bellelin.imm.ui.view;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellelin.basdk.BAIM;
import com.bellelin.imm.R;

public class BAReminderSettingsActivity extends BABaseActivity {

    /**
     * ButterKnife.bind fills these fields from the layout, so they are non-private and usable only
     * after bind.
     */
    @BindView(R.ViewIds.iv_sound_switcher)
    ImageView ivSoundSwitcher;

    @BindView(R.ViewIds.iv_vibrate_switcher)
    ImageView ivVibrateSwitcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.im_activity_reminder_settings);
        // Must run after setContentView so the bound views exist, and before updateSwitcher
        // touches them.
        ButterKnife.bind(this);
        initTitleView(findViewById(R.ViewIds.view_reminder_settings_title));
        titleName.setText(R.string.im_settings_new_msg_notice);

        updateSwitcher(BAIM.getInstance().getSoundConfig(), BAIM.getInstance().getVibrateConfig());

        ivSoundSwitcher.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                boolean alertSound = BAIM.getInstance().getSoundConfig();
                boolean alertVibration = BAIM.getInstance().getVibrateConfig();

                BAIM.getInstance().setSoundConfig(!alertSound);
                // Redraws from the flipped value instead of reading it back, and passes the
                // unchanged vibration setting through.
                updateSwitcher(!alertSound, alertVibration);
            }
        });

        ivVibrateSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean alertSound = BAIM.getInstance().getSoundConfig();
                boolean alertVibration = BAIM.getInstance().getVibrateConfig();
                BAIM.getInstance().setVibrateConfig(!alertVibration);
                updateSwitcher(alertSound, !alertVibration);

            }
        });

    }

    /**
     * 更新指示开关
     *
     * @param alertSound 是否通知发声
     * @param alertVibration 是否通知震动
     */
    private void updateSwitcher(boolean alertSound, boolean alertVibration) {
        Log.e("updateSwitcher", "sound = " + alertSound + " vibrate = " + alertVibration);
        // True selects the open drawable and false the closed one, for each switch on its own.
        int soundResId = alertSound ? R.drawable.im_switcher_open : R.drawable.im_switcher_close;
        int vibrateResId = alertVibration ? R.drawable.im_switcher_open : R.drawable.im_switcher_close;

        ivSoundSwitcher.setImageResource(soundResId);
        ivVibrateSwitcher.setImageResource(vibrateResId);
    }
}
