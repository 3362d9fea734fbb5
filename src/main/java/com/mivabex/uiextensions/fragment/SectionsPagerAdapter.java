/*
 * Backs a five-page pager whose page order is fixed by the titles array. The constructor maps each
 * title to its index, and title lookups resolve through that map. getItem builds each page
 * fragment once, caches it in a field, and hands it the shared UIFragment and presenter.
 * Title-based and position-based lookups both end in getOrCreateFragment, so a page reached either
 * way is the same cached instance.
 */
package com.mivabex.uiextensions.fragment;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mivabex.uiextensions.UIFragment;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;

import java.util.HashMap;
import java.util.Locale;

public class SectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Order here sets page positions: Main_Page_Title is 0, Fun_List_Title 1, Read_Model_Title 2,
     * Review_Title 3, Sign_Title 4; getCount and titleIndexMap both derive from it.
     */
    public String[] titles = {
        "Main_Page_Title",
        "Fun_List_Title",
        "Read_Model_Title",
        "Review_Title",
        "Sign_Title"};

    public static String TAG = SectionsPagerAdapter.class.getName();

    public UIFragmentPresenter presenter;
    public UIFragment uiFragment;
    public Activity activity;

    public HashMap<String, Integer> titleIndexMap = new HashMap<>();

    public SectionsPagerAdapter(Activity activity, UIFragment uiFragment,
                                UIFragmentPresenter presenter, FragmentManager fm) {
        super(fm);
        this.activity = activity;
        this.uiFragment = uiFragment;
        this.presenter = presenter;
        // Filled once here; a repeated title would keep only its last index.
        for (int i = 0; i < titles.length; i++) {
            titleIndexMap.put(titles[i], i);
        }
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Locale l = Locale.getDefault();
        // Upper-cased with the default locale, so position 1 shows FUN_LIST_TITLE; a position
        // outside 0..4 throws ArrayIndexOutOfBoundsException.
        return titles[position].toUpperCase(l);
    }

    public int indexOfTitle(String title) {
        // An unknown title gets null from the map, and unboxing it to int throws
        // NullPointerException.
        return titleIndexMap.get(title);
    }

    public MainPageFragment mainPageFragment;
    public FunListFragment funListFragment;
    public ReadModelFragment readModelFragment;
    public ReviewFragment reviewFragment;
    public SignFragment signFragment;

    /**
     * Each branch creates its fragment on first request and returns the cached one after that; a
     * position matching no title is logged and yields null.
     */
    public final PlaceholderFragment getOrCreateFragment(int position) {
        if (position == indexOfTitle("Main_Page_Title")) {
            if (mainPageFragment == null)
                mainPageFragment = MainPageFragment.newInstance(position);
            return mainPageFragment;
        } else if(position == indexOfTitle("Fun_List_Title")){
            if (funListFragment == null)
               funListFragment = FunListFragment.newInstance(position);
            return funListFragment;
        } else if(position == indexOfTitle("Read_Model_Title")){
            if (readModelFragment == null)
                readModelFragment = ReadModelFragment.newInstance(position);
            return readModelFragment;
        } else if(position == indexOfTitle("Review_Title")){
            if (reviewFragment == null)
                reviewFragment = ReviewFragment.newInstance(position);
            return reviewFragment;
        } else if(position == indexOfTitle("Sign_Title")){
            if (signFragment == null)
                signFragment = SignFragment.newInstance(position);
            return signFragment;
        } else{
            Log.e(TAG, "----------- Please check items,item position err.position="+position);
        }
        return null;
    }

    @Override
    public PlaceholderFragment getItem(int position) {
        PlaceholderFragment ret = getOrCreateFragment(position);
        // The presenter and UIFragment are attached only when the fragment has no UIFragment yet,
        // so a later call leaves existing wiring alone; a null result passes straight through.
        if (ret != null && ret.getUIFragment() == null){
            ret.setUIFragment(uiFragment);
            ret.setPresenter(presenter);
        }
        return ret;
    }

    public PlaceholderFragment getItemByTitle(String title) {
        return getItem(indexOfTitle(title));
    }

    // ----- pdffrag: the page lookups under the names the reader's helper classes call
    public int i1illllll1Jlllllllll1lllllll(String title) {
        return indexOfTitle(title);
    }

    public PlaceholderFragment i1llllllllllllliJllllllJ(String title) {
        return getItemByTitle(title);
    }

    public int getPositionByTag(String title) {
        return indexOfTitle(title);
    }

    public PlaceholderFragment getFragmentByTag(String title) {
        return getItemByTitle(title);
    }
}
