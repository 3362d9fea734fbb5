/*
 * Builds the 2D map overlay of the AR page as one FrameLayout. The constructor creates the floor
 * list, hint text, route-length text, relocation button and shrink button and adds them itself,
 * while the one-argument addView puts any later child, the map, at index 0 beneath them. A floor
 * is chosen either by a tap in the adapter or by selectFloor; both go through selectFloorAt, which
 * updates the selected flag on each OasisFloorInfo, redraws the list and notifies the
 * FloorSelectListener, while setSelectedFloor updates the flags without notifying. mapState
 * switches between a 0.3-scale shrunk view and full size, and changeState reports each switch to
 * the MapSizeChangeListener.
 */
package com.netease.insightar.commonbase.widgets.customview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.insightar.core.manager.datacontract.OasisFloorInfo;
import com.netease.insightar.entity.SettingStyle;
import com.talvaro.DensityUtils;
import com.talvaro.FloorSwitchAdapter;
import com.unity3d.player.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The frame of the AR page's 2D map: the map itself (added by the controller), the floor picker,
 * the floor hint, the relocation button, the shrink button and, while navigating, the remaining
 * route length. Tapping shrink reports state 0 to the size listener, tapping the shrunk map
 * reports state 1.
 */
public class MapContainerLayout extends FrameLayout {

    public interface FloorSelectListener {
        void onFloorSelected(int position, String floorCode);
    }

    public interface MapSizeChangeListener {
        void onMapStateChanged(int state);
    }

    /**
     * These are the values passed to onMapStateChanged: 0 after the shrink button is tapped, 1
     * after the shrunk frame is tapped.
     */
    private static final int MAP_STATE_SHRINK = 0;
    private static final int MAP_STATE_EXPAND = 1;

    private final RecyclerView floorList;
    private final FloorSwitchAdapter floorAdapter;
    private final TextView hintText;
    private final TextView lengthText;
    private final ImageView relocationButton;
    private final ImageView shrinkButton;
    /**
     * Never null, because setFloorList turns null into an empty list; the size checks in
     * selectFloorAt and setFloorSelectorVisibility rely on this.
     */
    private List<OasisFloorInfo> floors = new ArrayList<>();
    private FloorSelectListener floorSelectListener;
    private MapSizeChangeListener sizeChangeListener;
    /**
     * Floor number of the last selection, or null until one is made or set.
     */
    private String selectedFloor;
    /**
     * Only stored for callers through setFloorRefreshState and isFloorFirstRefreshed; nothing in
     * this view reads it.
     */
    private boolean floorFirstRefreshed;
    /**
     * Starts expanded, so taps on the frame do nothing until the shrink button has been used.
     */
    private int mapState = MAP_STATE_EXPAND;

    public MapContainerLayout(Context context) {
        this(context, null);
    }

    public MapContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The same 10dp margin is applied to the floor list, the relocation button and the shrink
        // button.
        int margin = DensityUtils.dpToPx(context, 10);

        // Adapter taps go through selectFloorAt, so they get the same bounds check and listener
        // call as selectFloor.
        floorAdapter = new FloorSwitchAdapter(new FloorSwitchAdapter.OnFloorSelectedListener() {
            @Override
            public void onFloorSelected(int position) {
                selectFloorAt(position);
            }
        });
        floorList = new RecyclerView(context);
        floorList.setLayoutManager(new LinearLayoutManager(context));
        floorList.setAdapter(floorAdapter);
        // Stays hidden until setFloorSelectorVisibility(true) is called while at least one floor
        // is loaded.
        floorList.setVisibility(INVISIBLE);
        LayoutParams listParams = new LayoutParams(DensityUtils.dpToPx(context, 40), LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL);
        listParams.setMarginStart(margin);
        // Children added here keep their order; the map added later through addView(View) goes to
        // index 0 and is drawn beneath all of them.
        super.addView(floorList, listParams);

