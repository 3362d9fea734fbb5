/*
 * Floor-arrival prompt with a slider. Releasing the SeekBar at 100 calls the listener's onConfirm;
 * releasing it anywhere lower snaps it back to 0. Building the popup dims the activity window to
 * 70% opacity at once. The dismiss listener installed by dimWindow restores full opacity, resets
 * the slider and forwards onDismiss. The confirm time is kept so that isShowing still reports true
 * for half a second afterwards.
 */
package com.netease.insightar.commonbase.widgets.customview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talvaro.DensityUtils;
import com.netease.insightar.entity.SettingStyle;
import com.unity3d.player.R;

public class SlideConfirmPopup extends PopupWindow {

    /**
     * Wall-clock time of the last confirmed release, 0 until then; read by isShowing.
     */
    private long lastConfirmTime;

    public interface SlideConfirmListener{
        void onConfirm();
        void onDismiss();
    }

    private TextView descText;
    private TextView confirmText;
    private ImageView arrowView;
    private SeekBar slider;

    private final Activity activity;

    public SlideConfirmPopup(Activity activity, SettingStyle style, String floor, SlideConfirmListener listener){
        this.activity = activity;
        this.listener = listener;

        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_confirm, null);
        arrowView = contentView.findViewById(R.id.ivArrose);
        confirmText = contentView.findViewById(R.id.tvConfirm);
        slider = contentView.findViewById(R.id.seekbar);
        descText = contentView.findViewById(R.id.tvDesc);
        descText.setText(String.format("是否已到达%s楼？", floor));

        AlphaAnimation alphaAnimation = new AlphaAnimation(1f,0.5f);
        alphaAnimation.setDuration(1000L);
        alphaAnimation.setFillAfter(false);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        // The arrow pulses between full and half opacity, one second each way, repeating without
        // end.
        arrowView.startAnimation(alphaAnimation);

        setContentView(contentView);
        setOutsideTouchable(false);
        setWidth(DensityUtils.dpToPx(activity, 343));
        setHeight(DensityUtils.dpToPx(activity, 176));
        // Not focusable, so the popup does not take key focus from the activity window.
        setFocusable(false);
        setOutsideTouchable(false);

        // The layout's thumb must be a LayerDrawable whose layer 1 is an AnimationDrawable,
        // started here, and whose layer 0 is the GradientDrawable that applyStyle recolors.
        LayerDrawable seekbarThumbLD = (LayerDrawable)slider.getThumb();
        seekbarThumbLD.getNumberOfLayers();

        AnimationDrawable eachElement = (AnimationDrawable) seekbarThumbLD.getDrawable(1);
        eachElement.start();

        if (style != null){
            applyStyle(style);
        }
        // The window is dimmed here at construction rather than in show, so creating the popup
        // dims the window before it appears.
        dimWindow();

        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                confirmText.setText(progress == 100 ? "我已到达" : "右滑确认");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only a release at exactly 100 confirms, and the popup stays open after a
                // confirm. With a null listener the slider stays at 100 and no time is recorded.
                if (seekBar.getProgress() == 100){
                    if (SlideConfirmPopup.this.listener != null){
                        lastConfirmTime = System.currentTimeMillis();
                        SlideConfirmPopup.this.listener.onConfirm();
                    }
                }else {
                    slider.setProgress(0);
                }
            }
        });
    }

    private void applyStyle(SettingStyle style) {
        // Only the layer with id android.R.id.progress is tinted. It must be a ClipDrawable around
        // a GradientDrawable, and an alpha of 70 out of 255 leaves it mostly transparent.
        LayerDrawable progress = (LayerDrawable) slider.getProgressDrawable();
        int layers = progress.getNumberOfLayers();
        Drawable[] layoutElements = new Drawable[layers];

        for(int i=0;i<layers;i++){
            if (progress.getId(i) == android.R.id.progress){
                ClipDrawable clip = (ClipDrawable) progress.getDrawable(i);
                GradientDrawable dr = (GradientDrawable) clip.getDrawable();
                dr.setColor(Color.parseColor(style.getMainColor()));
                dr.setAlpha(70);
            }
        }

        LayerDrawable seekbarThumbLD = (LayerDrawable)slider.getThumb();
        GradientDrawable drawable = (GradientDrawable) seekbarThumbLD.getDrawable(0);
        drawable.setColor(Color.parseColor(style.getMainColor()));

    }

    public void dimWindow(){
        WindowManager.LayoutParams wl = activity.getWindow().getAttributes();
        wl.alpha = 0.7f;
        activity.getWindow().setAttributes(wl);

        // This replaces any dismiss listener set earlier. The listener field is read at dismiss
        // time, so a later setListener still takes effect.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                slider.setProgress(0);
                WindowManager.LayoutParams wl = activity.getWindow().getAttributes();
                wl.alpha = 1f;
                activity.getWindow().setAttributes(wl);
                if (listener != null){
                    listener.onDismiss();
                }
            }
        });
    }

    private SlideConfirmListener listener;

    /**
     * This also changes who receives onConfirm, since both callbacks read the field when they
     * fire.
     */
    public void setListener(SlideConfirmListener listener) {
        this.listener = listener;
    }

    public void setDescription(String floor){
        descText.setText(String.format("是否已到达%s楼？", floor));
    }

    public void show() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 60);
    }

    @Override
    public boolean isShowing() {
        // Within 500 ms either side of the last confirm, this reports true even if the popup has
        // been dismissed.
        boolean justDismissed =  Math.abs(System.currentTimeMillis()-lastConfirmTime) < 500;
        if (justDismissed){
            return  true;
        }
        return super.isShowing();
    }
}
