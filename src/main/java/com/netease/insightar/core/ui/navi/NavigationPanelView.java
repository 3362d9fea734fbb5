/*
 * Shows the current navigation hint: an icon, a text with the distance number enlarged, a
 * background, and an end button. refreshCurrentNaviUi runs each update through NaviTipResolver,
 * then stores the shown tip code and distance back into the resolver so an unchanged hint is
 * skipped next time. Images come from built-in drawables, or from files under clipPath loaded with
 * Glide when clipPath is set. Reaching the destination starts a short countdown on the end button.
 * When it expires, or the button is tapped, the end callback fires and the panel returns to its
 * locating state.
 */
package com.netease.insightar.core.ui.navi;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talvaro.insight.comlibs.utils.DisplayUtil;
import com.netease.insightar.navig.MapNavigationInfo;
import com.unity3d.player.R;

/**
 * 原生导航内容view
 */
public class NavigationPanelView extends FrameLayout {

    private ImageView hintImage;
    private TextView hintText;
    private TextView endButton;
    /**
     * Holds the last shown tip and distance between updates, so it must live as long as the view.
     */
    private NaviTipResolver navTipResolver = new NaviTipResolver();
    private RelativeLayout navLayout;
    private Animation loadingAnimation;
    private CountDownTimer countDownTimer;
    /**
     * Guards against restarting the countdown when consecutive updates keep reporting ARRIVED.
     */
    private boolean countingDown = false;
    /**
     * 11 dp converted to pixels, the size applied to the distance number inside the hint text.
     */
    private int textSizePx;
    /**
     * An empty string selects the built-in drawables; any other value is used as a directory
     * prefix for Glide.
     */
    private String clipPath = "";

    private OnEndNavigationCallback endNavigationCallback;
    private int userCrossState; // 用户与路径跨度

    public NavigationPanelView(Context context) {
        this(context, null);
    }

