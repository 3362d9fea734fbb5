/*
 * Gives typed access to the views of the activity_hk_preview layout under a LinearLayout root: top
 * and bottom bars, a TextureView with play and zoom icons, a progress bar, a voice-talk layout,
 * and start and end voice-talk buttons. inflate builds the layout detached, optionally adds it to
 * a parent and calls bind. bind looks up eleven children by ID and throws on the first one
 * missing. The root is also exposed as rlBg, so those two fields hold the same view.
 */
package net.quamebex.androidglzn.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.quamebex.androidglzn.R;

public final class ActivityHkPreviewBinding implements ViewBinding {
	
	//根节点
    @NonNull
    private final LinearLayout rootView;
    
    /**
     * Found under R.id.btnEndVoiceTalk; every public view field here is final and non-null once
     * bind returns.
     */
    @NonNull
    public final Button btnEndVoiceTalk;
    
    @NonNull
    public final Button btnStartVoiceTalk;
    
    //播放按钮
    @NonNull
    public final ImageView ivPlay;
    
    @NonNull
    public final ImageView ivZoom;
    
    @NonNull
    public final LinearLayout layoutVoiceTalk;
    
    //加载灯
    @NonNull
    public final ProgressBar liveProgressBar;
    
    /**
     * Not looked up by ID: bind stores the root view here, so it is the same object getRoot
     * returns.
     */
    @NonNull
    public final LinearLayout rlBg;
    
    //底部布局
    @NonNull
    public final RelativeLayout rlBottom;
    
    @NonNull
    public final RelativeLayout rlSurfaceViewLayout;
    
    //顶部栏
    @NonNull
    public final RelativeLayout rlTop;
    
    /**
     * Named surfaceView but typed TextureView; the assignment in bind throws ClassCastException if
     * the view at this ID is of another type.
     */
    @NonNull
    public final TextureView surfaceView;
    
    //顶部文字
    @NonNull
    public final TextView tvTopBar;

    /**
     * Private, so instances come only from bind, which passes the root twice, as rootView and as
     * rlBg.
     */
    private ActivityHkPreviewBinding(@NonNull LinearLayout rootView,
        @NonNull Button btnEndVoiceTalk, @NonNull Button btnStartVoiceTalk,
        @NonNull ImageView ivPlay, @NonNull ImageView ivZoom,
        @NonNull LinearLayout layoutVoiceTalk, @NonNull ProgressBar liveProgressBar,
        @NonNull LinearLayout rlBg, @NonNull RelativeLayout rlBottom,
        @NonNull RelativeLayout rlSurfaceViewLayout, @NonNull RelativeLayout rlTop,
        @NonNull TextureView surfaceView, @NonNull TextView tvTopBar) {
        this.rootView = rootView;
        this.btnEndVoiceTalk = btnEndVoiceTalk;
        this.btnStartVoiceTalk = btnStartVoiceTalk;
        this.ivPlay = ivPlay;
        this.ivZoom = ivZoom;
        this.layoutVoiceTalk = layoutVoiceTalk;
        this.liveProgressBar = liveProgressBar;
        this.rlBg = rlBg;
        this.rlBottom = rlBottom;
        this.rlSurfaceViewLayout = rlSurfaceViewLayout;
        this.rlTop = rlTop;
        this.surfaceView = surfaceView;
        this.tvTopBar = tvTopBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHkPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHkPreviewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached so the result is the layout root; a parent, if given, still
        // supplies layout params, and addView below does any attaching.
        View root = inflater.inflate(R.layout.activity_hk_preview, parent, false);
        // A null parent with attachToParent true throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHkPreviewBinding bind(@NonNull View rootView) {
        // Tracks the ID under check so the error path below can name it.
        int id;
        // Each failed lookup breaks out of this block to the error path, skipping the return.
        missingId: {
            id = R.id.btnEndVoiceTalk;
            Button btnEndVoiceTalk = rootView.findViewById(id);
            if (btnEndVoiceTalk == null) {
                break missingId;
            }

            id = R.id.btnStartVoiceTalk;
            Button btnStartVoiceTalk = rootView.findViewById(id);
            if (btnStartVoiceTalk == null) {
                break missingId;
            }

            id = R.id.ivPlay;
            ImageView ivPlay = rootView.findViewById(id);
            if (ivPlay == null) {
                break missingId;
            }

            id = R.id.ivZoom;
            ImageView ivZoom = rootView.findViewById(id);
            if (ivZoom == null) {
                break missingId;
            }

            id = R.id.layoutVoiceTalk;
            LinearLayout layoutVoiceTalk = rootView.findViewById(id);
            if (layoutVoiceTalk == null) {
                break missingId;
            }

            id = R.id.liveProgressBar;
            ProgressBar liveProgressBar = rootView.findViewById(id);
            if (liveProgressBar == null) {
                break missingId;
            }

            // Bound from the root itself rather than by ID, so no lookup is checked for it.
            LinearLayout rlBg = (LinearLayout) rootView;

            id = R.id.rlBottom;
            RelativeLayout rlBottom = rootView.findViewById(id);
            if (rlBottom == null) {
                break missingId;
            }

            id = R.id.rlSurfaceViewLayout;
            RelativeLayout rlSurfaceViewLayout = rootView.findViewById(id);
            if (rlSurfaceViewLayout == null) {
                break missingId;
            }

            id = R.id.rlTop;
            RelativeLayout rlTop = rootView.findViewById(id);
            if (rlTop == null) {
                break missingId;
            }

            id = R.id.surfaceView;
            TextureView surfaceView = rootView.findViewById(id);
            if (surfaceView == null) {
                break missingId;
            }

            id = R.id.tv_top_bar;
            TextView tvTopBar = rootView.findViewById(id);
            if (tvTopBar == null) {
                break missingId;
            }

            // Reached only when all eleven lookups found a view.
            return new ActivityHkPreviewBinding((LinearLayout) rootView, btnEndVoiceTalk,
                btnStartVoiceTalk, ivPlay, ivZoom, layoutVoiceTalk, liveProgressBar, rlBg,
                rlBottom, rlSurfaceViewLayout, rlTop, surfaceView, tvTopBar);
        }
        // Resolves the numeric ID to its resource name so the message names the missing view, for
        // example one ending in id/tv_top_bar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