        hintText = new TextView(context);
        hintText.setBackgroundResource(R.drawable.oasis_location_hint_bg);
        hintText.setTextColor(Color.WHITE);
        hintText.setVisibility(INVISIBLE);
        LayoutParams hintParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        hintParams.topMargin = DensityUtils.dpToPx(context, 32);
        super.addView(hintText, hintParams);

        lengthText = new TextView(context);
        lengthText.setTextColor(Color.BLACK);
        // GONE rather than INVISIBLE, so the text takes no space until setNavigationVisible(true).
        lengthText.setVisibility(GONE);
        super.addView(lengthText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        relocationButton = new ImageView(context);
        relocationButton.setImageResource(R.drawable.nav_icon_update);
        relocationButton.setContentDescription("relocate");
        // Hidden until setReloactionVisile is called; the click action comes from
        // setRelocationListener.
        relocationButton.setVisibility(INVISIBLE);
        LayoutParams relocParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        relocParams.setMargins(margin, margin, margin, margin);
        super.addView(relocationButton, relocParams);

        shrinkButton = new ImageView(context);
        shrinkButton.setImageResource(R.drawable.oasis_2d_map_shrink_ic);
        shrinkButton.setContentDescription("shrink");
        shrinkButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeState(MAP_STATE_SHRINK);
            }
        });
        LayoutParams shrinkParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END);
        shrinkParams.setMargins(margin, margin, margin, margin);
        super.addView(shrinkButton, shrinkParams);

        // A tap on the frame itself expands the map only while it is shrunk; in the expanded state
        // the tap is ignored.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapState == MAP_STATE_SHRINK) {
                    changeState(MAP_STATE_EXPAND);
                }
            }
        });
    }

    /** The map goes under the picker and buttons. */
    @Override
    public void addView(View child) {
        // Index 0 is drawn first, so the picker, hint and buttons stay on top of the map. Only
        // this one-argument form is redirected.
        super.addView(child, 0);
    }

    /**
     * Applies the new state and then notifies the listener. Expanding restores scale and the
     * shrink button but does not show the floor list again; callers do that with
     * setFloorSelectorVisibility.
     */
    private void changeState(int state) {
        mapState = state;
        if (state == MAP_STATE_SHRINK) {
            shrinkMapLayout();
        } else {
            setScaleX(1f);
            setScaleY(1f);
            shrinkButton.setVisibility(VISIBLE);
        }
        // The listener is called on every call, even when the state was already the same.
        if (sizeChangeListener != null) {
            sizeChangeListener.onMapStateChanged(state);
        }
    }

    /** Shrinks the map to a small window; the picker and shrink button hide. */
    public void shrinkMapLayout() {
        // Unlike a tap on the shrink button, calling this directly sets the state without
        // notifying the size listener.
        mapState = MAP_STATE_SHRINK;
        // Scales to 30% around the view's pivot, which is the centre unless it has been changed;
        // children and touch areas scale with it.
        setScaleX(0.3f);
        setScaleY(0.3f);
        shrinkButton.setVisibility(INVISIBLE);
        floorList.setVisibility(INVISIBLE);
    }

    private void selectFloorAt(int position) {
        // An index outside the list, such as -1 or floors.size(), is ignored and the listener is
        // not called.
        if (position < 0 || position >= floors.size()) {
            return;
        }
        // Exactly one flag ends up true; with three floors and position 1, the flags become false,
        // true, false.
        for (int i = 0; i < floors.size(); i++) {
            floors.get(i).setSelected(i == position);
        }
        floorAdapter.notifyDataSetChanged();
        selectedFloor = floors.get(position).getFloorNo();
        if (floorSelectListener != null) {
            floorSelectListener.onFloorSelected(position, selectedFloor);
        }
    }

    public void setFloorList(List<OasisFloorInfo> infoList) {
        // A null list becomes an empty list, so the picker stays hidden and any selection by index
        // is ignored.
        floors = infoList == null ? new ArrayList<OasisFloorInfo>() : infoList;
        floorAdapter.setFloors(floors);
        floorAdapter.notifyDataSetChanged();
    }

    public void setFloorSelectorVisibility(boolean visible) {
        // The list is shown only if it is asked for and there is a floor to show; visible=true
        // with an empty list still gives INVISIBLE.
        floorList.setVisibility(visible && !floors.isEmpty() ? VISIBLE : INVISIBLE);
    }

    /** Marks the floor shown as selected without telling the listener. */
    public void setSelectedFloor(String floorNo) {
        // Stored even if no floor matches, in which case every flag is cleared. TextUtils.equals
        // treats two nulls as equal.
        selectedFloor = floorNo;
        for (OasisFloorInfo floor : floors) {
            floor.setSelected(TextUtils.equals(floor.getFloorNo(), floorNo));
        }
        floorAdapter.notifyDataSetChanged();
    }

    /** Selects the floor as if the user picked it. */
    public void selectFloor(String floorNo) {
        // The first floor with a matching number is selected; if none matches, nothing changes and
        // the listener is not called.
        for (int i = 0; i < floors.size(); i++) {
            if (TextUtils.equals(floors.get(i).getFloorNo(), floorNo)) {
                selectFloorAt(i);
                return;
            }
        }
    }

    public String getCurrentSelectedFloor() {
        return selectedFloor;
    }

    public boolean isFloorFirstRefreshed() {
        return floorFirstRefreshed;
    }

    public void setFloorRefreshState(boolean refreshed) {
        floorFirstRefreshed = refreshed;
    }

    public void setHintText(String text) {
        hintText.setText(text);
    }

    public void setHintVisibility(int visibility) {
        // Empty text forces INVISIBLE whatever is asked for, so call setHintText before this.
        hintText.setVisibility(TextUtils.isEmpty(hintText.getText()) ? INVISIBLE : visibility);
    }

    /** Moves the floor hint to topDp below the top edge. */
    public void moveLocationHintTv(int topDp) {
        // The cast holds because the constructor gave the hint FrameLayout params; setLayoutParams
        // then triggers a new layout with the new margin.
        LayoutParams params = (LayoutParams) hintText.getLayoutParams();
        params.topMargin = DensityUtils.dpToPx(getContext(), topDp);
        hintText.setLayoutParams(params);
    }

    /** Lifts the buttons by offsetDp while a panel of the page covers the map's bottom. */
    public void moveViewPosition(int panelVisibility, int offsetDp) {
        // A negative translation moves the views up; with offsetDp 60 and the panel VISIBLE they
        // rise 60dp in pixels. INVISIBLE or GONE resets them to 0. The shrink button at the top is
        // not moved.
        float lift = panelVisibility == VISIBLE ? -DensityUtils.dpToPx(getContext(), offsetDp) : 0;
        relocationButton.setTranslationY(lift);
        lengthText.setTranslationY(lift);
    }

    public void setIconVisible(int visibility) {
        // Acts only on the shrink button; a later changeState overrides it.
        shrinkButton.setVisibility(visibility);
    }

    public void setNavigationVisible(boolean navigating) {
        lengthText.setVisibility(navigating ? VISIBLE : GONE);
    }

    public void setTvLength(String text) {
        lengthText.setText(text);
    }

    public void setReloactionVisile(int visibility) {
        relocationButton.setVisibility(visibility);
    }

    public void setRelocationListener(OnClickListener listener) {
        relocationButton.setOnClickListener(listener);
    }

    public void setOnFloorSelectListener(FloorSelectListener listener) {
        floorSelectListener = listener;
    }

    public void setOnMapSizeChangeListener(MapSizeChangeListener listener) {
        sizeChangeListener = listener;
    }

    /** The selected floor takes the style's main colour. */
    public void setStyleColor(SettingStyle style, String stylePath) {
        // A null style or an empty main colour leaves the adapter's current colour unchanged.
        if (style != null && !TextUtils.isEmpty(style.getMainColor())) {
            floorAdapter.setSelectedColor(style.getMainColor());
            floorAdapter.notifyDataSetChanged();
        }
    }
}
