/*
 * Shows one of four step-by-step guide overlays over a target view using the guideview library.
 * The private helper builds the settings that all four share and links dismissal of the overlay to
 * the caller's listener. Each public method then adds one component that inflates the same layout
 * with a different image. The component is anchored above the target and aligned to its end, and
 * each method uses its own offsets. The methods keep no state between calls: every call makes a
 * fresh builder and shows it on the given activity at once.
 */
package net.quamebex.glznqzd.manager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.binioter.guideview.Component;
import com.binioter.guideview.GuideBuilder;

import net.melvono.base.utils.ScreenUtils;
import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.myinterface.OnGuideListener;

/**
 * 指引视图管理类
 */
public class GuideManager {

    /**
     * Returns a builder that is not yet shown, so callers must add their component and then call
     * createGuide().show() themselves. The listener is captured here, so the same one fires for
     * whichever guide it was passed to.
     */
    private GuideBuilder getGuideBuilder(View view, OnGuideListener listener) {
        //创建Builder
        GuideBuilder builder = new GuideBuilder();
        // These settings are shared by all four guides: the overlay alpha, the rounded corners of
        // the highlight and the padding around the target. Changing a value here changes every
        // guide.
        builder
                .setTargetView(view)
                .setAlpha(150)
                .setHighTargetCorner(20)
                .setHighTargetPadding(10);
        // Only dismissal matters to callers, so onShown is left empty.
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                // A null listener is allowed, and dismissal is then silent.
                if (listener != null) {
                    listener.finish();
                }
            }
        });
        return builder;
    }

    /**
     * 显示第一节点指引视图
     *
     * @param activity
     * @param view
     */
    public void showGuideView1(Activity activity, View view, OnGuideListener listener) {
        // 获取默认GuideBuilder
        GuideBuilder builder = getGuideBuilder(view, listener);
        // Guide 1 places its image above the target, aligned to the target's end, with no
        // horizontal shift.
        builder.addComponent(new Component() {
            @Override
            public View getView(LayoutInflater inflater) {
                // The layout is inflated with a null parent, so the root's own layout params are
                // not applied by a parent; the guide library positions the returned view itself.
                View view = inflater.inflate(R.layout.layout_guide_view, null);
                ImageView ivGuide = view.findViewById(R.id.iv_guide);
                ivGuide.setImageResource(R.mipmap.bg_guide1);
                return view;
            }

            @Override
            public int getAnchor() {
                return Component.ANCHOR_TOP;
            }

            @Override
            public int getFitPosition() {
                return Component.FIT_END;
            }

            @Override
            public int getXOffset() {
                return 0;
            }

            @Override
            public int getYOffset() {
                // The offset is given in dp and converted by dp2px, so the 60dp gap stays the same
                // physical size on screens of any density.
                return ScreenUtils.dp2px(activity, 60);
            }
        });

        // 创建并显示GuideView
        builder.createGuide().show(activity);
    }

    /**
     * 显示第二节点指引视图
     *
     * @param activity
     * @param view
     */
    public void showGuideView2(Activity activity, View view, OnGuideListener listener) {
        // 获取默认GuideBuilder
        GuideBuilder builder = getGuideBuilder(view, listener);
        // Guide 2 matches guide 1 except for its image and a horizontal shift.
        builder.addComponent(new Component() {
            @Override
            public View getView(LayoutInflater inflater) {
                View view = inflater.inflate(R.layout.layout_guide_view, null);
                ImageView ivGuide = view.findViewById(R.id.iv_guide);
                ivGuide.setImageResource(R.mipmap.bg_guide2);
                return view;
            }

            @Override
            public int getAnchor() {
                return Component.ANCHOR_TOP;
            }

            @Override
            public int getFitPosition() {
                return Component.FIT_END;
            }

            @Override
            public int getXOffset() {
                // The negative value moves the image 50dp back from the aligned end edge, toward
                // the start.
                return -ScreenUtils.dp2px(activity, 50);
            }

            @Override
            public int getYOffset() {
                return ScreenUtils.dp2px(activity, 60);
            }
        });

        // 创建并显示GuideView
        builder.createGuide().show(activity);
    }

    /**
     * 显示第三节点指引视图
     *
     * @param activity
     * @param ivIcon
     */
    public void showGuideView3(Activity activity, View ivIcon, OnGuideListener listener) {
        // 获取默认GuideBuilder
        GuideBuilder builder = getGuideBuilder(ivIcon, listener);
        // An extra 110dp of top padding stretches the highlighted area upward beyond the target.
        // This is set before the component is added and stacks with the shared padding of 10.
        builder.setHighTargetPaddingTop(ScreenUtils.dp2px(activity, 110));
        builder.addComponent(new Component() {
            @Override
            public View getView(LayoutInflater inflater) {
                View view = inflater.inflate(R.layout.layout_guide_view, null);
                ImageView ivGuide = view.findViewById(R.id.iv_guide);
                ivGuide.setImageResource(R.mipmap.bg_guide3);
                return view;
            }

            @Override
            public int getAnchor() {
                return Component.ANCHOR_TOP;
            }

            @Override
            public int getFitPosition() {
                return Component.FIT_END;
            }

            @Override
            public int getXOffset() {
                return 0;
            }

            @Override
            public int getYOffset() {
                // This offset is larger than the 60dp of guides 1 and 2, which fits the taller
                // highlight from the extra top padding.
                return ScreenUtils.dp2px(activity, 90);
            }
        });

        // 创建并显示GuideView
        builder.createGuide().show(activity);
    }

    /**
     * 显示第四节点指引视图
     *
     * @param activity
     * @param ivIcon
     */
    public void showGuideView4(Activity activity, View ivIcon, OnGuideListener listener) {
        // 获取默认GuideBuilder
        GuideBuilder builder = getGuideBuilder(ivIcon, listener);
        builder.addComponent(new Component() {
            @Override
            public View getView(LayoutInflater inflater) {
                View view = inflater.inflate(R.layout.layout_guide_view, null);
                ImageView ivGuide = view.findViewById(R.id.iv_guide);
                ivGuide.setImageResource(R.mipmap.bg_guide4);
                return view;
            }

            @Override
            public int getAnchor() {
                return Component.ANCHOR_TOP;
            }

            @Override
            public int getFitPosition() {
                return Component.FIT_END;
            }

            @Override
            public int getXOffset() {
                return 0;
            }

            @Override
            public int getYOffset() {
                // This is the only negative vertical offset of the four guides. It moves the image
                // 5dp the other way from the positive offsets used elsewhere.
                return -ScreenUtils.dp2px(activity, 5);
            }
        });

        // 创建并显示GuideView
        builder.createGuide().show(activity);
    }

}
