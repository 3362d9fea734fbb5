/*
 * Extends the platform SearchView into a point-of-interest search bar. It restyles the built-in
 * children, adds a divider and a "取消" cancel button, and shows a drop-down popup whose
 * RecyclerView is fed by PoiGroupAdapter. Focusing the query puts a white clickable mask under the
 * bar, slides the bar left and shows cancel. Each text change filters the list given to setPoiList
 * by name into searchResults and hands the matches, with the popular list, to the adapter. The
 * four category tabs re-filter searchResults by category. Cancel or a click on a result dismisses
 * the popup and resets the bar, hiding the view and reporting the change to the visibility
 * listener.
 */
package com.netease.insightar.commonbase.widgets.customview;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.talvaro.PoiGroupAdapter;
import com.talvaro.insight.comlibs.utils.DisplayUtil;
import com.netease.insightar.navig.MapPoIInfo;
import com.unity3d.player.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OasisSearchView extends SearchView implements View.OnClickListener {
    private OnSearchViewVisibilityChangedListener visibilityListener;

    /**
     * Receives STATE_ACTIVE when the bar opens and STATE_INACTIVE when it resets. These are this
     * class's state constants, not View visibility values.
     */
    public interface OnSearchViewVisibilityChangedListener {
        void onSearchViewVisibilityChanged(int visibility);
    }

    private static final int MODE_ACTIVE = 1;
    private static final int MODE_INACTIVE = 0;

    private OnSearchListener searchListener;

    private PopupWindow popupWindow;
    private TextView cancelButton;
    private ImageView divider;
    private PoiGroupAdapter resultAdapter;
    /**
     * searchResults holds the name matches for the latest non-empty query. showCategory filters
     * this list, so it must stay in step with queryText.
     */
    private List<MapPoIInfo> searchResults = new ArrayList<>();
    private List<MapPoIInfo> popularPois = new ArrayList<>();//热门地点
    private String queryText;
    private View maskView;
    private List<MapPoIInfo> poiList;
    /**
     * STATE_ACTIVE while the bar is expanded, otherwise STATE_INACTIVE. animateSearchBar reads it
     * to avoid sliding the bar twice in the same direction.
     */
    private int searchState;
    private String sceneName;

    private View allPanel;
    private View experiencePanel;
    private View facilityPanel;
    private View locationPanel;

    private LayoutInflater inflater;

    public OasisSearchView(Context context) {
        this(context, null);
    }

    public OasisSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews runs before bindListeners, because the listeners are attached to cancelButton and
     * popupWindow, which only exist once initViews has created them.
     */
    public OasisSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        // Only gaining focus matters here. Losing focus does not collapse the bar; that happens in
        // resetSearch.
        setOnQueryTextFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    return;
                }
                showSearchBar();
            }
        });
        // Dismisses the popup before resetting the bar. In resetSearch, setQuery("") reaches
        // onQueryTextChange with empty text, and that path only dismisses the popup again.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                resetSearch();
            }
        });
        setOnQueryTextListener(new OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The popup opens on the first non-empty text and is placed 5dp below the bar.
                if (!TextUtils.isEmpty(newText) && !popupWindow.isShowing()) {
                    popupWindow.showAsDropDown(OasisSearchView.this, 0, DisplayUtil.dpToPx(getContext(), 5));
                }

                List<MapPoIInfo> data = new ArrayList<>();
                List<MapPoIInfo> popData = null;
                if (!TextUtils.isEmpty(newText)) {
                    // With no POI list set, or an empty one, returns before searchResults is
                    // touched, so the popup opened above shows the adapter's previous content.
                    if (poiList == null || poiList.size() <= 0) {
                        return false;
                    }
                    searchResults.clear();
                    // Matching is a case-sensitive substring test on each name, so a query "门"
                    // keeps a POI named "东门" and skips POIs without a name. The popular list is
                    // passed along only for non-empty text.
                    for (MapPoIInfo item : poiList) {
                        MapPoIInfo.PoiProperties properties = item.getProperties();
                        String name = properties.getName();
                        if (!TextUtils.isEmpty(name) && properties.getName().contains(newText)) {
                            data.add(item);
                        }
                    }
                    popData = popularPois;
                }
                // Only empty text reaches this branch with no matches, so clearing the query
                // closes the popup. A non-empty query with no matches still updates the adapter,
                // with an empty result list plus the popular list.
                if (data.size() <= 0 && TextUtils.isEmpty(newText)) {
                    popupWindow.dismiss();
                    return false;
                }
                searchResults.addAll(data);
                queryText = newText;
                resultAdapter.updateGroups(sceneName, data, newText, popData);
                resultAdapter.notifyDataSetChanged();
                return false;
            }
        });
    }

    /**
     * The built-in search plate, text field and icons are found by their platform resource names
     * through getIdentifier. The first child of this SearchView is assumed to be a LinearLayout,
     * and the divider and cancel button are appended to it as its last children.
     */
    private void initViews() {
        setFocusable(false);
        setIconifiedByDefault(false);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        findViewById(getResources().getIdentifier("android:id/search_plate", null, null)).setBackgroundColor(
            Color.parseColor("#F5F5F7"));

        AutoCompleteTextView ivEdit = findViewById(getResources().getIdentifier("android:id/search_src_text", null, null));
        ivEdit.setHintTextColor(getResources().getColor(R.color.insight_search_hint_color, null));
        ivEdit.setTextColor(getResources().getColor(R.color.insight_search_text_color, null));
        ivEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        ImageView searchIcon =
                (ImageView)findViewById(getResources().getIdentifier("android:id/search_mag_icon", null, null));
        ImageView closeIcon =
                (ImageView)findViewById(getResources().getIdentifier("android:id/search_close_btn", null, null));

        searchIcon.setImageDrawable(getResources().getDrawable(R.drawable.oasis_poi_search_ic, null));
        searchIcon.setVisibility(View.VISIBLE);

        closeIcon.setImageDrawable(getResources().getDrawable(R.drawable.oasis_poi_search_clear_btn, null));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)closeIcon.getLayoutParams();
        // A negative right margin pulls the clear icon 4dp closer to the divider that follows it.
        params.rightMargin = DisplayUtil.dpToPx(getContext(), -4);
        closeIcon.setLayoutParams(params);

        divider = new ImageView(getContext());
        divider.setBackgroundColor(getResources().getColor(R.color.insight_line_color, null));
        LinearLayout.LayoutParams dividerParams =
            new LinearLayout.LayoutParams(DisplayUtil.dpToPx(getContext(), 1), DisplayUtil.dpToPx(getContext(), 18));
        dividerParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        dividerParams.rightMargin = DisplayUtil.dpToPx(getContext(), 10);
        ((LinearLayout)getChildAt(0)).addView(divider, dividerParams);
        divider.setVisibility(View.GONE);

        cancelButton = new TextView(getContext());
        cancelButton.setText("取消");
        cancelButton.setTextColor(getResources().getColor(R.color.insight_cancel_color, null));
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        lp2.rightMargin = DisplayUtil.dpToPx(getContext(), 12);
        ((LinearLayout)getChildAt(0)).addView(cancelButton, lp2);
        cancelButton.setVisibility(View.GONE);

        GradientDrawable drawable = new GradientDrawable();
        // setCornerRadius takes pixels, so this radius is 20px and does not scale with screen
        // density.
        drawable.setCornerRadius(20);
        drawable.setColor(Color.parseColor("#F5F5F7"));
        ((LinearLayout)getChildAt(0)).setBackground(drawable);

        // The adapter receives this view, whose onClick handles taps on result items.
        resultAdapter = new PoiGroupAdapter(this);
        popupWindow = new PopupWindow(getContext());
        // The popup is not focusable and needs input-method support, so the keyboard stays
        // attached to the query field while results show. Outside touches do not close it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), android.R.color.transparent)));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(false);
        View view = inflater.inflate(R.layout.oasis_searchview_content, null);

        allPanel=view.findViewById(R.id.view1);
        experiencePanel=view.findViewById(R.id.view2);
        facilityPanel=view.findViewById(R.id.view3);
        locationPanel=view.findViewById(R.id.view4);

        RecyclerView recyclerView = view.findViewById(R.id.recycleview);
        recyclerView.setAdapter(resultAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        // Change animations are turned off, so notifyDataSetChanged after each keystroke swaps
        // items in place instead of cross-fading them.
        if (recyclerView.getItemAnimator() != null) {
            ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        final int itemMargin = DisplayUtil.dpToPx(getContext(), 5);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Leaves 5dp below every result item.
                outRect.bottom = itemMargin;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        popupWindow.setContentView(view);

        // White, full-size and clickable, so while the bar is open it covers its siblings and
        // takes their touches. showSearchBar inserts it into the parent on first use.
        maskView = new View(getContext());
        maskView.setBackgroundColor(getContext().getResources().getColor(R.color.colorWhite, null));
        maskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        maskView.setClickable(true);

        view.findViewById(R.id.rlAll).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategory(0);
            }
        });

        view.findViewById(R.id.rlExperience).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategory(1);
            }
        });

        view.findViewById(R.id.rlFacilities).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategory(2);
            }
        });

        view.findViewById(R.id.rlAddress).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategory(3);
            }
        });

    }

    /**
     * Index 0 shows all of searchResults; indexes 1, 2 and 3 keep only results whose category is
     * "experience", "facility" or "location". Each index shows its own panel and hides the other
     * three, and the adapter is refreshed with the last queryText and the popular list. Any other
     * index changes nothing.
     */
    private void showCategory(int i){
        //0：所有，1：体验区，2：设施，3：打卡点

        List<MapPoIInfo> data;
        switch(i){
            case 0:
                allPanel.setVisibility(View.VISIBLE);
                experiencePanel.setVisibility(View.GONE);
                facilityPanel.setVisibility(View.GONE);
                locationPanel.setVisibility(View.GONE);

                resultAdapter.updateGroups(sceneName, searchResults, queryText, popularPois);
                resultAdapter.notifyDataSetChanged();
                break;
            case 1:
                allPanel.setVisibility(View.GONE);
                experiencePanel.setVisibility(View.VISIBLE);
                facilityPanel.setVisibility(View.GONE);
                locationPanel.setVisibility(View.GONE);

                data = new ArrayList<>();
                for(int j=0;j<searchResults.size();j++){
                    if(searchResults.get(j).getProperties().getCategory()!=null &&
                            searchResults.get(j).getProperties().getCategory().equals("experience")){
                        data.add(searchResults.get(j));
                    }
                }
                resultAdapter.updateGroups(sceneName, data, queryText, popularPois);
                resultAdapter.notifyDataSetChanged();
                break;
            case 2:
                allPanel.setVisibility(View.GONE);
                experiencePanel.setVisibility(View.GONE);
                facilityPanel.setVisibility(View.VISIBLE);
                locationPanel.setVisibility(View.GONE);

                data = new ArrayList<>();
                for(int j=0;j<searchResults.size();j++){
                    if(searchResults.get(j).getProperties().getCategory()!=null &&
                            searchResults.get(j).getProperties().getCategory().equals("facility")){
                        data.add(searchResults.get(j));
                    }
                }
                resultAdapter.updateGroups(sceneName, data, queryText, popularPois);
                resultAdapter.notifyDataSetChanged();
                break;
            case 3:
                allPanel.setVisibility(View.GONE);
                experiencePanel.setVisibility(View.GONE);
                facilityPanel.setVisibility(View.GONE);
                locationPanel.setVisibility(View.VISIBLE);

                data = new ArrayList<>();
                for(int j=0;j<searchResults.size();j++){
                    if(searchResults.get(j).getProperties().getCategory()!=null &&
                            searchResults.get(j).getProperties().getCategory().equals("location")){
                        data.add(searchResults.get(j));
                    }
                }
                resultAdapter.updateGroups(sceneName, data, queryText, popularPois);
                resultAdapter.notifyDataSetChanged();
                break;
        }

    }

    /**
     * animateSearchBar(-35) runs while searchState is still STATE_ACTIVE, because the method
     * ignores a collapse once the state is inactive. Focus is cleared before the query is emptied,
     * and the view is then hidden.
     */
    private void resetSearch() {
        cancelButton.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);
        animateSearchBar(-35);
        searchState = STATE_INACTIVE;
        clearFocus();
        setQuery("", false);
        setVisibility(GONE);
        if (visibilityListener != null) {
            visibilityListener.onSearchViewVisibilityChanged(STATE_INACTIVE);
        }
    }

    /**
     * Makes the view visible and expands it as if it had just gained focus.
     */
    public void activeSearchView() {
        setVisibility(VISIBLE);
        showSearchBar();
    }

    public void dismissPopupWindow() {
        if (popupWindow == null) {
            return;
        }
        popupWindow.dismiss();
    }

    /**
     * Result items are expected to carry their MapPoIInfo as the view tag. An item without a tag
     * still closes and resets the search, but the listener gets no call.
     */
    @Override
    public void onClick(View v) {
        if (searchListener != null) {
            MapPoIInfo poi = (MapPoIInfo)v.getTag();
            if (poi != null) {
                searchListener.onSearchPlaceClick(poi);
            }
        }
        popupWindow.dismiss();
        resetSearch();
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.searchListener = listener;
    }

    public void setOnSearchViewVisibilityListener(OnSearchViewVisibilityChangedListener listener){
        this.visibilityListener = listener;
    }

    public interface OnSearchListener {
        void onSearchPlaceClick(MapPoIInfo poi);
    }

    /**
     * The list must not be null, since updatePopularList reads its size at once. The list is kept
     * by reference, and later searches read it.
     */
    public void setPoiList(List<MapPoIInfo> data) {
        poiList = data;
        updatePopularList();
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    /**
     * Keeps only POIs whose xPopular parses to 1 or more, sorted from the highest value down.
     * Example: values "3", "", "1" and "0" leave the POIs with 3 and 1, in that order. A value
     * that is not a whole number makes parseInt throw NumberFormatException.
     */
    private void updatePopularList() {
        if (popularPois != null) {
            popularPois.clear();
        }
        for (int i = 0; i < poiList.size(); i++) {
            MapPoIInfo poi = poiList.get(i);
            String xPopular = poi.getProperties().getxPopular();
            if (TextUtils.isEmpty(xPopular) || Integer.parseInt(xPopular) < 1) {
                continue;
            }
            popularPois.add(poi);
        }
        if (popularPois != null && popularPois.size() > 0) {
            Collections.sort(popularPois, new Comparator<MapPoIInfo>() {
                @Override
                public int compare(MapPoIInfo o1, MapPoIInfo o2) {
                    Integer hot1 = Integer.valueOf(o1.getProperties().getxPopular());
                    Integer hot2 = Integer.valueOf(o2.getProperties().getxPopular());
                    return hot2.compareTo(hot1);
                }
            });
        }

    }

    /**
     * The parent must be a ViewGroup. The mask is inserted at this view's own index, then both
     * views are brought to the front, mask first, so the bar ends up above the mask and the mask
     * above every other sibling. The slide runs before searchState becomes active, so a repeated
     * focus does not shift the bar again.
     */
    private void showSearchBar() {
        ViewGroup parent = (ViewGroup)getParent();
        int index = parent.indexOfChild(this);
        if (maskView.getParent() == null) {
                parent.addView(maskView, index);
        }
        maskView.setVisibility(View.VISIBLE);
        maskView.bringToFront();
        bringToFront();
        setGravity(Gravity.CENTER_HORIZONTAL);
        animateSearchBar(35);
        cancelButton.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        searchState = STATE_ACTIVE;
        if (visibilityListener != null) {
            visibilityListener.onSearchViewVisibilityChanged(STATE_ACTIVE);
        }
    }

    public static final int STATE_INACTIVE = 0;
    public static final int STATE_ACTIVE = 1;
    /**
     * Animates leftMargin from its current value down by the dp amount over 300ms. With to=35 the
     * bar moves 35dp left; with -35 the margin grows back by 35dp. The layout params must be
     * FrameLayout.LayoutParams, so the parent must be a FrameLayout. An expand while active, or a
     * collapse while inactive, returns without animating.
     */
    private void animateSearchBar(final int to) {
        if (searchState == STATE_ACTIVE && to > 0) {
            return;
        }
        if (searchState == STATE_INACTIVE && to < 0) {
            return;
        }
        AnimatorSet set = new AnimatorSet();

        ValueAnimator yButtonAnim = ValueAnimator.ofInt(0, DisplayUtil.dpToPx(getContext(), to));
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.getLayoutParams();
        final int leftMargin = layoutParams.leftMargin;
        yButtonAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layoutParams.leftMargin = leftMargin - (int)animation.getAnimatedValue();
                OasisSearchView.this.setLayoutParams(layoutParams);
            }
        });
        set.play(yButtonAnim);
        set.setDuration(300).start();
    }

    /**
     * Every panel's background must be a GradientDrawable. The colour string goes through
     * Color.parseColor, which throws IllegalArgumentException for text it cannot parse.
     */
    public void setStyColor(String color){
        ((GradientDrawable)allPanel.getBackground()).setColor(Color.parseColor(color));
        ((GradientDrawable)experiencePanel.getBackground()).setColor(Color.parseColor(color));
        ((GradientDrawable)facilityPanel.getBackground()).setColor(Color.parseColor(color));
        ((GradientDrawable)locationPanel.getBackground()).setColor(Color.parseColor(color));
    }
}