    public NavigationPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.oasis_ar_view_navigation_panel, this);

        hintImage = findViewById(R.id.navigationPanelHintIV);
        hintText = findViewById(R.id.navigationPanelHintTV);
        endButton = findViewById(R.id.navigationPanelEnd);
        navLayout = findViewById(R.id.navigationPanelRl);
        textSizePx = DisplayUtil.dpToPx(context, 11);
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.oasis_ar_loading_circle_rotate);

        endButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击取消后终止计时，还原导航
                countDownTimer.cancel();
                // The flag is cleared so that a later ARRIVED can start a new countdown.
                countingDown = false;
                if (endNavigationCallback != null) {
                    endNavigationCallback.onEndNavigation();
                }
                resetUi();

            }
        });

        // Runs for 2200 ms and ticks every 500 ms, which is the same value as COUNTDOWN_MILLIS.
        countDownTimer = new CountDownTimer(TICK_MILLIS * 4L + 200, TICK_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                countingDown = true;
                // Integer division: 1700 ms left shows 1, and under 1000 ms gives 0, which is
                // skipped so the label keeps its last number.
                long secondsUntilFinished = millisUntilFinished / 1000;
                if (secondsUntilFinished != 0) {
                    endButton.setText("结束(" + secondsUntilFinished + ")");
                }
            }

            @Override
            public void onFinish() {
                countingDown = false;
                if (endNavigationCallback != null) {
                    endNavigationCallback.onEndNavigation();
                }
                resetUi();
            }
        };
    }

    /**
     * keyText is the distance in metres. Its first occurrence in the text gets the smaller
     * absolute size in pixels, because the false flag means not dip.
     */
    private SpannableString buildHintText(String fullText, int keyText) {
        SpannableString ss = new SpannableString(fullText);
        // 0 and -1 leave the text unstyled, as does a text that does not contain the number, such
        // as "请左转".
        if (keyText != -1 && keyText != 0) {
            int start = fullText.indexOf(String.valueOf(keyText));
            if(start == -1){
                return ss;
            }
            // Example: "直行12米后左转" with 12 gives start 2, so characters 2 to 4 are resized.
            ss.setSpan(new AbsoluteSizeSpan(textSizePx, false), start, start + String.valueOf(keyText).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Setting the tip type to -1 marks the locating state. The next applyTip then clears any
     * spinner, and a different tip code is redrawn.
     */
    private void resetUi() {
        hintText.setText(getContext().getResources().getString(R.string.default_locating));
        endButton.setText("结束");
        navTipResolver.setTipType(-1);
    }

    /**
     * Only called when the tip code changes, so the spinner is started and stopped exactly on
     * transitions into and out of locating.
     */
    private void applyTip(int tipCode, NaviTipResolver.TipInfo tipInfo) {
        // The previous tip was locating, so the rotation left over from it is stopped before the
        // new icon is set.
        if (navTipResolver.getTipType() == NaviTipResolver.LocatingTips.LOCATING) {
            hintImage.clearAnimation();
        }
        if (!TextUtils.isEmpty(clipPath)) {
            Glide.with(getContext()).load(clipPath + "/" + tipInfo.getImagePath()).into(hintImage);
        } else {
            hintImage.setImageResource(tipInfo.getIconRes());
        }
        if (tipCode == NaviTipResolver.LocatingTips.LOCATING) {
            hintImage.startAnimation(loadingAnimation);
        }
    }

    public int getUserCrossState() {
        return userCrossState;
    }

    /**
     * 更新导航指引
     */
    public void refreshCurrentNaviUi(MapNavigationInfo.UserState userState, MapNavigationInfo.UserNavTips userNavTips, String floorName) {
        userCrossState = userState.getUserCrossState();
        // The distance is cast to int before the thresholds are checked, so 2.9 m counts as 2 and
        // falls under the 3 m limit.
        int tipCode = navTipResolver.resolveTipCode(userState.getAngleWithPath(), (int) userNavTips.getDistance(), userNavTips.getUserAction(), userState.getUserCrossState());
        // The countdown starts before buildTip, so it begins even when the arrived tip is then
        // skipped as a duplicate.
        if (tipCode == NaviTipResolver.DestinationTips.ARRIVED && !countingDown) {
            countingDown = true;
            countDownTimer.start();
        }

        NaviTipResolver.TipInfo tipInfo = navTipResolver.buildTip((int) userNavTips.getDistance(), tipCode, floorName);
        // A null tip means no hint or no change. Nothing is redrawn and the stored distance is not
        // updated.
        if (tipInfo == null) {
            return;
        }
        // Records the shown distance in the resolver, which buildTip compares against on the next
        // update.
        navTipResolver.setCrossState((int) userNavTips.getDistance());

        // The icon is swapped only on a code change. A distance-only change updates just the
        // background and the text below.
        if (navTipResolver.getTipType() != tipCode) {
            applyTip(tipCode, tipInfo);
            navTipResolver.setTipType(tipCode);
        }
        //只有图片要单独处理
        if (tipInfo.getIconRes() == R.drawable.nav_icon_arrived) {
            if (TextUtils.isEmpty(clipPath)) {
                navLayout.setBackgroundResource(R.drawable.nav_img_arrived);
            } else {
                Glide.with(this).load(clipPath + "/native_nav_img_arrived.png").into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        navLayout.setBackground(resource);
                    }

                    // Left empty, so a cleared load keeps the current background.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
            }
        } else {

            if (TextUtils.isEmpty(clipPath)) {
                navLayout.setBackgroundResource(R.drawable.nav_img_normat);
            } else {

                Glide.with(this).load(clipPath + "/native_nav_img_normat.png").into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        navLayout.setBackground(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
            }
        }
        // The same truncated distance is passed as the key, so the number that buildTip put in the
        // text is the one enlarged.
        hintText.setText(buildHintText(tipInfo.getText(), (int) userNavTips.getDistance()));
    }

    public void setClipPath(String clipPath) {
        this.clipPath = clipPath;
    }

    /**
     * 500 ms per tick. Four ticks plus 200 ms gives the 2200 ms total.
     */
    private static final int TICK_MILLIS = 500;
    private static final int COUNTDOWN_MILLIS = TICK_MILLIS * 4 + 200;

    public void setOnEndNavigationCallback(OnEndNavigationCallback callback) {
        this.endNavigationCallback = callback;
    }

    public interface OnEndNavigationCallback {
        void onEndNavigation();
    }
}
