/*
 * Shows a paginated HTML document as horizontally swiped pages. onCreateView splits the document
 * uri into page uris with FileUtils.htmlContentPaginate, and a ViewPager backed by the inner
 * adapter builds one child WebViewFragment per page uri. Children are kept in fragmentCache keyed
 * by page uri, so getItem reuses them, and the image and zoom calls update this fragment first and
 * then every cached child. mViewPager, pagerAdapter and pageUris are set only in onCreateView, and
 * onDestroyView removes the cached children from the fragment manager and empties the cache.
 */
package com.mivabex.uiextensions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.utils.FileUtils;

import app.ui.fragment.ReflowPageChangeListener;

import java.util.ArrayList;
import java.util.HashMap;

public class WebViewFragmentHorizontal extends WebViewFragment {
    public static String TAG8 = "WebViewFragmentHorizontal";
    public ViewPager mViewPager;
    public ArrayList<String> pageUris;
    public WebViewPagerAdapter pagerAdapter;
    /**
     * Filled only by the adapter's getItem; two positions with identical uri strings get the same
     * cached child.
     */
    public HashMap<String, WebViewFragment> fragmentCache = new HashMap<>();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.d(TAG8, "onDestroyView() is called!");
        if (fragmentCache != null) {
            try {
                for (WebViewFragment fragment : fragmentCache.values()) {
                    // The cache is keyed by page uri, so children are taken from its values.
                    if (fragment != null) {
                        // Each child is removed and committed in its own transaction.
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.remove(fragment);
                        ft.commit();
                    }
                }
                // Clearing makes an adapter built by a later onCreateView create new children
                // instead of returning the removed ones.
                fragmentCache.clear();
            } catch (Exception e) {
                LogUtil.exception(TAG8, e);
            }
        }
    }

    @Override
    public int getCurrentPageIndex(final ValueCallback<String> callback) {
        return mViewPager.getCurrentItem();
    }

    @Override
    public int getPageCount() {
        // Until onCreateView has built the adapter, the count is 0.
        if(pagerAdapter == null) return 0;
        return pagerAdapter.getCount();
    }

    class WebViewPagerAdapter extends FragmentPagerAdapter {

        public WebViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count follows the current pageUris list, so it is the number of pages the
            // paginator produced.
            return getPageUris(WebViewFragmentHorizontal.this).size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The page title is the page uri string itself.
            return (CharSequence) getPageUris(WebViewFragmentHorizontal.this).get(position);
        }

        @Override
        public WebViewFragment getItem(int position) {
            String content = (String) getPageUris(WebViewFragmentHorizontal.this).get(position);
            // Fragments are cached by page uri and reused
            if (getFragmentCache(WebViewFragmentHorizontal.this).keySet().contains(content)) {
                WebViewFragment fragment = (WebViewFragment) getFragmentCache(WebViewFragmentHorizontal.this).get(content);
                // A reused child gets the current image setting applied again on every reuse.
                if (fragment != null) fragment.setShowImage(isShowImage());
                return fragment;
            }
            // The child number is 1-based: position 0 creates instance 1.
            WebViewFragment fragment = WebViewFragment.newInstance(position + 1);
            fragment.setUri(content);
            // A new child starts with this fragment's background color, text zoom and image
            // setting; later changes reach it through the loops below.
            fragment.setBackgroundColor(getBackgroundColor());
            fragment.setDelta(getTextZoom());
            fragment.setShowImage(isShowImage());
            getFragmentCache(WebViewFragmentHorizontal.this).put(content, fragment);
            return fragment;
        }
    }

    @Override
    public void hideImage() {
        // The parent's own state is changed first, then each cached child follows.
        super.hideImage();
        for(WebViewFragment fragment : fragmentCache.values()) {
            if (fragment != null) {
                fragment.hideImage();
            }
        }
    }

    @Override
    public void showImage() {
        super.showImage();
        for(WebViewFragment fragment : fragmentCache.values()){
            if(fragment != null){
                fragment.showImage();
            }
        }
    }

    @Override
    public void addZoom() {
        super.addZoom();
        for(WebViewFragment fragment : fragmentCache.values()){
            if(fragment != null){
                fragment.addZoom();
            }
        }
    }

    @Override
    public void reduceZoom() {
        super.reduceZoom();
        for(WebViewFragment fragment : fragmentCache.values()){
            if(fragment != null){
                fragment.reduceZoom();
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_web_view_horizontal, container, false);
        LogUtil.d(TAG8, "uri==" + getUri());
        pageUris = FileUtils.htmlContentPaginate(getActivity(), getUri());
        mViewPager = (ViewPager) v.findViewById(R.id.viewpager);
        mViewPager.setClipChildren(false);
        pagerAdapter = new WebViewPagerAdapter(getFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // One page is kept alive on each side of the current one.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(new ReflowPageChangeListener(this));
        mViewPager.setCurrentItem(0);
        return v;
    }

    /**
     * Static accessors used by the inner adapter; they return raw types, so callers cast the
     * elements, as getItem does.
     */
    public static ArrayList getPageUris(WebViewFragmentHorizontal horizontal) {
        return horizontal.pageUris;
    }

    public static HashMap getFragmentCache(WebViewFragmentHorizontal horizontal) {
        return horizontal.fragmentCache;
    }

    @Override
    public void previousPage() {
        int curPage = mViewPager.getCurrentItem();
        curPage--;
        // At the first page the index becomes -1 and nothing happens.
        if(curPage >= 0){
            mViewPager.setCurrentItem(curPage);
        }
    }

    @Override
    public void nextPage() {
        int curPage = mViewPager.getCurrentItem();
        curPage++;
        // The move stops at the last page: with 5 pages, index 4 becomes 5, which is not below 5,
        // so the pager stays.
        if(curPage < pagerAdapter.getCount()){
            mViewPager.setCurrentItem(curPage);
        }
    }
}
