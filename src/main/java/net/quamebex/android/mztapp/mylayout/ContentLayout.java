/*
 * Shows a placeholder panel (an image, a title, a message and a refresh button) inside this
 * FrameLayout when content has a network error or no data, and removes it otherwise.
 * setContentStatus adds or removes that one panel view and swaps its image and title. A tap on the
 * refresh button goes to the OnRefreshListener set through setOnRefreshListener.
 */
package net.quamebex.android.mztapp.mylayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.quamebex.android.mztapp.R;

public class ContentLayout extends FrameLayout implements View.OnClickListener {
    /**
     * Status codes for setContentStatus: EMPTY removes the panel, while NET_ERROR and NO_DATA show
     * it. Any other value changes nothing.
     */
    public static final int EMPTY = 0, NET_ERROR = 1, NO_DATA = 2;
    private ImageView ivContent;
    private TextView tvTitle, tvMsg, tvRefresh;
    private View view;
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
        // The panel is inflated without a parent, so it stays detached until setContentStatus adds
        // it. The same view object is reused for every status.
        view = LayoutInflater.from(context).inflate(R.layout.mzt_layout_content_empty, null);
        ivContent = view.findViewById(R.id.iv_content);
        tvTitle = view.findViewById(R.id.tv_title);
        tvMsg = view.findViewById(R.id.tv_msg);
        tvRefresh = view.findViewById(R.id.tv_refresh);
        tvRefresh.setOnClickListener(this);
    }

    public void setContentStatus(int status) {
        switch (status) {
            case EMPTY:
                if (indexOfChild(view) != -1) {
                    removeView(view);
                }
                break;
            case NET_ERROR:
                // indexOfChild returns -1 when the panel is not attached, so repeated NET_ERROR or
                // NO_DATA calls add it only once and then just swap the image and title. The text
                // of tvMsg is left as the layout set it.
                if (indexOfChild(view) == -1) {
                    addView(view);
                }
                ivContent.setImageResource(R.mipmap.mzt_net_error);
                tvTitle.setText("网络不大给力");
                break;
            case NO_DATA:
                if (indexOfChild(view) == -1) {
                    addView(view);
                }
                ivContent.setImageResource(R.mipmap.mzt_content_empty);
                tvTitle.setText("未找到相关信息");
                break;
        }
    }

    /**
     * GONE frees the button's space in the layout, while INVISIBLE keeps the space the message
     * takes up.
     */
    public void hideButton() {
        tvRefresh.setVisibility(GONE);
        tvMsg.setVisibility(INVISIBLE);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only taps on the refresh button reach the listener, and nothing happens if no listener
        // has been set.
        if (v.getId() == R.id.tv_refresh) {
            if (listener != null) {
                listener.onRefresh();
            }
        }
    }
}
