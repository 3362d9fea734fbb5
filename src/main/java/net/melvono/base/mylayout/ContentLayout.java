/*
 * FrameLayout that overlays a placeholder panel (icon, title and an optional refresh text) on top
 * of its own children when told there is no data. Each constructor inflates the panel once through
 * initView, but the panel stays detached until setContentStatus is called with NO_DATA; EMPTY
 * removes it again. Registering an OnRefreshListener reveals the refresh text, and taps on it
 * reach the listener through onClick.
 */
package net.melvono.base.mylayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.melvono.base.R;

public class ContentLayout extends FrameLayout implements View.OnClickListener {
    /**
     * Both setContentStatus overloads act only on EMPTY and NO_DATA; any other code falls through
     * the switch and changes nothing.
     */
    public static final int EMPTY = 0;//正常显示
    public static final int NO_DATA = 1;//空显示
    /**
     * Placeholder root, inflated once and reused; it is a child of this layout only while NO_DATA
     * is in effect.
     */
    private View view;
    private TextView tvRefresh;
    private RelativeLayout rlContent;
    private ImageView ivContent;
    private TextView tvTitle;
    private OnRefreshListener listener;

    public ContentLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ContentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ContentLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with a null parent, so nothing is attached here; setContentStatus decides when
        // the panel is added.
        view = LayoutInflater.from(context).inflate(R.layout.layout_base_content, null);
        rlContent = view.findViewById(R.id.rl_content);
        ivContent = view.findViewById(R.id.iv_content);
        tvTitle = view.findViewById(R.id.tv_title);
        tvRefresh = view.findViewById(R.id.tv_refresh);
        // Hidden until setOnRefreshListener is called, so a panel with no listener shows no
        // refresh action.
        tvRefresh.setVisibility(View.GONE);
        tvRefresh.setOnClickListener(this);
    }

    public void setContentStatus(int code) {
        switch (code) {
            case EMPTY://移除空提示布局
                // The indexOfChild check makes EMPTY a no-op when the panel is already detached.
                if (indexOfChild(view) != -1) {
                    removeView(view);
                }
                break;
            case NO_DATA://添加空提示布局
                // The guard prevents adding the same view twice, which addView would reject
                // because the view already has a parent.
                if (indexOfChild(view) == -1) {
                    addView(view);
                }
                // The default image and text are reapplied on every NO_DATA call, replacing values
                // set earlier by the three-argument overload.
                ivContent.setImageResource(R.mipmap.empty);
                tvTitle.setText("未找到相关信息");
                break;
        }
    }

    /**
     * Same as the one-argument form, but in NO_DATA the icon is a drawable resource id and name
     * replaces the default title; both are ignored for EMPTY.
     */
    public void setContentStatus(int code, int icon, String name) {
        switch (code) {
            case EMPTY://移除空提示布局
                if (indexOfChild(view) != -1) {
                    removeView(view);
                }
                break;
            case NO_DATA://添加空提示布局
                if (indexOfChild(view) == -1) {
                    addView(view);
                }
                ivContent.setImageResource(icon);
                tvTitle.setText(name);
                break;
        }
    }

    public void setContentTextColor(int color) {
        // color is a color resource id resolved through the context, not a packed ARGB value.
        tvTitle.setTextColor(getContext().getColor(color));
    }

    public void setContentBackground(int color) {
        // Takes a resource id, not an ARGB value, and applies it as the background of rl_content.
        rlContent.setBackgroundResource(color);
    }

    /**
     * This class never hides the refresh text again, even if null is passed later.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        tvRefresh.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only tv_refresh is registered with this listener; the null check covers clicks arriving
        // before a listener is set.
        if (v.getId() == R.id.tv_refresh) {
            if (listener != null) {
                listener.onRefresh();
            }
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
