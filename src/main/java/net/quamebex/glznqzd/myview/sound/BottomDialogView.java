/*
 * Acts as a bottom sheet around its first child: tapping the area outside the child closes it,
 * show slides the content in, and dismiss slides it out. After inflation, initView wires the
 * outside click and the child's touch handling and then calls dismiss, so the view starts hidden.
 * show makes the view visible at once and animates the whole view. dismiss animates only the child
 * and sets GONE when that animation ends. Both tell the optional OnShowListener right away rather
 * than after the animation.
 */
package net.quamebex.glznqzd.myview.sound;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.bean.sound.MapDetail;

public class BottomDialogView extends RelativeLayout {

    //context
    private Context context;
    //弹窗显示监听事件
    private OnShowListener onShowListener;
    //子控件
    private View childView;
    private MapDetail mapDetail;

    public BottomDialogView(Context context) {
        super(context);
        init(context);
    }

    public BottomDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BottomDialogView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Only stores the context. Listener wiring waits for onFinishInflate, when the inflated child
     * exists.
     */
    private void init(Context context) {
        this.context = context;
    }

    private void initView() {
        //设置背景颜色
        setBackgroundColor(context.getColor(R.color.transparent));
        //点击空白位置关闭
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 获取子布局
        childView = getChildAt(0);
        if (childView != null) {
            //触摸子布局时禁止父布局拦截事件，抬起时恢复
            childView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        //允许拦截
                        requestDisallowInterceptTouchEvent(false);
                    } else {
                        //禁止拦截
                        requestDisallowInterceptTouchEvent(true);
                    }
                    // Returning false leaves the event for the child's own handling, so the empty
                    // click listener below still runs and keeps child taps from reaching the
                    // parent's close listener.
                    return false;
                }

            });
            //消费子布局点击，防止点击子布局关闭
            childView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        //弹窗隐藏
        dismiss();
    }

    public void dismiss() {
        // 关闭动画
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.base_bottom_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 关闭动画结束后隐藏布局
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Only the child slides out, while the parent, with its transparent background, stays in
        // place until the animation end sets it to GONE.
        childView.startAnimation(animation);

        // onHide fires as closing begins, before the animation has finished.
        if (onShowListener != null) {
            onShowListener.onHide();
        }

    }

    /**
     * show() makes the view visible at once, but dismiss() hides it only when the close animation
     * ends, so during closing this still reports true.
     */
    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    /**
     * initView runs only from here, so the click, touch and hide setup happens only when the view
     * is inflated from a layout.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    public void setOnShowListener(OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }

    //显示动画
    public void show() {
        // 显示动画
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.base_bottom_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 显示动画结束后显示布局
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        //显示动画
        setVisibility(VISIBLE);
        startAnimation(animation);
        if (onShowListener != null) {
            onShowListener.onShow();
        }

    }

    public interface OnShowListener {
        void onHide();

        void onShow();
    }


}
