/*
 * Holds typed references to the views of the activity_bd_location layout. inflate builds the
 * layout detached, optionally adds it to a parent, and passes the root to bind. bind looks up
 * eight required children by ID in field order, then either builds the binding or throws naming
 * the first ID it could not find. The root must be a LinearLayout, since bind casts it without a
 * check.
 */
package net.quamebex.androidglzn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.mapapi.map.MapView;

import net.quamebex.androidglzn.R;

/**
 * 描述：百度定位
 */

public final class ActivityBdLocationBinding implements ViewBinding {
	
	//根节点
    @NonNull
    private final LinearLayout rootView;
    
    /**
     * Found under R.id.btn_check_position; like every public view field here, it is final and
     * non-null once bind returns.
     */
    @NonNull
    public final RelativeLayout btnCheckPosition;
    @NonNull
    public final ImageView btnMapSearch;
    @NonNull
    public final FrameLayout fl;
    
    @NonNull
    public final ListView lvLocationNearby;
    @NonNull
    public final ProgressBar mapProgressbar;
    
    //地图view
    @NonNull
    public final MapView mapviewLocation;
    
    @NonNull
    public final RelativeLayout rlPoint;
    
    //顶部状态栏
    @NonNull
    public final View statusBarView;

    /**
     * Private, so instances come only from bind after every argument has been checked for null.
     */
    private ActivityBdLocationBinding(@NonNull LinearLayout rootView,
        @NonNull RelativeLayout btnCheckPosition, @NonNull ImageView btnMapSearch,
        @NonNull FrameLayout fl, @NonNull ListView lvLocationNearby,
        @NonNull ProgressBar mapProgressbar, @NonNull MapView mapviewLocation,
        @NonNull RelativeLayout rlPoint, @NonNull View statusBarView) {
        this.rootView = rootView;
        this.btnCheckPosition = btnCheckPosition;
        this.btnMapSearch = btnMapSearch;
        this.fl = fl;
        this.lvLocationNearby = lvLocationNearby;
        this.mapProgressbar = mapProgressbar;
        this.mapviewLocation = mapviewLocation;
        this.rlPoint = rlPoint;
        this.statusBarView = statusBarView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBdLocationBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the inflated root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBdLocationBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached so the returned view is the layout root; a non-null parent
        // still supplies layout params, and addView below does the attaching.
        View root = inflater.inflate(R.layout.activity_bd_location, parent, false);
        // attachToParent true with a null parent throws NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBdLocationBinding bind(@NonNull View rootView) {
        // Holds the ID being checked, so after a break it names the view that was missing.
        int id;
        // Labeled block: any failed lookup breaks to the error path below and skips the return.
        missingId: {
            id = R.id.btn_check_position;
            RelativeLayout btnCheckPosition = rootView.findViewById(id);
            if (btnCheckPosition == null) {
                break missingId;
            }

            id = R.id.btn_map_search;
            ImageView btnMapSearch = rootView.findViewById(id);
            if (btnMapSearch == null) {
                break missingId;
            }

            id = R.id.fl;
            FrameLayout fl = rootView.findViewById(id);
            if (fl == null) {
                break missingId;
            }

            id = R.id.lv_location_nearby;
            ListView lvLocationNearby = rootView.findViewById(id);
            if (lvLocationNearby == null) {
                break missingId;
            }

            id = R.id.map_progressbar;
            ProgressBar mapProgressbar = rootView.findViewById(id);
            if (mapProgressbar == null) {
                break missingId;
            }

            id = R.id.mapview_location;
            MapView mapviewLocation = rootView.findViewById(id);
            if (mapviewLocation == null) {
                break missingId;
            }

            id = R.id.rl_point;
            RelativeLayout rlPoint = rootView.findViewById(id);
            if (rlPoint == null) {
                break missingId;
            }

            id = R.id.statusBarView;
            View statusBarView = rootView.findViewById(id);
            if (statusBarView == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeed; the cast throws ClassCastException if
            // the root is not a LinearLayout.
            return new ActivityBdLocationBinding((LinearLayout) rootView, btnCheckPosition,
                btnMapSearch, fl, lvLocationNearby, mapProgressbar, mapviewLocation, rlPoint,
                statusBarView);
        }
        // Turns the numeric ID into its resource name for the message, for example one ending in
        // id/rl_point.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
